/*
 * Wraps a video-call screen whose root is a ConstraintLayout, giving typed access to six required
 * views, among them a CameraX PreviewView and a TextureView. inflate builds the tree from the
 * layout resource and passes its root to bind, and bind can also be called on a tree that already
 * exists. bind checks each id in turn and either constructs the object or throws, naming the first
 * id not found.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdalio.videocallsanta.callsantaclaus.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentOppoVideoCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCall4;

  @NonNull
  public final MaterialCardView cardView3;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  /**
   * previewView and textureView are both required, so the layout must contain each of them even if
   * a caller only uses one.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextureView textureView;

  @NonNull
  public final TextView tvTime;

  private FragmentOppoVideoCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCall4, @NonNull MaterialCardView cardView3,
      @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull PreviewView previewView,
      @NonNull TextureView textureView, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnCall4 = btnCall4;
    this.cardView3 = cardView3;
    this.linearLayoutCompat = linearLayoutCompat;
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
  public static FragmentOppoVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOppoVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled manually below so bind receives the layout root itself. parent must be
    // non-null when attachToParent is true, since addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_oppo_video_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOppoVideoCallBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so after a break it names the lookup that failed.
    int id;
    // Checks run in declaration order. With btnCall4 and tvTime both missing, the message names
    // btnCall4, the first of the six checked, and tvTime is never looked up.
    missingId: {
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

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null. The cast requires the root to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new FragmentOppoVideoCallBinding((ConstraintLayout) rootView, btnCall4, cardView3,
          linearLayoutCompat, previewView, textureView, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
