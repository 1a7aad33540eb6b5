/*
 * Wraps the view tree of the activity_select_character layout, whose top view must be a
 * ConstraintLayout, and exposes six required child views as final fields. The inflate overloads
 * build the tree and pass it to bind. bind can also be used alone on a tree inflated elsewhere.
 * bind resolves each id in field order and throws on the first one it cannot find, so an instance
 * is only built when every view exists.
 */
package com.valdalio.videocallsanta.callsantaclaus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdalio.videocallsanta.callsantaclaus.R;
import com.valdalio.videocallsanta.callsantaclaus.utils.MovableText;

public final class ActivitySelectCharacterBinding implements ViewBinding {
  /**
   * Returned by getRoot with its ConstraintLayout type, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bannerContainerView;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView imageView18;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RecyclerView rcvData;

  @NonNull
  public final MovableText textView2;

  /**
   * Reached only from bind after all six lookups succeeded.
   */
  private ActivitySelectCharacterBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerContainerView, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ImageView imageView18, @NonNull ImageView imgBack, @NonNull RecyclerView rcvData,
      @NonNull MovableText textView2) {
    this.rootView = rootView;
    this.bannerContainerView = bannerContainerView;
    this.constraintLayout2 = constraintLayout2;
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
  public static ActivitySelectCharacterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectCharacterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not the parent; attaching,
    // if asked for, happens just after.
    View root = inflater.inflate(R.layout.activity_select_character, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectCharacterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // Any failed check breaks out here, past the return, leaving id on the missing view. For
    // example, if imgBack and rcvData are both missing, imgBack is looked up first and is the one
    // reported.
    missingId: {
      id = R.id.banner_container_view;
      // The search covers children below rootView, not rootView itself, and a null result means
      // the id is absent.
      FrameLayout bannerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainerView == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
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
      MovableText textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view is not a ConstraintLayout, even though
      // every child was found.
      return new ActivitySelectCharacterBinding((ConstraintLayout) rootView, bannerContainerView,
          constraintLayout2, imageView18, imgBack, rcvData, textView2);
    }
    // The numeric id is resolved to its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
