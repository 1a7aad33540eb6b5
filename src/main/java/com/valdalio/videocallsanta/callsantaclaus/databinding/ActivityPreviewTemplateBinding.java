/*
 * Wraps the view tree of the activity_preview_template layout and exposes its nine required child
 * views as final fields, so callers reach them without their own id lookups. Either inflate
 * overload builds the tree and hands it to bind, or bind can be called directly on a tree inflated
 * elsewhere. bind looks up every child by id in a fixed order and throws on the first absent one,
 * naming it. Because of that, any instance it returns holds a non-null reference in every field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdalio.videocallsanta.callsantaclaus.R;
import com.valdalio.videocallsanta.callsantaclaus.utils.MovableText;
import com.google.android.exoplayer2.ui.PlayerView;
import com.warkiz.widget.IndicatorSeekBar;

public final class ActivityPreviewTemplateBinding implements ViewBinding {
  /**
   * Held privately and handed out through getRoot. bind casts whatever root it is given to
   * LinearLayout, so a tree topped by another view type fails with ClassCastException once the
   * lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bannerContainerView;

  @NonNull
  public final PlayerView exoPlayerView;

  @NonNull
  public final IndicatorSeekBar isbVideo;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPlayOrPause;

  @NonNull
  public final LinearLayout llUseTemplate;

  @NonNull
  public final MovableText textView2;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalTime;

  private ActivityPreviewTemplateBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bannerContainerView, @NonNull PlayerView exoPlayerView,
      @NonNull IndicatorSeekBar isbVideo, @NonNull ImageView ivBack,
      @NonNull ImageView ivPlayOrPause, @NonNull LinearLayout llUseTemplate,
      @NonNull MovableText textView2, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.bannerContainerView = bannerContainerView;
    this.exoPlayerView = exoPlayerView;
    this.isbVideo = isbVideo;
    this.ivBack = ivBack;
    this.ivPlayOrPause = ivPlayOrPause;
    this.llUseTemplate = llUseTemplate;
    this.textView2 = textView2;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root comes back detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted, because LayoutInflater would
    // otherwise return the parent instead of the layout's own root, which bind needs. The parent
    // is still passed so it can supply layout params.
    View root = inflater.inflate(R.layout.activity_preview_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewTemplateBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // A failed lookup breaks out of this block, skipping the return and falling through to the
    // throw with id still holding the view that was not found. For example, if iv_back and
    // tv_total_time are both absent, iv_back is checked first and is the one named.
    missingId: {
      id = R.id.banner_container_view;
      // findChildViewById searches the descendants of rootView rather than rootView itself, and
      // returns null when nothing matches; that null is the only signal the checks use.
      FrameLayout bannerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainerView == null) {
        break missingId;
      }

      id = R.id.exoPlayerView;
      PlayerView exoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayerView == null) {
        break missingId;
      }

      id = R.id.isb_video;
      IndicatorSeekBar isbVideo = ViewBindings.findChildViewById(rootView, id);
      if (isbVideo == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_play_or_pause;
      ImageView ivPlayOrPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayOrPause == null) {
        break missingId;
      }

      id = R.id.ll_use_template;
      LinearLayout llUseTemplate = ViewBindings.findChildViewById(rootView, id);
      if (llUseTemplate == null) {
        break missingId;
      }

      id = R.id.textView2;
      MovableText textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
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

      // Reached only when all nine lookups succeeded.
      return new ActivityPreviewTemplateBinding((LinearLayout) rootView, bannerContainerView,
          exoPlayerView, isbVideo, ivBack, ivPlayOrPause, llUseTemplate, textView2, tvCurrentTime,
          tvTotalTime);
    }
    // Turns the failing numeric id into its package-qualified resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
