/*
 * Wraps a video-call screen with a ConstraintLayout root, exposing ten required views: ImageViews
 * btnCall1 to btnCall4, a MaterialCardView, a nested ConstraintLayout, imageView6, a CameraX
 * PreviewView, a TextureView and a TextView. inflate builds the tree and passes its root to bind,
 * and bind may also be called on an existing tree. bind checks each id in order and either
 * constructs the object or throws, naming the first id absent.
 */
package com.valdalio.videocallsanta.callsantaclaus.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdalio.videocallsanta.callsantaclaus.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentRealmeVideoCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCall1;

  @NonNull
  public final ImageView btnCall2;

  @NonNull
  public final ImageView btnCall3;

  @NonNull
  public final ImageView btnCall4;

  @NonNull
  public final MaterialCardView cardView3;

  /**
   * constraintLayout3 is a child looked up by id, distinct from rootView even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextureView textureView;

  @NonNull
  public final TextView tvTime;

  /**
   * The constructor is private, so bind is the only source of instances, and every field is set
   * once and non-null.
   */
  private FragmentRealmeVideoCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCall1, @NonNull ImageView btnCall2, @NonNull ImageView btnCall3,
      @NonNull ImageView btnCall4, @NonNull MaterialCardView cardView3,
      @NonNull ConstraintLayout constraintLayout3, @NonNull ImageView imageView6,
      @NonNull PreviewView previewView, @NonNull TextureView textureView,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnCall1 = btnCall1;
    this.btnCall2 = btnCall2;
    this.btnCall3 = btnCall3;
    this.btnCall4 = btnCall4;
    this.cardView3 = cardView3;
    this.constraintLayout3 = constraintLayout3;
    this.imageView6 = imageView6;
    this.previewView = previewView;
    this.textureView = textureView;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRealmeVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRealmeVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the layout root for bind. Adding to the
    // parent happens below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_realme_video_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRealmeVideoCallBinding bind(@NonNull View rootView) {
    // Keeps the id under test so the failure path after the block can name it.
    int id;
    // The first null result ends the checks. If btnCall3 and imageView6 were both missing, only
    // btnCall3, the third id, would be reported, and the seventh lookup would never run.
    missingId: {
      id = R.id.btnCall1;
      ImageView btnCall1 = ViewBindings.findChildViewById(rootView, id);
      if (btnCall1 == null) {
        break missingId;
      }

      id = R.id.btnCall2;
      ImageView btnCall2 = ViewBindings.findChildViewById(rootView, id);
      if (btnCall2 == null) {
        break missingId;
      }

      id = R.id.btnCall3;
      ImageView btnCall3 = ViewBindings.findChildViewById(rootView, id);
      if (btnCall3 == null) {
        break missingId;
      }

      id = R.id.btnCall4;
      ImageView btnCall4 = ViewBindings.findChildViewById(rootView, id);
      if (btnCall4 == null) {
        break missingId;
      }

      id = R.id.cardView3;
      MaterialCardView cardView3 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3 == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.textureView;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached once all ten lookups succeed. The cast requires the root to be a ConstraintLayout.
      return new FragmentRealmeVideoCallBinding((ConstraintLayout) rootView, btnCall1, btnCall2,
          btnCall3, btnCall4, cardView3, constraintLayout3, imageView6, previewView, textureView,
          tvTime);
    }
    // Builds the message from the resource name of the failed id and throws NullPointerException,
    // so a layout lacking any of the ten views fails at bind time rather than on later use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
