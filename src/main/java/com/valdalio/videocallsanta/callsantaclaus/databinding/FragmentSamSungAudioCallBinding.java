/*
 * Binds the views of the fragment_sam_sung_audio_call layout to typed fields so callers can reach
 * them without doing their own lookups. Either inflate overload builds the view tree and passes
 * its root to bind. bind finds eight child views by id and hands them, with the root, to the
 * private constructor. If any one view is absent, bind throws instead of returning a partly filled
 * holder.
 */
package com.valdalio.videocallsanta.callsantaclaus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdalio.videocallsanta.callsantaclaus.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentSamSungAudioCallBinding implements ViewBinding {
  /**
   * The layout root, kept private and read through getRoot. bind casts it to LinearLayout, so a
   * layout whose top element is another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final ImageView ivAgree;

  @NonNull
  public final ImageView ivDeny;

  @NonNull
  public final LinearLayout llMoreAction;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTime;

  /**
   * Declared as plain View, so only View methods are available on it without a cast. It is found
   * by id v_Empty.
   */
  @NonNull
  public final View vEmpty;

  /**
   * Private, so bind is the only way to build an instance. It stores what it is given and checks
   * nothing itself, relying on bind having rejected every null.
   */
  private FragmentSamSungAudioCallBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView imgAvatar, @NonNull ImageView ivAgree, @NonNull ImageView ivDeny,
      @NonNull LinearLayout llMoreAction, @NonNull TextView tvName, @NonNull TextView tvPhone,
      @NonNull TextView tvTime, @NonNull View vEmpty) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.ivAgree = ivAgree;
    this.ivDeny = ivDeny;
    this.llMoreAction = llMoreAction;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvTime = tvTime;
    this.vEmpty = vEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSamSungAudioCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSamSungAudioCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the new layout root rather than
    // parent. parent still supplies layout params, and the addView below attaches the root only
    // when asked.
    View root = inflater.inflate(R.layout.fragment_sam_sung_audio_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSamSungAudioCallBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Views are looked up in this fixed order, and the first absent one ends the search. For
      // example, if both iv_agree and tvTime were absent, id would hold R.id.iv_agree and only
      // that name would be reported.
      id = R.id.imgAvatar;
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.iv_agree;
      ImageView ivAgree = ViewBindings.findChildViewById(rootView, id);
      if (ivAgree == null) {
        break missingId;
      }

      id = R.id.iv_deny;
      ImageView ivDeny = ViewBindings.findChildViewById(rootView, id);
      if (ivDeny == null) {
        break missingId;
      }

      id = R.id.ll_more_action;
      LinearLayout llMoreAction = ViewBindings.findChildViewById(rootView, id);
      if (llMoreAction == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.v_Empty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      return new FragmentSamSungAudioCallBinding((LinearLayout) rootView, imgAvatar, ivAgree,
          ivDeny, llMoreAction, tvName, tvPhone, tvTime, vEmpty);
    }
    // getResourceName turns the int id kept from the failed step into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
