/*
 * Builds and holds typed references to the views of the activity_customize layout, whose root is a
 * ConstraintLayout. The inflate methods inflate that layout and pass the root to bind. bind finds
 * each required child by resource id in a fixed order and throws a NullPointerException naming the
 * first id that has no view. Only after every lookup succeeds does bind call the private
 * constructor, which stores the views in final fields, and getRoot hands back the root. The
 * children include views from several third-party libraries and the app's MovableText, so the
 * classes used in the layout must match these field types.
 */
package com.valdalio.videocallsanta.callsantaclaus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aghajari.axvideotimelineview.AXVideoTimelineView;
import com.valdalio.videocallsanta.callsantaclaus.R;
import com.valdalio.videocallsanta.callsantaclaus.utils.MovableText;
import com.google.android.exoplayer2.ui.PlayerView;
import com.masoudss.lib.WaveformSeekBar;
import com.warkiz.widget.IndicatorSeekBar;

public final class ActivityCustomizeBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; bind casts the view it receives to
     * ConstraintLayout, so the layout's root must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout bannerContainerView;

    @NonNull
    public final CardView cvNext;

    @NonNull
    public final PlayerView exoPlayerView;

    @NonNull
    public final FrameLayout frWaveSound;

    @NonNull
    public final IndicatorSeekBar isbVideo;

    @NonNull
    public final ImageView ivClearAudio;

    @NonNull
    public final ImageView ivCloseCustomize;

    @NonNull
    public final ImageView ivCloseToast;

    @NonNull
    public final ImageView ivPlayOrPause;

    @NonNull
    public final LinearLayout llAddVoice;

    @NonNull
    public final LinearLayout llToast;

    @NonNull
    public final MovableText textView2;

    @NonNull
    public final AXVideoTimelineView timelineView;

    @NonNull
    public final TextView tvCurrentTime;

    @NonNull
    public final TextView tvTotalTime;

    /**
     * Typed as plain View, so bind accepts any view class for this id; every other field requires
     * its declared class or a subclass, or the lookup's assignment throws ClassCastException.
     */
    @NonNull
    public final View vTransparent;

    @NonNull
    public final WaveformSeekBar waveformSeekBar;

    /**
     * Called only from bind, with views that were all found. Several parameters share a type, such
     * as the four ImageViews, so a swapped argument would compile and bind the wrong view; the
     * argument order in bind must follow this list.
     */
    private ActivityCustomizeBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull FrameLayout bannerContainerView,
                                     @NonNull CardView cvNext, @NonNull PlayerView exoPlayerView,
                                     @NonNull FrameLayout frWaveSound,
                                     @NonNull IndicatorSeekBar isbVideo,
                                     @NonNull ImageView ivClearAudio,
                                     @NonNull ImageView ivCloseCustomize,
                                     @NonNull ImageView ivCloseToast,
                                     @NonNull ImageView ivPlayOrPause,
                                     @NonNull LinearLayout llAddVoice, @NonNull LinearLayout llToast,
                                     @NonNull MovableText textView2,
                                     @NonNull AXVideoTimelineView timelineView,
                                     @NonNull TextView tvCurrentTime, @NonNull TextView tvTotalTime,
                                     @NonNull View vTransparent,
                                     @NonNull WaveformSeekBar waveformSeekBar) {
        this.rootView = rootView;
        this.bannerContainerView = bannerContainerView;
        this.cvNext = cvNext;
        this.exoPlayerView = exoPlayerView;
        this.frWaveSound = frWaveSound;
        this.isbVideo = isbVideo;
        this.ivClearAudio = ivClearAudio;
        this.ivCloseCustomize = ivCloseCustomize;
        this.ivCloseToast = ivCloseToast;
        this.ivPlayOrPause = ivPlayOrPause;
        this.llAddVoice = llAddVoice;
        this.llToast = llToast;
        this.textView2 = textView2;
        this.timelineView = timelineView;
        this.tvCurrentTime = tvCurrentTime;
        this.tvTotalTime = tvTotalTime;
        this.vTransparent = vTransparent;
        this.waveformSeekBar = waveformSeekBar;
    }

    /**
     * Returns the same view that was passed to bind, typed as ConstraintLayout so callers need no
     * cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching; the root's XML layout parameters are then not
     * resolved against any container.
     */
    @NonNull
    public static ActivityCustomizeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Adds the root to parent only when attachToParent is true, so parent must be non-null in that
     * case. The inflater itself is always told not to attach, which keeps its return value the
     * layout's own root for bind.
     */
    @NonNull
    public static ActivityCustomizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_customize, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is reassigned before each lookup so that breaking out of the labeled block leaves it
     * holding the resource id of the first view that was not found. That id becomes the exception
     * message below, and the label shares its name with that later String without clashing.
     */
    @NonNull
    public static ActivityCustomizeBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.banner_container_view;
            FrameLayout bannerContainerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerContainerView == null) {
                break missingId;
            }

            // Lookups run in a fixed order, so only the first missing id is reported. Example: if
            // both cv_next and waveformSeekBar are absent, the banner lookup succeeds, this one
            // returns null, and the error names cv_next; waveformSeekBar is never looked up.
            id = R.id.cv_next;
            CardView cvNext = ViewBindings.findChildViewById(rootView, id);
            if (cvNext == null) {
                break missingId;
            }

            id = R.id.exoPlayerView;
            PlayerView exoPlayerView = ViewBindings.findChildViewById(rootView, id);
            if (exoPlayerView == null) {
                break missingId;
            }

            id = R.id.fr_wave_sound;
            FrameLayout frWaveSound = ViewBindings.findChildViewById(rootView, id);
            if (frWaveSound == null) {
                break missingId;
            }

            id = R.id.isb_video;
            IndicatorSeekBar isbVideo = ViewBindings.findChildViewById(rootView, id);
            if (isbVideo == null) {
                break missingId;
            }

            id = R.id.iv_clear_audio;
            ImageView ivClearAudio = ViewBindings.findChildViewById(rootView, id);
            if (ivClearAudio == null) {
                break missingId;
            }

            id = R.id.iv_close_customize;
            ImageView ivCloseCustomize = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseCustomize == null) {
                break missingId;
            }

            id = R.id.iv_close_toast;
            ImageView ivCloseToast = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseToast == null) {
                break missingId;
            }

            id = R.id.iv_play_or_pause;
            ImageView ivPlayOrPause = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayOrPause == null) {
                break missingId;
            }

            id = R.id.ll_add_voice;
            LinearLayout llAddVoice = ViewBindings.findChildViewById(rootView, id);
            if (llAddVoice == null) {
                break missingId;
            }

            id = R.id.ll_toast;
            LinearLayout llToast = ViewBindings.findChildViewById(rootView, id);
            if (llToast == null) {
                break missingId;
            }

            id = R.id.textView2;
            MovableText textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.timelineView;
            AXVideoTimelineView timelineView = ViewBindings.findChildViewById(rootView, id);
            if (timelineView == null) {
                break missingId;
            }

            id = R.id.tv_current_time;
            TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentTime == null) {
                break missingId;
            }

            id = R.id.tv_total_time;
            TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalTime == null) {
                break missingId;
            }

            id = R.id.v_transparent;
            View vTransparent = ViewBindings.findChildViewById(rootView, id);
            if (vTransparent == null) {
                break missingId;
            }

            id = R.id.waveformSeekBar;
            WaveformSeekBar waveformSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (waveformSeekBar == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups succeed. The cast of rootView throws
            // ClassCastException if the layout's root is not a ConstraintLayout.
            return new ActivityCustomizeBinding((ConstraintLayout) rootView, bannerContainerView,
                    cvNext, exoPlayerView, frWaveSound, isbVideo, ivClearAudio, ivCloseCustomize,
                    ivCloseToast, ivPlayOrPause, llAddVoice, llToast, textView2, timelineView,
                    tvCurrentTime, tvTotalTime, vTransparent, waveformSeekBar);
        }
        // Converts the numeric id to its full package:id/entry name for the message, then throws
        // instead of returning a partial binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
