/*
 * Binds the activity_select_template layout, whose root is a LinearLayout. inflate builds the
 * tree, and bind finds four required children by ID before wrapping them with that root. Any
 * absent view stops bind with an exception, so an instance exists only when all four views are
 * present.
 */
package com.valdalio.videocallsanta.callsantaclaus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdalio.videocallsanta.callsantaclaus.R;
import com.valdalio.videocallsanta.callsantaclaus.utils.MovableText;

public final class ActivitySelectTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bannerContainerView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvTemplate;

  @NonNull
  public final MovableText textView2;

  private ActivitySelectTemplateBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bannerContainerView, @NonNull ImageView ivBack,
      @NonNull RecyclerView rvTemplate, @NonNull MovableText textView2) {
    this.rootView = rootView;
    this.bannerContainerView = bannerContainerView;
    this.ivBack = ivBack;
    this.rvTemplate = rvTemplate;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only lends its layout params to the root; attaching, if asked for, happens on
    // the next lines and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_select_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectTemplateBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Each break lands after this block with id naming the view that was not found; reaching the
    // return means all four were found.
    missingId: {
      id = R.id.banner_container_view;
      FrameLayout bannerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainerView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_template;
      RecyclerView rvTemplate = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplate == null) {
        break missingId;
      }

      id = R.id.textView2;
      // The generic lookup casts its result to MovableText, so the view under textView2 in this
      // layout must be of that type or bind throws ClassCastException.
      MovableText textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The cast means bind accepts only a LinearLayout root; other root types throw
      // ClassCastException.
      return new ActivitySelectTemplateBinding((LinearLayout) rootView, bannerContainerView,
          ivBack, rvTemplate, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
