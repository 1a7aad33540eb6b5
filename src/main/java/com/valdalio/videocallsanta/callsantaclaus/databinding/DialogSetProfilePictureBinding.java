/*
 * Binds the dialog_set_profile_picture layout, giving typed access to its cancel button, ad frame,
 * camera and upload containers and three text views. The inflate overloads turn the layout into a
 * view tree and pass its root to bind, and bind also accepts a view inflated elsewhere. bind
 * resolves each child once, in a fixed order. It either returns a holder with every field non-null
 * or throws a NullPointerException naming the first child it could not find.
 */
package com.valdalio.videocallsanta.callsantaclaus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdalio.videocallsanta.callsantaclaus.R;

/**
 * Field names are camelCase while the layout ids are snake_case, for example btnCancel comes from
 * btn_cancel and tvUploadPhoto from tv_upload_photo.
 */
public final class DialogSetProfilePictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final FrameLayout frAds;

  /**
   * llCamera and llUpload are FrameLayouts despite their prefix, so code that casts them to
   * LinearLayout would fail.
   */
  @NonNull
  public final FrameLayout llCamera;

  @NonNull
  public final FrameLayout llUpload;

  @NonNull
  public final TextView tvCamera;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUploadPhoto;

  private DialogSetProfilePictureBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull FrameLayout frAds, @NonNull FrameLayout llCamera,
      @NonNull FrameLayout llUpload, @NonNull TextView tvCamera, @NonNull TextView tvTitle,
      @NonNull TextView tvUploadPhoto) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.frAds = frAds;
    this.llCamera = llCamera;
    this.llUpload = llUpload;
    this.tvCamera = tvCamera;
    this.tvTitle = tvTitle;
    this.tvUploadPhoto = tvUploadPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetProfilePictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params apply and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetProfilePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the check below, which
    // throws a NullPointerException from addView if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_set_profile_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetProfilePictureBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // Each lookup stores its id before searching, so the break on the first null leaves id naming
    // that view. For example, a layout without ll_upload leaves id as R.id.ll_upload, and
    // tv_camera, tv_title and tv_upload_photo are never looked up.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.fr_ads;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      id = R.id.ll_camera;
      FrameLayout llCamera = ViewBindings.findChildViewById(rootView, id);
      if (llCamera == null) {
        break missingId;
      }

      id = R.id.ll_upload;
      FrameLayout llUpload = ViewBindings.findChildViewById(rootView, id);
      if (llUpload == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      TextView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_upload_photo;
      TextView tvUploadPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadPhoto == null) {
        break missingId;
      }

      // All seven children were found; the cast throws ClassCastException if the root passed to
      // bind is not a LinearLayout.
      return new DialogSetProfilePictureBinding((LinearLayout) rootView, btnCancel, frAds, llCamera,
          llUpload, tvCamera, tvTitle, tvUploadPhoto);
    }
    // The name in the message is the full resource name, such as one ending in id/ll_upload.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
