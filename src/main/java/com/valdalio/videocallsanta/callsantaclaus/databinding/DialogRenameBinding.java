/*
 * Binds the dialog_rename layout, exposing its name field, clear image and button, cancel and OK
 * buttons and ad frame as typed fields. Both inflate overloads build the tree from the layout and
 * finish in bind, which is also usable on a view a caller already inflated. bind looks up the six
 * children in a fixed order. It builds the holder only when all six exist and otherwise throws a
 * NullPointerException naming the first one missing.
 */
package com.valdalio.videocallsanta.callsantaclaus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdalio.videocallsanta.callsantaclaus.R;

/**
 * The root is a LinearLayout, and the three buttons are all AppCompatButtons held as separate
 * fields.
 */
public final class DialogRenameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnClear;

  @NonNull
  public final AppCompatButton btnOK;

  @NonNull
  public final EditText edtName;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final ImageView imgClear;

  private DialogRenameBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatButton btnClear, @NonNull AppCompatButton btnOK, @NonNull EditText edtName,
      @NonNull FrameLayout frAds, @NonNull ImageView imgClear) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClear = btnClear;
    this.btnOK = btnOK;
    this.edtName = edtName;
    this.frAds = frAds;
    this.imgClear = imgClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the addView below does it only on request and needs a
    // non-null parent, otherwise it throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // The first null lookup breaks out with id set to that view's id. For example, if btnCancel,
    // btnClear and btnOK resolve but edtName does not, id is R.id.edtName and fr_ads and imgClear
    // are never looked up.
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClear;
      AppCompatButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnOK;
      AppCompatButton btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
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

      id = R.id.imgClear;
      ImageView imgClear = ViewBindings.findChildViewById(rootView, id);
      if (imgClear == null) {
        break missingId;
      }

      // Reached only when all six views exist; the cast throws ClassCastException if the passed
      // root is not a LinearLayout.
      return new DialogRenameBinding((LinearLayout) rootView, btnCancel, btnClear, btnOK, edtName,
          frAds, imgClear);
    }
    // The message holds the full resource name, such as one ending in id/edtName, not the numeric
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
