/*
 * Binds the dialog_recording layout, whose thirteen tracked children include two card views,
 * minute and second text views, a name field, a clear image and button, several clickable
 * containers and two ad frames. The inflate overloads build the tree from the layout and pass its
 * root to bind, and callers holding an inflated view can call bind directly. bind resolves the
 * children in a fixed order and returns a holder only when all of them exist. Any absent child
 * stops the whole bind with a NullPointerException naming that child.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdalio.videocallsanta.callsantaclaus.R;

/**
 * The root here is a ConstraintLayout, unlike the RelativeLayout and LinearLayout roots of the
 * other dialog holders, so getRoot returns that type and bind casts to it.
 */
public final class DialogRecordingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnCancel, btnCreateCancel, btnCreateNext and btnNext are LinearLayouts, not buttons, so click
   * listeners go on the containers; btnClear is the only AppCompatButton.
   */
  @NonNull
  public final LinearLayout btnCancel;

  @NonNull
  public final AppCompatButton btnClear;

  @NonNull
  public final LinearLayout btnCreateCancel;

  @NonNull
  public final LinearLayout btnCreateNext;

  @NonNull
  public final LinearLayout btnNext;

  @NonNull
  public final EditText edtName;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final FrameLayout frAdsCreate;

  @NonNull
  public final ImageView imgClear;

  /**
   * rootCreate and rootRecording are both CardViews; the holder neither shows nor hides them, so
   * switching between them is left to the code that uses this holder.
   */
  @NonNull
  public final CardView rootCreate;

  @NonNull
  public final CardView rootRecording;

  @NonNull
  public final TextView tvMinute;

  @NonNull
  public final TextView tvSecond;

  private DialogRecordingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnCancel, @NonNull AppCompatButton btnClear,
      @NonNull LinearLayout btnCreateCancel, @NonNull LinearLayout btnCreateNext,
      @NonNull LinearLayout btnNext, @NonNull EditText edtName, @NonNull FrameLayout frAds,
      @NonNull FrameLayout frAdsCreate, @NonNull ImageView imgClear, @NonNull CardView rootCreate,
      @NonNull CardView rootRecording, @NonNull TextView tvMinute, @NonNull TextView tvSecond) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClear = btnClear;
    this.btnCreateCancel = btnCreateCancel;
    this.btnCreateNext = btnCreateNext;
    this.btnNext = btnNext;
    this.edtName = edtName;
    this.frAds = frAds;
    this.frAdsCreate = frAdsCreate;
    this.imgClear = imgClear;
    this.rootCreate = rootCreate;
    this.rootRecording = rootRecording;
    this.tvMinute = tvMinute;
    this.tvSecond = tvSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false; the view is added only if
    // attachToParent is true, which then needs a non-null parent or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordingBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // Thirteen lookups run in field order; the first one that returns null breaks out with id
    // holding its id. For example, if every lookup up to fr_ads succeeds but fr_ads_create is
    // absent, id is R.id.fr_ads_create and no later view is looked up.
    missingId: {
      id = R.id.btnCancel;
      LinearLayout btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClear;
      AppCompatButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnCreateCancel;
      LinearLayout btnCreateCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateCancel == null) {
        break missingId;
      }

      id = R.id.btnCreateNext;
      LinearLayout btnCreateNext = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateNext == null) {
        break missingId;
      }

      id = R.id.btnNext;
      LinearLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.edtName;
      EditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.fr_ads;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      id = R.id.fr_ads_create;
      FrameLayout frAdsCreate = ViewBindings.findChildViewById(rootView, id);
      if (frAdsCreate == null) {
        break missingId;
      }

      id = R.id.imgClear;
      ImageView imgClear = ViewBindings.findChildViewById(rootView, id);
      if (imgClear == null) {
        break missingId;
      }

      id = R.id.rootCreate;
      CardView rootCreate = ViewBindings.findChildViewById(rootView, id);
      if (rootCreate == null) {
        break missingId;
      }

      id = R.id.rootRecording;
      CardView rootRecording = ViewBindings.findChildViewById(rootView, id);
      if (rootRecording == null) {
        break missingId;
      }

      id = R.id.tvMinute;
      TextView tvMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.tvSecond;
      TextView tvSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeeded; passing bind a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new DialogRecordingBinding((ConstraintLayout) rootView, btnCancel, btnClear,
          btnCreateCancel, btnCreateNext, btnNext, edtName, frAds, frAdsCreate, imgClear,
          rootCreate, rootRecording, tvMinute, tvSecond);
    }
    // The resource name is looked up only on failure, so a successful bind never touches
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
