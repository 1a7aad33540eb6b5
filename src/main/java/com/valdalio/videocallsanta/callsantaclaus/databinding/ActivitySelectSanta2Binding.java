/*
 * Wraps the view tree of the activity_select_santa2 layout and exposes twenty-three required child
 * views as final fields, under a root that must be a ConstraintLayout. Most of them form three
 * series of six: btnSelect1 to btnSelect6, imgAvatar to imgAvatar6, and tvName to tvName6. Either
 * inflate overload inflates the layout and hands the tree to bind. bind resolves every id in a
 * fixed order and throws on the first absent one, so a returned instance holds a non-null
 * reference in each field.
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

public final class ActivitySelectSanta2Binding implements ViewBinding {
  /**
   * Returned by getRoot. It reaches this field through the cast at the end of bind, which rejects
   * any other top view type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of six LinearLayouts that bind looks up before anything else, in order btnSelect1 to
   * btnSelect6. A missing button is therefore reported ahead of any other missing view.
   */
  @NonNull
  public final LinearLayout btnSelect1;

  @NonNull
  public final LinearLayout btnSelect2;

  @NonNull
  public final LinearLayout btnSelect3;

  @NonNull
  public final LinearLayout btnSelect4;

  @NonNull
  public final LinearLayout btnSelect5;

  @NonNull
  public final LinearLayout btnSelect6;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final ImageView imageView18;

  /**
   * The avatar series has no suffix on its first member, so it runs imgAvatar, imgAvatar2 through
   * imgAvatar6. Code that forms these names from an index must treat 1 apart.
   */
  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgAvatar2;

  @NonNull
  public final ImageView imgAvatar3;

  @NonNull
  public final ImageView imgAvatar4;

  @NonNull
  public final ImageView imgAvatar5;

  @NonNull
  public final ImageView imgAvatar6;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView textView2;

  /**
   * Like the avatars, the name series starts without a suffix: tvName, then tvName2 through
   * tvName6.
   */
  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvName3;

  @NonNull
  public final TextView tvName4;

  @NonNull
  public final TextView tvName5;

  @NonNull
  public final TextView tvName6;

  /**
   * Takes the root plus all twenty-three views, and only bind calls it. Several parameters share a
   * type: six LinearLayouts, eight ImageViews and seven TextViews. Two same-typed arguments passed
   * in the wrong order would still compile and silently swap fields, so the argument order in bind
   * must match this list.
   */
  private ActivitySelectSanta2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnSelect1, @NonNull LinearLayout btnSelect2,
      @NonNull LinearLayout btnSelect3, @NonNull LinearLayout btnSelect4,
      @NonNull LinearLayout btnSelect5, @NonNull LinearLayout btnSelect6,
      @NonNull ConstraintLayout constraintLayout2, @NonNull FrameLayout frAds,
      @NonNull ImageView imageView18, @NonNull ImageView imgAvatar, @NonNull ImageView imgAvatar2,
      @NonNull ImageView imgAvatar3, @NonNull ImageView imgAvatar4, @NonNull ImageView imgAvatar5,
      @NonNull ImageView imgAvatar6, @NonNull ImageView imgBack, @NonNull TextView textView2,
      @NonNull TextView tvName, @NonNull TextView tvName2, @NonNull TextView tvName3,
      @NonNull TextView tvName4, @NonNull TextView tvName5, @NonNull TextView tvName6) {
    this.rootView = rootView;
    this.btnSelect1 = btnSelect1;
    this.btnSelect2 = btnSelect2;
    this.btnSelect3 = btnSelect3;
    this.btnSelect4 = btnSelect4;
    this.btnSelect5 = btnSelect5;
    this.btnSelect6 = btnSelect6;
    this.constraintLayout2 = constraintLayout2;
    this.frAds = frAds;
    this.imageView18 = imageView18;
    this.imgAvatar = imgAvatar;
    this.imgAvatar2 = imgAvatar2;
    this.imgAvatar3 = imgAvatar3;
    this.imgAvatar4 = imgAvatar4;
    this.imgAvatar5 = imgAvatar5;
    this.imgAvatar6 = imgAvatar6;
    this.imgBack = imgBack;
    this.textView2 = textView2;
    this.tvName = tvName;
    this.tvName2 = tvName2;
    this.tvName3 = tvName3;
    this.tvName4 = tvName4;
    this.tvName5 = tvName5;
    this.tvName6 = tvName6;
  }

  /**
   * Hands back the root captured in bind, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectSanta2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectSanta2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root rather than the parent, which bind
    // needs. The parent still supplies layout params, and attaching is done separately just below.
    View root = inflater.inflate(R.layout.activity_select_santa2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectSanta2Binding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // Every failed check breaks here, past the return, to the throw with id on the missing view.
    // Order is the six buttons, constraintLayout2, fr_ads, imageView18, the six avatars, imgBack,
    // textView2, then the six names. So if imgAvatar4 and tvName2 are both missing, imgAvatar4 is
    // the one named.
    missingId: {
      id = R.id.btnSelect1;
      // Searches the descendants of rootView but not rootView itself, and a null result means the
      // id is absent from the tree.
      LinearLayout btnSelect1 = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect1 == null) {
        break missingId;
      }

      id = R.id.btnSelect2;
      LinearLayout btnSelect2 = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect2 == null) {
        break missingId;
      }

      id = R.id.btnSelect3;
      LinearLayout btnSelect3 = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect3 == null) {
        break missingId;
      }

      id = R.id.btnSelect4;
      LinearLayout btnSelect4 = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect4 == null) {
        break missingId;
      }

      id = R.id.btnSelect5;
      LinearLayout btnSelect5 = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect5 == null) {
        break missingId;
      }

      id = R.id.btnSelect6;
      LinearLayout btnSelect6 = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect6 == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.fr_ads;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      id = R.id.imageView18;
      ImageView imageView18 = ViewBindings.findChildViewById(rootView, id);
      if (imageView18 == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgAvatar2;
      ImageView imgAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar2 == null) {
        break missingId;
      }

      id = R.id.imgAvatar3;
      ImageView imgAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar3 == null) {
        break missingId;
      }

      id = R.id.imgAvatar4;
      ImageView imgAvatar4 = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar4 == null) {
        break missingId;
      }

      id = R.id.imgAvatar5;
      ImageView imgAvatar5 = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar5 == null) {
        break missingId;
      }

      id = R.id.imgAvatar6;
      ImageView imgAvatar6 = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar6 == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvName2;
      TextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tvName3;
      TextView tvName3 = ViewBindings.findChildViewById(rootView, id);
      if (tvName3 == null) {
        break missingId;
      }

      id = R.id.tvName4;
      TextView tvName4 = ViewBindings.findChildViewById(rootView, id);
      if (tvName4 == null) {
        break missingId;
      }

      id = R.id.tvName5;
      TextView tvName5 = ViewBindings.findChildViewById(rootView, id);
      if (tvName5 == null) {
        break missingId;
      }

      id = R.id.tvName6;
      TextView tvName6 = ViewBindings.findChildViewById(rootView, id);
      if (tvName6 == null) {
        break missingId;
      }

      // Runs only after all twenty-three lookups returned non-null. The root cast throws
      // ClassCastException when the top view is not a ConstraintLayout.
      return new ActivitySelectSanta2Binding((ConstraintLayout) rootView, btnSelect1, btnSelect2,
          btnSelect3, btnSelect4, btnSelect5, btnSelect6, constraintLayout2, frAds, imageView18,
          imgAvatar, imgAvatar2, imgAvatar3, imgAvatar4, imgAvatar5, imgAvatar6, imgBack, textView2,
          tvName, tvName2, tvName3, tvName4, tvName5, tvName6);
    }
    // Resolves the numeric id to its package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
