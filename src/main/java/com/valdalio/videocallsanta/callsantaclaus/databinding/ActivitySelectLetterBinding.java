/*
 * Wraps the view tree of the activity_select_letter layout and exposes seven required child views
 * as final fields, with a ConstraintLayout as the expected top view. Each inflate overload
 * inflates the layout and delegates to bind. bind resolves the ids in a fixed order and throws on
 * the first missing one, so a returned binding never lacks a view. Here textView2 is typed as a
 * plain TextView.
 */
package com.valdalio.videocallsanta.callsantaclaus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdalio.videocallsanta.callsantaclaus.R;

public final class ActivitySelectLetterBinding implements ViewBinding {
  /**
   * Exposed through getRoot. Its type comes from the cast in bind, which fails for any other top
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bannerContainerView;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final ImageView imageView18;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RecyclerView rcvData;

  @NonNull
  public final TextView textView2;

  /**
   * Only bind calls this, passing views in the same order as the lookups.
   */
  private ActivitySelectLetterBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerContainerView, @NonNull ConstraintLayout constraintLayout2,
      @NonNull FrameLayout frAds, @NonNull ImageView imageView18, @NonNull ImageView imgBack,
      @NonNull RecyclerView rcvData, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.bannerContainerView = bannerContainerView;
    this.constraintLayout2 = constraintLayout2;
    this.frAds = frAds;
    this.imageView18 = imageView18;
    this.imgBack = imgBack;
    this.rcvData = rcvData;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectLetterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectLetterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so the layout's own root is returned for bind. Passing the parent
    // still lets it shape the root's layout params.
    View root = inflater.inflate(R.layout.activity_select_letter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectLetterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // A missing view breaks to the throw below with id left on it. Lookups run
    // banner_container_view, constraintLayout2, fr_ads, imageView18, imgBack, rcvData, then
    // textView2. So if fr_ads and rcvData are both missing, fr_ads is the one named.
    missingId: {
      id = R.id.banner_container_view;
      // Searches only below rootView, and a null result means the id does not occur in the tree.
      FrameLayout bannerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainerView == null) {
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

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.rcvData;
      RecyclerView rcvData = ViewBindings.findChildViewById(rootView, id);
      if (rcvData == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Built only after all seven lookups passed. The root cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new ActivitySelectLetterBinding((ConstraintLayout) rootView, bannerContainerView,
          constraintLayout2, frAds, imageView18, imgBack, rcvData, textView2);
    }
    // Converts the numeric id into its resource name so the failure message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
