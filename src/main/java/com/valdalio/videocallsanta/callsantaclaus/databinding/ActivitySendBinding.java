/*
 * Wraps the activity_send layout, whose root is a ConstraintLayout. inflate creates the tree from
 * R.layout.activity_send and delegates to bind. bind must find all six children by ID before the
 * private constructor stores them. If one is absent, bind throws and no binding is made.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdalio.videocallsanta.callsantaclaus.R;

public final class ActivitySendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bannerContainerView;

  @NonNull
  public final ImageView imageView19;

  @NonNull
  public final ImageView imageView21;

  @NonNull
  public final LinearLayout llSave;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvWantSave;

  private ActivitySendBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerContainerView, @NonNull ImageView imageView19,
      @NonNull ImageView imageView21, @NonNull LinearLayout llSave, @NonNull TextView tvDone,
      @NonNull TextView tvWantSave) {
    this.rootView = rootView;
    this.bannerContainerView = bannerContainerView;
    this.imageView19 = imageView19;
    this.imageView21 = imageView21;
    this.llSave = llSave;
    this.tvDone = tvDone;
    this.tvWantSave = tvWantSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to act on until the caller
    // places the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_send, parent, false);
    // Attaching after inflation keeps the returned view the layout root; with attachToParent true,
    // parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // id is reassigned before every lookup, so after a break it names exactly the view whose
    // lookup returned null. For example, it is R.id.ll_save if the first three lookups succeed and
    // that one fails.
    missingId: {
      id = R.id.banner_container_view;
      FrameLayout bannerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainerView == null) {
        break missingId;
      }

      id = R.id.imageView19;
      ImageView imageView19 = ViewBindings.findChildViewById(rootView, id);
      if (imageView19 == null) {
        break missingId;
      }

      id = R.id.imageView21;
      ImageView imageView21 = ViewBindings.findChildViewById(rootView, id);
      if (imageView21 == null) {
        break missingId;
      }

      id = R.id.ll_save;
      LinearLayout llSave = ViewBindings.findChildViewById(rootView, id);
      if (llSave == null) {
        break missingId;
      }

      id = R.id.tvDone;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_want_save;
      TextView tvWantSave = ViewBindings.findChildViewById(rootView, id);
      if (tvWantSave == null) {
        break missingId;
      }

      return new ActivitySendBinding((ConstraintLayout) rootView, bannerContainerView, imageView19,
          imageView21, llSave, tvDone, tvWantSave);
    }
    // The numeric ID is turned back into its resource name, so the message reads like
    // ...:id/tv_want_save rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
