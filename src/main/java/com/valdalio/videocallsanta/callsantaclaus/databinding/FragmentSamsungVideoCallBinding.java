/*
 * Binds the fragment_samsung_video_call layout, whose root is a ConstraintLayout, to five typed
 * child fields. inflate builds the tree and passes its root to bind. bind finds each child by id
 * in turn and only then calls the private constructor, so a returned instance has every field
 * filled. A missing child stops bind with an exception naming that child's id.
 */
package com.valdalio.videocallsanta.callsantaclaus.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdalio.videocallsanta.callsantaclaus.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentSamsungVideoCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCall4;

  @NonNull
  public final MaterialCardView cardView3;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  /**
   * A CameraX PreviewView. The view with id preview_view must be of this type, or the assignment
   * from the generic lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextureView textureView;

  private FragmentSamsungVideoCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCall4, @NonNull MaterialCardView cardView3,
      @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull PreviewView previewView,
      @NonNull TextureView textureView) {
    this.rootView = rootView;
    this.btnCall4 = btnCall4;
    this.cardView3 = cardView3;
    this.linearLayoutCompat = linearLayoutCompat;
    this.previewView = previewView;
    this.textureView = textureView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSamsungVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSamsungVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root instead of parent, which is what bind
    // needs. When attachToParent is true, the root is then added to parent here.
    View root = inflater.inflate(R.layout.fragment_samsung_video_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSamsungVideoCallBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // btnCall4 is checked first, so a tree that lacks every child view reports btnCall4 in the
      // exception.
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

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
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

      // The cast assumes the root passed to bind is a ConstraintLayout, the type getRoot returns.
      return new FragmentSamsungVideoCallBinding((ConstraintLayout) rootView, btnCall4, cardView3,
          linearLayoutCompat, previewView, textureView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
