/*
 * Provides typed fields for the views of the activity_set_ringtone layout, whose root is a
 * LinearLayout. Either inflate overload creates that tree and passes its root to bind. bind
 * resolves six children by ID in a fixed order and builds the binding only when all resolve;
 * otherwise it throws, naming the first absent ID. The instance stores references to the tree's
 * own views, so changes made through the fields act on the views shown.
 */
package com.valdalio.videocallsanta.callsantaclaus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdalio.videocallsanta.callsantaclaus.R;

public final class ActivitySetRingtoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSetRingtone;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView rcvSound;

  @NonNull
  public final TextView tvTitle;

  private ActivitySetRingtoneBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSetRingtone, @NonNull FrameLayout frAds,
      @NonNull ImageView imgBack, @NonNull ProgressBar progress, @NonNull RecyclerView rcvSound,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSetRingtone = btnSetRingtone;
    this.frAds = frAds;
    this.imgBack = imgBack;
    this.progress = progress;
    this.rcvSound = rcvSound;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetRingtoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false so the return value is the inflated root, which bind
    // needs; attaching is handled separately below.
    View root = inflater.inflate(R.layout.activity_set_ringtone, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then fails with
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetRingtoneBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // btnSetRingtone is tried first, so if the layout lacks every one of these views, the error
      // names btnSetRingtone.
      id = R.id.btnSetRingtone;
      AppCompatButton btnSetRingtone = ViewBindings.findChildViewById(rootView, id);
      if (btnSetRingtone == null) {
        break missingId;
      }

      id = R.id.fr_ads;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.progress;
      // The progress bar is required like the rest; a layout without the progress ID stops bind
      // here even if the list and title exist.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rcvSound;
      RecyclerView rcvSound = ViewBindings.findChildViewById(rootView, id);
      if (rcvSound == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reaching this point means all six lookups returned views; the cast further requires the
      // root itself to be a LinearLayout.
      return new ActivitySetRingtoneBinding((LinearLayout) rootView, btnSetRingtone, frAds,
          imgBack, progress, rcvSound, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
