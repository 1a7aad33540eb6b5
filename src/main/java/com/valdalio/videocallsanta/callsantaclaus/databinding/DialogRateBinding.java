/*
 * Wraps the dialog_rate layout so callers reach its close image, rate button, ad frame and five
 * rating rows as typed fields instead of repeated lookups. A caller either inflates the layout
 * through one of the inflate overloads or passes an already inflated view to bind, and both routes
 * end in bind. bind resolves every child once and builds the holder, or fails with a
 * NullPointerException naming the first absent view, so a returned holder never carries a null
 * view.
 */
package com.valdalio.videocallsanta.callsantaclaus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdalio.videocallsanta.callsantaclaus.R;

/**
 * Holds only final references, so a holder stays tied to the one view tree it was built from;
 * inflating again yields a new, separate holder.
 */
public final class DialogRateBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed through getRoot so the dialog can use it as
   * its content.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnRate;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final LinearLayout rootRate1;

  @NonNull
  public final LinearLayout rootRate2;

  @NonNull
  public final LinearLayout rootRate3;

  @NonNull
  public final LinearLayout rootRate4;

  @NonNull
  public final LinearLayout rootRate5;

  private DialogRateBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnRate,
      @NonNull FrameLayout frAds, @NonNull ImageView imgClose, @NonNull LinearLayout rootRate1,
      @NonNull LinearLayout rootRate2, @NonNull LinearLayout rootRate3,
      @NonNull LinearLayout rootRate4, @NonNull LinearLayout rootRate5) {
    this.rootView = rootView;
    this.btnRate = btnRate;
    this.frAds = frAds;
    this.imgClose = imgClose;
    this.rootRate1 = rootRate1;
    this.rootRate2 = rootRate2;
    this.rootRate3 = rootRate3;
    this.rootRate4 = rootRate4;
    this.rootRate5 = rootRate5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater size the root from the parent's
    // layout params without adding it, and the add happens only when asked. With attachToParent
    // true and parent null, parent.addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // Lookups run in a fixed order, and the first null breaks out of this block with id still set
    // to that view's id. For example, if btnRate resolves but fr_ads does not, id is R.id.fr_ads
    // at the break and the message below names fr_ads.
    missingId: {
      id = R.id.btnRate;
      AppCompatButton btnRate = ViewBindings.findChildViewById(rootView, id);
      if (btnRate == null) {
        break missingId;
      }

      id = R.id.fr_ads;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.rootRate1;
      LinearLayout rootRate1 = ViewBindings.findChildViewById(rootView, id);
      if (rootRate1 == null) {
        break missingId;
      }

      id = R.id.rootRate2;
      LinearLayout rootRate2 = ViewBindings.findChildViewById(rootView, id);
      if (rootRate2 == null) {
        break missingId;
      }

      id = R.id.rootRate3;
      LinearLayout rootRate3 = ViewBindings.findChildViewById(rootView, id);
      if (rootRate3 == null) {
        break missingId;
      }

      id = R.id.rootRate4;
      LinearLayout rootRate4 = ViewBindings.findChildViewById(rootView, id);
      if (rootRate4 == null) {
        break missingId;
      }

      id = R.id.rootRate5;
      LinearLayout rootRate5 = ViewBindings.findChildViewById(rootView, id);
      if (rootRate5 == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires the passed view to be a
      // RelativeLayout and throws ClassCastException otherwise.
      return new DialogRateBinding((RelativeLayout) rootView, btnRate, frAds, imgClose, rootRate1,
          rootRate2, rootRate3, rootRate4, rootRate5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
