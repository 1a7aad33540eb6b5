/*
 * Wraps an audio-call screen whose LinearLayout root holds nineteen required child views: images,
 * layout groups, labels and one plain View. inflate builds the tree from the layout resource and
 * hands its root to bind, and bind may also be called directly on a tree inflated elsewhere. bind
 * looks the ids up one by one in a fixed order and breaks out at the first absent view. It then
 * either builds the object through the private constructor or throws with that id's resource name.
 * Each instance only holds references into the single tree it was bound to.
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

public final class FragmentRealmeAudioCallBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view object passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAgree;

  @NonNull
  public final ImageView ivDeny;

  @NonNull
  public final LinearLayout llAgree;

  @NonNull
  public final LinearLayout llMoreAction;

  @NonNull
  public final LinearLayout lnMuteAndMessage;

  @NonNull
  public final TextView tvAccept;

  @NonNull
  public final TextView tvBluetooth;

  @NonNull
  public final TextView tvDecline;

  @NonNull
  public final TextView tvKeypad;

  @NonNull
  public final TextView tvMessage;

  /**
   * tvMute1 and tvMute2 come from distinct ids, tv_mute_1 and tv_mute_2, so the layout must
   * declare both or bind fails.
   */
  @NonNull
  public final TextView tvMute1;

  @NonNull
  public final TextView tvMute2;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvSpeaker;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvVideoCall;

  /**
   * vEmpty is typed as plain View, so no widget-specific methods are available on it without a
   * cast.
   */
  @NonNull
  public final View vEmpty;

  /**
   * The constructor is private, so instances only come from bind, which passes every argument
   * already checked non-null.
   */
  private FragmentRealmeAudioCallBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAgree, @NonNull ImageView ivDeny, @NonNull LinearLayout llAgree,
      @NonNull LinearLayout llMoreAction, @NonNull LinearLayout lnMuteAndMessage,
      @NonNull TextView tvAccept, @NonNull TextView tvBluetooth, @NonNull TextView tvDecline,
      @NonNull TextView tvKeypad, @NonNull TextView tvMessage, @NonNull TextView tvMute1,
      @NonNull TextView tvMute2, @NonNull TextView tvName, @NonNull TextView tvPhone,
      @NonNull TextView tvShare, @NonNull TextView tvSpeaker, @NonNull TextView tvTime,
      @NonNull TextView tvVideoCall, @NonNull View vEmpty) {
    this.rootView = rootView;
    this.ivAgree = ivAgree;
    this.ivDeny = ivDeny;
    this.llAgree = llAgree;
    this.llMoreAction = llMoreAction;
    this.lnMuteAndMessage = lnMuteAndMessage;
    this.tvAccept = tvAccept;
    this.tvBluetooth = tvBluetooth;
    this.tvDecline = tvDecline;
    this.tvKeypad = tvKeypad;
    this.tvMessage = tvMessage;
    this.tvMute1 = tvMute1;
    this.tvMute2 = tvMute2;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvShare = tvShare;
    this.tvSpeaker = tvSpeaker;
    this.tvTime = tvTime;
    this.tvVideoCall = tvVideoCall;
    this.vEmpty = vEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRealmeAudioCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root has no parent layout parameters
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRealmeAudioCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attach is forced to false so the inflater
    // returns the layout root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.fragment_realme_audio_call, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRealmeAudioCallBinding bind(@NonNull View rootView) {
    // Declared outside the block so its last value survives a break and identifies the failed
    // lookup.
    int id;
    // Order matters only for reporting. If v_Empty and tv_accept were both missing, the exception
    // names tv_accept, the sixth id checked, since v_Empty is the nineteenth.
    missingId: {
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

      id = R.id.ll_agree;
      LinearLayout llAgree = ViewBindings.findChildViewById(rootView, id);
      if (llAgree == null) {
        break missingId;
      }

      id = R.id.ll_more_action;
      LinearLayout llMoreAction = ViewBindings.findChildViewById(rootView, id);
      if (llMoreAction == null) {
        break missingId;
      }

      id = R.id.ln_mute_and_message;
      LinearLayout lnMuteAndMessage = ViewBindings.findChildViewById(rootView, id);
      if (lnMuteAndMessage == null) {
        break missingId;
      }

      id = R.id.tv_accept;
      TextView tvAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tv_bluetooth;
      TextView tvBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetooth == null) {
        break missingId;
      }

      id = R.id.tv_decline;
      TextView tvDecline = ViewBindings.findChildViewById(rootView, id);
      if (tvDecline == null) {
        break missingId;
      }

      id = R.id.tv_keypad;
      TextView tvKeypad = ViewBindings.findChildViewById(rootView, id);
      if (tvKeypad == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_mute_1;
      TextView tvMute1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMute1 == null) {
        break missingId;
      }

      id = R.id.tv_mute_2;
      TextView tvMute2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMute2 == null) {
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

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_speaker;
      TextView tvSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeaker == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_video_call;
      TextView tvVideoCall = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoCall == null) {
        break missingId;
      }

      id = R.id.v_Empty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed. The cast fails with ClassCastException if
      // the root is not a LinearLayout.
      return new FragmentRealmeAudioCallBinding((LinearLayout) rootView, ivAgree, ivDeny, llAgree,
          llMoreAction, lnMuteAndMessage, tvAccept, tvBluetooth, tvDecline, tvKeypad, tvMessage,
          tvMute1, tvMute2, tvName, tvPhone, tvShare, tvSpeaker, tvTime, tvVideoCall, vEmpty);
    }
    // Converts the numeric id to its full resource name for the message, then throws
    // NullPointerException so the failure happens at bind time rather than on later field use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
