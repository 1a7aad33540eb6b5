/*
 * Binds the activity_set_sound layout, with eleven required child views under a LinearLayout root.
 * inflate builds the tree, and bind looks each child up by ID. The children are stored through the
 * private constructor only once every lookup has succeeded. Two FrameLayouts, fr_ads and
 * fragmentContainer, are told apart by ID alone, so swapping those IDs in the layout would swap
 * the fields rather than fail.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdalio.videocallsanta.callsantaclaus.R;

public final class ActivitySetSoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnRecording;

  @NonNull
  public final AppCompatButton btnSetSound;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final LinearLayout rootController;

  @NonNull
  public final LinearLayout rootDeviceSound;

  @NonNull
  public final LinearLayout rootMyCreation;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvDeviceSound;

  @NonNull
  public final TextView tvMyCreation;

  /**
   * The arguments follow the order of bind's lookups. Since three LinearLayouts and three
   * TextViews sit next to each other, that order is what keeps each field matched to its view.
   */
  private ActivitySetSoundBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnRecording, @NonNull AppCompatButton btnSetSound,
      @NonNull FrameLayout frAds, @NonNull FrameLayout fragmentContainer,
      @NonNull ImageView imgBack, @NonNull LinearLayout rootController,
      @NonNull LinearLayout rootDeviceSound, @NonNull LinearLayout rootMyCreation,
      @NonNull TextView textView2, @NonNull TextView tvDeviceSound, @NonNull TextView tvMyCreation) {
    this.rootView = rootView;
    this.btnRecording = btnRecording;
    this.btnSetSound = btnSetSound;
    this.frAds = frAds;
    this.fragmentContainer = fragmentContainer;
    this.imgBack = imgBack;
    this.rootController = rootController;
    this.rootDeviceSound = rootDeviceSound;
    this.rootMyCreation = rootMyCreation;
    this.textView2 = textView2;
    this.tvDeviceSound = tvDeviceSound;
    this.tvMyCreation = tvMyCreation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetSoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is always the layout's top view that bind expects;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_set_sound, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetSoundBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // When any lookup breaks out, the remaining ones are skipped. For example, a missing
    // root_controller leaves root_device_sound and later IDs unchecked, so supplying one absent ID
    // may expose the next.
    missingId: {
      id = R.id.btnRecording;
      // The result is cast to ImageView, so the view with ID btnRecording in this layout must be
      // an ImageView; ActivitySoundBinding uses the same ID for a Button in its own layout.
      ImageView btnRecording = ViewBindings.findChildViewById(rootView, id);
      if (btnRecording == null) {
        break missingId;
      }

      id = R.id.btnSetSound;
      AppCompatButton btnSetSound = ViewBindings.findChildViewById(rootView, id);
      if (btnSetSound == null) {
        break missingId;
      }

      id = R.id.fr_ads;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.root_controller;
      LinearLayout rootController = ViewBindings.findChildViewById(rootView, id);
      if (rootController == null) {
        break missingId;
      }

      id = R.id.root_device_sound;
      LinearLayout rootDeviceSound = ViewBindings.findChildViewById(rootView, id);
      if (rootDeviceSound == null) {
        break missingId;
      }

      id = R.id.root_my_creation;
      LinearLayout rootMyCreation = ViewBindings.findChildViewById(rootView, id);
      if (rootMyCreation == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_device_sound;
      TextView tvDeviceSound = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSound == null) {
        break missingId;
      }

      id = R.id.tv_my_creation;
      TextView tvMyCreation = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCreation == null) {
        break missingId;
      }

      // The root cast must match the layout's top element, a LinearLayout; all eleven children
      // have been found and are passed in lookup order.
      return new ActivitySetSoundBinding((LinearLayout) rootView, btnRecording, btnSetSound, frAds,
          fragmentContainer, imgBack, rootController, rootDeviceSound, rootMyCreation, textView2,
          tvDeviceSound, tvMyCreation);
    }
    // id still holds the last ID tried, which is the one that failed, and getResourceName renders
    // it as package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
