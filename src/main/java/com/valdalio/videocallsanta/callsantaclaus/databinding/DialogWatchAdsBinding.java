/*
 * Binds the dialog_watch_ads layout, giving typed access to its MovableText view, cancel button,
 * ad frame, Lottie animation view and content text. The inflate overloads build the tree from the
 * layout and hand its root to bind, and bind can also take a view a caller inflated. bind resolves
 * the five children in a fixed order. It returns a holder only when all five are present and
 * otherwise throws a NullPointerException naming the first missing one.
 */
package com.valdalio.videocallsanta.callsantaclaus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.valdalio.videocallsanta.callsantaclaus.R;
import com.valdalio.videocallsanta.callsantaclaus.utils.MovableText;

public final class DialogWatchAdsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * btnApply is typed as MovableText, so the layout must declare that view class under id btnApply
   * for bind to return it as this type.
   */
  @NonNull
  public final MovableText btnApply;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final LottieAnimationView img;

  @NonNull
  public final TextView tvContent;

  private DialogWatchAdsBinding(@NonNull RelativeLayout rootView, @NonNull MovableText btnApply,
      @NonNull AppCompatButton btnCancel, @NonNull FrameLayout frAds,
      @NonNull LottieAnimationView img, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.frAds = frAds;
    this.img = img;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWatchAdsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWatchAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the check below, which
    // throws a NullPointerException from addView if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_watch_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWatchAdsBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // The first null lookup breaks out with id holding that view's id. For example, if btnApply
    // and btnCancel resolve but fr_ads is absent, id is R.id.fr_ads and img and tvContent are
    // never looked up.
    missingId: {
      id = R.id.btnApply;
      MovableText btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.fr_ads;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      id = R.id.img;
      LottieAnimationView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Reached only when all five children exist; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new DialogWatchAdsBinding((RelativeLayout) rootView, btnApply, btnCancel, frAds, img,
          tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
