/*
 * Builds and holds typed references to the views of the activity_create_fake_call layout. Callers
 * either inflate the layout through one of the two inflate methods or pass an already inflated
 * view to bind, and both paths end in bind. bind looks up each required child by its resource id
 * in a fixed order. Only when every lookup returns a view does bind call the private constructor,
 * which stores the views in final fields, while the root is kept privately and returned by
 * getRoot. If any id has no matching view, no binding is made and bind throws a
 * NullPointerException naming the first missing id.
 */
package com.valdalio.videocallsanta.callsantaclaus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.valdalio.videocallsanta.callsantaclaus.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityCreateFakeCallBinding implements ViewBinding {
    /**
     * The layout's outermost view, kept private and reached only through getRoot; bind casts the
     * view it receives to LinearLayout, so the layout's root element has to be one.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field below is assigned exactly once, in the constructor, from a view that bind
     * has already checked is non-null, so callers can use them without null checks for the life of
     * the binding.
     */
    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final FrameLayout bannerContainerView;

    @NonNull
    public final AppCompatButton btnSave;

    @NonNull
    public final LinearLayout btnTheme;

    @NonNull
    public final EditText edtName;

    @NonNull
    public final EditText edtPhone;

    @NonNull
    public final FrameLayout frAds;

    @NonNull
    public final CircleImageView imgAvatar;

    @NonNull
    public final ImageView imgBack;

    @NonNull
    public final ImageView imgLoad;

    @NonNull
    public final ImageView ivAudioCall;

    @NonNull
    public final ImageView ivCallMeAfter;

    @NonNull
    public final ImageView ivCallMeNow;

    @NonNull
    public final ImageView ivVideoCall;

    @NonNull
    public final LinearLayout llAudioCall;

    @NonNull
    public final LinearLayout llCallMeAfter;

    @NonNull
    public final LinearLayout llCallMeNow;

    @NonNull
    public final LinearLayout llEndCallAfter;

    @NonNull
    public final LinearLayout llTimeCallAfter;

    @NonNull
    public final LinearLayout llVideoCall;

    @NonNull
    public final LinearLayout root2;

    @NonNull
    public final LinearLayout rootDefault;

    @NonNull
    public final LinearLayout rootRingtone;

    /**
     * The only ConstraintLayout among the fields; like every other field, its declared type has to
     * match the class of the view carrying this id in the layout, or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootSelectImageVideo;

    @NonNull
    public final LinearLayout rootSound;

    @NonNull
    public final TextView tvAudioCall;

    @NonNull
    public final TextView tvPer;

    @NonNull
    public final TextView tvRingtone;

    @NonNull
    public final TextView tvSound;

    @NonNull
    public final TextView tvTheme;

    @NonNull
    public final TextView tvTimeCall;

    @NonNull
    public final TextView tvTimeEnd;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvVideoCall;

    @NonNull
    public final VideoView videoVideo;

    /**
     * Reachable only from bind, so every argument is a view that was found. Many parameters share
     * a type, such as the LinearLayouts and TextViews, so two swapped arguments would still
     * compile and bind the wrong views; the argument order in bind must follow this parameter list
     * exactly.
     */
    private ActivityCreateFakeCallBinding(@NonNull LinearLayout rootView,
                                          @NonNull LottieAnimationView animationView,
                                          @NonNull FrameLayout bannerContainerView,
                                          @NonNull AppCompatButton btnSave, @NonNull LinearLayout btnTheme,
                                          @NonNull EditText edtName, @NonNull EditText edtPhone,
                                          @NonNull FrameLayout frAds,
                                          @NonNull CircleImageView imgAvatar, @NonNull ImageView imgBack,
                                          @NonNull ImageView imgLoad, @NonNull ImageView ivAudioCall,
                                          @NonNull ImageView ivCallMeAfter, @NonNull ImageView ivCallMeNow,
                                          @NonNull ImageView ivVideoCall, @NonNull LinearLayout llAudioCall,
                                          @NonNull LinearLayout llCallMeAfter,
                                          @NonNull LinearLayout llCallMeNow,
                                          @NonNull LinearLayout llEndCallAfter,
                                          @NonNull LinearLayout llTimeCallAfter,
                                          @NonNull LinearLayout llVideoCall, @NonNull LinearLayout root2,
                                          @NonNull LinearLayout rootDefault, @NonNull LinearLayout rootRingtone,
                                          @NonNull ConstraintLayout rootSelectImageVideo,
                                          @NonNull LinearLayout rootSound, @NonNull TextView tvAudioCall,
                                          @NonNull TextView tvPer, @NonNull TextView tvRingtone,
                                          @NonNull TextView tvSound, @NonNull TextView tvTheme,
                                          @NonNull TextView tvTimeCall, @NonNull TextView tvTimeEnd,
                                          @NonNull TextView tvTitle, @NonNull TextView tvVideoCall,
                                          @NonNull VideoView videoVideo) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.bannerContainerView = bannerContainerView;
        this.btnSave = btnSave;
        this.btnTheme = btnTheme;
        this.edtName = edtName;
        this.edtPhone = edtPhone;
        this.frAds = frAds;
        this.imgAvatar = imgAvatar;
        this.imgBack = imgBack;
        this.imgLoad = imgLoad;
        this.ivAudioCall = ivAudioCall;
        this.ivCallMeAfter = ivCallMeAfter;
        this.ivCallMeNow = ivCallMeNow;
        this.ivVideoCall = ivVideoCall;
        this.llAudioCall = llAudioCall;
        this.llCallMeAfter = llCallMeAfter;
        this.llCallMeNow = llCallMeNow;
        this.llEndCallAfter = llEndCallAfter;
        this.llTimeCallAfter = llTimeCallAfter;
        this.llVideoCall = llVideoCall;
        this.root2 = root2;
        this.rootDefault = rootDefault;
        this.rootRingtone = rootRingtone;
        this.rootSelectImageVideo = rootSelectImageVideo;
        this.rootSound = rootSound;
        this.tvAudioCall = tvAudioCall;
        this.tvPer = tvPer;
        this.tvRingtone = tvRingtone;
        this.tvSound = tvSound;
        this.tvTheme = tvTheme;
        this.tvTimeCall = tvTimeCall;
        this.tvTimeEnd = tvTimeEnd;
        this.tvTitle = tvTitle;
        this.tvVideoCall = tvVideoCall;
        this.videoVideo = videoVideo;
    }

    /**
     * Satisfies ViewBinding by returning the same view that was handed to bind, typed as
     * LinearLayout so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form that inflates with no parent and no attaching; with a null parent, the
     * root's layout parameters from the XML are not resolved against any container.
     */
    @NonNull
    public static ActivityCreateFakeCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and adds the root to parent only if attachToParent is true; parent must
     * be non-null in that case because addView is called on it directly.
     */
    @NonNull
    public static ActivityCreateFakeCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false while still handing over parent lets the inflater build layout parameters
        // suited to parent without attaching. The attach is done by hand below so that the
        // returned value is always the layout's own root, which is what bind expects rather than
        // the parent.
        View root = inflater.inflate(R.layout.activity_create_fake_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child of rootView in a fixed order and stops at the first one that is
     * absent. The local id is rewritten before each lookup, so when a lookup fails and control
     * jumps out of the labeled block, id still holds the failing resource id, which is then turned
     * into the error message.
     */
    @NonNull
    public static ActivityCreateFakeCallBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so its last value is still in scope after a break.
        int id;
        // Breaking this label skips the return at the end of the block and lands on the throw. The
        // label and the String declared after the block share the name missingId, which Java
        // allows because labels and variables live in separate namespaces.
        missingId:
        {
            id = R.id.animationView;
            // The lookup searches the views under rootView for this id and returns the match as
            // the variable's type. If the layout gives this id to a view of another class, the
            // assignment throws ClassCastException instead of reaching the null check.
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.banner_container_view;
            FrameLayout bannerContainerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerContainerView == null) {
                break missingId;
            }

            id = R.id.btnSave;
            AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.btnTheme;
            LinearLayout btnTheme = ViewBindings.findChildViewById(rootView, id);
            if (btnTheme == null) {
                break missingId;
            }

            id = R.id.edtName;
            EditText edtName = ViewBindings.findChildViewById(rootView, id);
            if (edtName == null) {
                break missingId;
            }

            // Example: if the layout has no view with id edtPhone, the five lookups above succeed,
            // id is set to R.id.edtPhone, and this lookup returns null. The break then leads to a
            // NullPointerException whose message ends with the full resource name of edtPhone, in
            // package:id/edtPhone form.
            id = R.id.edtPhone;
            EditText edtPhone = ViewBindings.findChildViewById(rootView, id);
            if (edtPhone == null) {
                break missingId;
            }

            id = R.id.fr_ads;
            FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
            if (frAds == null) {
                break missingId;
            }

            id = R.id.imgAvatar;
            CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
            if (imgAvatar == null) {
                break missingId;
            }

            id = R.id.imgBack;
            ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.imgLoad;
            ImageView imgLoad = ViewBindings.findChildViewById(rootView, id);
            if (imgLoad == null) {
                break missingId;
            }

            id = R.id.iv_audio_call;
            ImageView ivAudioCall = ViewBindings.findChildViewById(rootView, id);
            if (ivAudioCall == null) {
                break missingId;
            }

            id = R.id.iv_call_me_after;
            ImageView ivCallMeAfter = ViewBindings.findChildViewById(rootView, id);
            if (ivCallMeAfter == null) {
                break missingId;
            }

            id = R.id.iv_call_me_now;
            ImageView ivCallMeNow = ViewBindings.findChildViewById(rootView, id);
            if (ivCallMeNow == null) {
                break missingId;
            }

            id = R.id.iv_video_call;
            ImageView ivVideoCall = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoCall == null) {
                break missingId;
            }

            id = R.id.ll_audio_call;
            LinearLayout llAudioCall = ViewBindings.findChildViewById(rootView, id);
            if (llAudioCall == null) {
                break missingId;
            }

            id = R.id.ll_call_me_after;
            LinearLayout llCallMeAfter = ViewBindings.findChildViewById(rootView, id);
            if (llCallMeAfter == null) {
                break missingId;
            }

            id = R.id.ll_call_me_now;
            LinearLayout llCallMeNow = ViewBindings.findChildViewById(rootView, id);
            if (llCallMeNow == null) {
                break missingId;
            }

            id = R.id.ll_end_call_after;
            LinearLayout llEndCallAfter = ViewBindings.findChildViewById(rootView, id);
            if (llEndCallAfter == null) {
                break missingId;
            }

            id = R.id.ll_time_call_after;
            LinearLayout llTimeCallAfter = ViewBindings.findChildViewById(rootView, id);
            if (llTimeCallAfter == null) {
                break missingId;
            }

            id = R.id.ll_video_call;
            LinearLayout llVideoCall = ViewBindings.findChildViewById(rootView, id);
            if (llVideoCall == null) {
                break missingId;
            }

            id = R.id.root2;
            LinearLayout root2 = ViewBindings.findChildViewById(rootView, id);
            if (root2 == null) {
                break missingId;
            }

            id = R.id.rootDefault;
            LinearLayout rootDefault = ViewBindings.findChildViewById(rootView, id);
            if (rootDefault == null) {
                break missingId;
            }

            id = R.id.rootRingtone;
            LinearLayout rootRingtone = ViewBindings.findChildViewById(rootView, id);
            if (rootRingtone == null) {
                break missingId;
            }

            id = R.id.rootSelectImageVideo;
            ConstraintLayout rootSelectImageVideo = ViewBindings.findChildViewById(rootView, id);
            if (rootSelectImageVideo == null) {
                break missingId;
            }

            id = R.id.rootSound;
            LinearLayout rootSound = ViewBindings.findChildViewById(rootView, id);
            if (rootSound == null) {
                break missingId;
            }

            id = R.id.tv_audio_call;
            TextView tvAudioCall = ViewBindings.findChildViewById(rootView, id);
            if (tvAudioCall == null) {
                break missingId;
            }

            id = R.id.tvPer;
            TextView tvPer = ViewBindings.findChildViewById(rootView, id);
            if (tvPer == null) {
                break missingId;
            }

            id = R.id.tvRingtone;
            TextView tvRingtone = ViewBindings.findChildViewById(rootView, id);
            if (tvRingtone == null) {
                break missingId;
            }

            id = R.id.tvSound;
            TextView tvSound = ViewBindings.findChildViewById(rootView, id);
            if (tvSound == null) {
                break missingId;
            }

            id = R.id.tvTheme;
            TextView tvTheme = ViewBindings.findChildViewById(rootView, id);
            if (tvTheme == null) {
                break missingId;
            }

            id = R.id.tv_time_call;
            TextView tvTimeCall = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeCall == null) {
                break missingId;
            }

            id = R.id.tvTimeEnd;
            TextView tvTimeEnd = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeEnd == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_video_call;
            TextView tvVideoCall = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoCall == null) {
                break missingId;
            }

            // Last lookup in the sequence. Adding a required view means adding a block like this,
            // plus a matching field, constructor parameter and argument in the call below.
            id = R.id.videoVideo;
            VideoView videoVideo = ViewBindings.findChildViewById(rootView, id);
            if (videoVideo == null) {
                break missingId;
            }

            // Reached only when every lookup found a view. rootView is cast to LinearLayout here,
            // so a root of another class throws ClassCastException even after all children were
            // found.
            return new ActivityCreateFakeCallBinding((LinearLayout) rootView, animationView,
                    bannerContainerView, btnSave, btnTheme, edtName, edtPhone, frAds, imgAvatar,
                    imgBack, imgLoad, ivAudioCall, ivCallMeAfter, ivCallMeNow, ivVideoCall,
                    llAudioCall, llCallMeAfter, llCallMeNow, llEndCallAfter, llTimeCallAfter,
                    llVideoCall, root2, rootDefault, rootRingtone, rootSelectImageVideo, rootSound,
                    tvAudioCall, tvPer, tvRingtone, tvSound, tvTheme, tvTimeCall, tvTimeEnd,
                    tvTitle, tvVideoCall, videoVideo);
        }
        // getResourceName turns the numeric id into its full name, with package, type and entry,
        // so the message identifies which layout element is missing rather than showing a bare
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning a partial binding, so a binding object never exists with a
        // missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
