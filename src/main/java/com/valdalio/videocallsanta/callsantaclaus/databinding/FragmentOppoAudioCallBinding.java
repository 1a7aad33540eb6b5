/*
 * Wraps an audio-call screen's inflated view tree so callers reach its fourteen required child
 * views through typed final fields instead of repeated lookups. Callers enter through inflate,
 * which builds the tree from the layout resource and hands its root to bind, or they call bind
 * directly on a tree they already hold. bind looks each id up in a fixed order. It either builds
 * the object through the private constructor or throws, naming the first id it could not find.
 * Each instance only holds references into the one tree it was bound to.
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

public final class FragmentOppoAudioCallBinding implements ViewBinding {
  /**
   * rootView is the LinearLayout handed to bind. It stays private and is exposed only through
   * getRoot, so the ViewBinding contract returns the same object on every call.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnEndAudio is typed as a LinearLayout, not a Button, so callers must treat it as a container
   * when attaching listeners or changing content.
   */
  @NonNull
  public final LinearLayout btnEndAudio;

  @NonNull
  public final ImageView ivAgree;

  @NonNull
  public final ImageView ivDeny;

  @NonNull
  public final LinearLayout llMoreAction;

  @NonNull
  public final LinearLayout llSlideToAnswer;

  @NonNull
  public final TextView tvAddCall;

  @NonNull
  public final TextView tvHold;

  @NonNull
  public final TextView tvMute;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvVideoCall;

  /**
   * The constructor is private, so bind is the only way to get an instance, and every field is
   * non-null by the time a caller sees it.
   */
  private FragmentOppoAudioCallBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnEndAudio, @NonNull ImageView ivAgree, @NonNull ImageView ivDeny,
      @NonNull LinearLayout llMoreAction, @NonNull LinearLayout llSlideToAnswer,
      @NonNull TextView tvAddCall, @NonNull TextView tvHold, @NonNull TextView tvMute,
      @NonNull TextView tvName, @NonNull TextView tvNote, @NonNull TextView tvPhone,
      @NonNull TextView tvRecord, @NonNull TextView tvTime, @NonNull TextView tvVideoCall) {
    this.rootView = rootView;
    this.btnEndAudio = btnEndAudio;
    this.ivAgree = ivAgree;
    this.ivDeny = ivDeny;
    this.llMoreAction = llMoreAction;
    this.llSlideToAnswer = llSlideToAnswer;
    this.tvAddCall = tvAddCall;
    this.tvHold = tvHold;
    this.tvMute = tvMute;
    this.tvName = tvName;
    this.tvNote = tvNote;
    this.tvPhone = tvPhone;
    this.tvRecord = tvRecord;
    this.tvTime = tvTime;
    this.tvVideoCall = tvVideoCall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOppoAudioCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created without parent layout parameters and
    // left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOppoAudioCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is always false here and is done separately below, so bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_oppo_audio_call, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOppoAudioCallBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after any break, it still holds the id
    // whose lookup just failed, which the error message below reports.
    int id;
    // Each lookup breaks out on null, so the first missing view in this order is the one reported.
    // For example, if both iv_agree and tv_hold are absent, the message names iv_agree, because it
    // is checked second and tv_hold seventh.
    missingId: {
      id = R.id.btnEndAudio;
      LinearLayout btnEndAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnEndAudio == null) {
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

      id = R.id.ll_slide_to_answer;
      LinearLayout llSlideToAnswer = ViewBindings.findChildViewById(rootView, id);
      if (llSlideToAnswer == null) {
        break missingId;
      }

      id = R.id.tv_add_call;
      TextView tvAddCall = ViewBindings.findChildViewById(rootView, id);
      if (tvAddCall == null) {
        break missingId;
      }

      id = R.id.tv_hold;
      TextView tvHold = ViewBindings.findChildViewById(rootView, id);
      if (tvHold == null) {
        break missingId;
      }

      id = R.id.tv_mute;
      TextView tvMute = ViewBindings.findChildViewById(rootView, id);
      if (tvMute == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_note;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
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

      // Reached only when all fourteen lookups succeed. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new FragmentOppoAudioCallBinding((LinearLayout) rootView, btnEndAudio, ivAgree, ivDeny,
          llMoreAction, llSlideToAnswer, tvAddCall, tvHold, tvMute, tvName, tvNote, tvPhone,
          tvRecord, tvTime, tvVideoCall);
    }
    // getResourceName turns the numeric id into its package:type/name form so the exception text
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
