/*
 * Gives typed, direct access to the views of the activity_select_santa layout. inflate builds the
 * tree from that layout and passes its root to bind. bind looks up every required child by ID,
 * then hands the root and all found views to the private constructor. Because bind is the only
 * path to that constructor, a returned binding holds no null view, and getRoot returns the very
 * view bind was given.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdalio.videocallsanta.callsantaclaus.R;
import com.valdalio.videocallsanta.callsantaclaus.utils.MovableText;

public final class ActivitySelectSantaBinding implements ViewBinding {
  /**
   * The view passed to bind; it is the top of the inflated tree and is reached only through
   * getRoot.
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
  public final ImageView imgBookYourCall;

  @NonNull
  public final LinearLayout llBookCall;

  @NonNull
  public final LinearLayout llDivide;

  @NonNull
  public final RecyclerView rcvData;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final MovableText tv1;

  @NonNull
  public final MovableText tvCallNow;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final ConstraintLayout viewBookYourCall;

  private ActivitySelectSantaBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerContainerView, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ImageView imageView18, @NonNull ImageView imgBack,
      @NonNull ImageView imgBookYourCall, @NonNull LinearLayout llBookCall,
      @NonNull LinearLayout llDivide, @NonNull RecyclerView rcvData, @NonNull TextView textView2,
      @NonNull MovableText tv1, @NonNull MovableText tvCallNow, @NonNull TextView tvContent,
      @NonNull ConstraintLayout viewBookYourCall) {
    this.rootView = rootView;
    this.bannerContainerView = bannerContainerView;
    this.constraintLayout2 = constraintLayout2;
    this.imageView18 = imageView18;
    this.imgBack = imgBack;
    this.imgBookYourCall = imgBookYourCall;
    this.llBookCall = llBookCall;
    this.llDivide = llDivide;
    this.rcvData = rcvData;
    this.textView2 = textView2;
    this.tv1 = tv1;
    this.tvCallNow = tvCallNow;
    this.tvContent = tvContent;
    this.viewBookYourCall = viewBookYourCall;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectSantaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root gets no layout params from a container, so the caller must
    // attach getRoot() itself, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectSantaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root, not parent; a
    // non-null parent still shapes that root's layout params.
    View root = inflater.inflate(R.layout.activity_select_santa, parent, false);
    // Adding the view here takes the place of the inflater's own attach step; a true flag with a
    // null parent throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectSantaBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // A failed lookup breaks out of this block and skips the return below; id then still holds the
    // ID just tried, which the code after the block reports.
    missingId: {
      // Lookup order decides what is reported: if both imgBack and tv_content are absent, imgBack
      // is named, because the search stops at its first failure.
      id = R.id.banner_container_view;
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

      id = R.id.img_book_your_call;
      ImageView imgBookYourCall = ViewBindings.findChildViewById(rootView, id);
      if (imgBookYourCall == null) {
        break missingId;
      }

      id = R.id.ll_book_call;
      LinearLayout llBookCall = ViewBindings.findChildViewById(rootView, id);
      if (llBookCall == null) {
        break missingId;
      }

      id = R.id.ll_divide;
      LinearLayout llDivide = ViewBindings.findChildViewById(rootView, id);
      if (llDivide == null) {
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

      id = R.id.tv1;
      MovableText tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_call_now;
      MovableText tvCallNow = ViewBindings.findChildViewById(rootView, id);
      if (tvCallNow == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.view_book_your_call;
      ConstraintLayout viewBookYourCall = ViewBindings.findChildViewById(rootView, id);
      if (viewBookYourCall == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when all thirteen children were found.
      return new ActivitySelectSantaBinding((ConstraintLayout) rootView, bannerContainerView,
          constraintLayout2, imageView18, imgBack, imgBookYourCall, llBookCall, llDivide, rcvData,
          textView2, tv1, tvCallNow, tvContent, viewBookYourCall);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry, so a missing
    // imgBack appears as ...:id/imgBack in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever gets a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
