/*
 * Binds the fragment_vivo_audio_call layout, a LinearLayout root holding 33 named child views, to
 * one public final field per view. inflate creates the tree and forwards its root to bind. bind
 * looks each id up in declaration order and stops at the first lookup that finds nothing, so the
 * constructor runs only when every child exists. Several ids here, such as iv_agree, tvName and
 * ll_more_action, also appear in FragmentSamSungAudioCallBinding. Each binding searches only the
 * tree it is given, so the shared ids do not clash.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdalio.videocallsanta.callsantaclaus.R;

public final class FragmentVivoAudioCallBinding implements ViewBinding {
  /**
   * Returned by getRoot. The constructor receives it as the root view cast to LinearLayout, not as
   * the result of any id lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names come from the ids by dropping underscores and capitalizing the letter after each
   * one: fr_circle gives frCircle, and iv_dot_xl_1 gives ivDotXl1.
   */
  @NonNull
  public final FrameLayout frCircle;

  @NonNull
  public final FrameLayout frContainer;

  @NonNull
  public final ImageView ivAgree;

  @NonNull
  public final ImageView ivCircleL;

  @NonNull
  public final ImageView ivCircleM;

  @NonNull
  public final ImageView ivCircleXl;

  @NonNull
  public final ImageView ivDeny;

  /**
   * Found by id iv_deny_2, a different view from ivDeny, which is found by iv_deny. Both must
   * exist for bind to succeed.
   */
  @NonNull
  public final ImageView ivDeny2;

  @NonNull
  public final ImageView ivDotL1;

  @NonNull
  public final ImageView ivDotL2;

  @NonNull
  public final ImageView ivDotM1;

  @NonNull
  public final ImageView ivDotM2;

  @NonNull
  public final ImageView ivDotXl1;

  @NonNull
  public final ImageView ivDotXl2;

  @NonNull
  public final ImageView ivHome;

  /**
   * Each LinearLayout field below is found by its own id. Like every other field here, it is
   * assigned once and is never null after a successful bind.
   */
  @NonNull
  public final LinearLayout llAgreeOrDeny;

  @NonNull
  public final LinearLayout llCircle;

  @NonNull
  public final LinearLayout llDot1;

  @NonNull
  public final LinearLayout llDot2;

  @NonNull
  public final LinearLayout llMoreAction;

  @NonNull
  public final TextView tvAddCall;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvKeypad;

  @NonNull
  public final TextView tvMute;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOnHold;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvReminder;

  @NonNull
  public final TextView tvSms;

  @NonNull
  public final TextView tvSpeaker;

  @NonNull
  public final TextView tvTime;

  /**
   * A child found by id view_root, not the layout root. getRoot returns rootView, while this field
   * is a descendant of it typed only as View.
   */
  @NonNull
  public final View viewRoot;

  /**
   * Takes the root plus 33 child views in the same order bind resolves them. Being private, it can
   * be reached only through bind.
   */
  private FragmentVivoAudioCallBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frCircle, @NonNull FrameLayout frContainer, @NonNull ImageView ivAgree,
      @NonNull ImageView ivCircleL, @NonNull ImageView ivCircleM, @NonNull ImageView ivCircleXl,
      @NonNull ImageView ivDeny, @NonNull ImageView ivDeny2, @NonNull ImageView ivDotL1,
      @NonNull ImageView ivDotL2, @NonNull ImageView ivDotM1, @NonNull ImageView ivDotM2,
      @NonNull ImageView ivDotXl1, @NonNull ImageView ivDotXl2, @NonNull ImageView ivHome,
      @NonNull LinearLayout llAgreeOrDeny, @NonNull LinearLayout llCircle,
      @NonNull LinearLayout llDot1, @NonNull LinearLayout llDot2,
      @NonNull LinearLayout llMoreAction, @NonNull TextView tvAddCall, @NonNull TextView tvContact,
      @NonNull TextView tvKeypad, @NonNull TextView tvMute, @NonNull TextView tvName,
      @NonNull TextView tvOnHold, @NonNull TextView tvPhone, @NonNull TextView tvRecord,
      @NonNull TextView tvReminder, @NonNull TextView tvSms, @NonNull TextView tvSpeaker,
      @NonNull TextView tvTime, @NonNull View viewRoot) {
    this.rootView = rootView;
    this.frCircle = frCircle;
    this.frContainer = frContainer;
    this.ivAgree = ivAgree;
    this.ivCircleL = ivCircleL;
    this.ivCircleM = ivCircleM;
    this.ivCircleXl = ivCircleXl;
    this.ivDeny = ivDeny;
    this.ivDeny2 = ivDeny2;
    this.ivDotL1 = ivDotL1;
    this.ivDotL2 = ivDotL2;
    this.ivDotM1 = ivDotM1;
    this.ivDotM2 = ivDotM2;
    this.ivDotXl1 = ivDotXl1;
    this.ivDotXl2 = ivDotXl2;
    this.ivHome = ivHome;
    this.llAgreeOrDeny = llAgreeOrDeny;
    this.llCircle = llCircle;
    this.llDot1 = llDot1;
    this.llDot2 = llDot2;
    this.llMoreAction = llMoreAction;
    this.tvAddCall = tvAddCall;
    this.tvContact = tvContact;
    this.tvKeypad = tvKeypad;
    this.tvMute = tvMute;
    this.tvName = tvName;
    this.tvOnHold = tvOnHold;
    this.tvPhone = tvPhone;
    this.tvRecord = tvRecord;
    this.tvReminder = tvReminder;
    this.tvSms = tvSms;
    this.tvSpeaker = tvSpeaker;
    this.tvTime = tvTime;
    this.viewRoot = viewRoot;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast to use
   * LinearLayout methods on the root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVivoAudioCallBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root has no parent to build layout params from.
    // attachToParent is false, so addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVivoAudioCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the call returns the inflated root instead of parent. Attachment, when
    // asked for, happens through addView before bind.
    View root = inflater.inflate(R.layout.fragment_vivo_audio_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, provided its root is a LinearLayout and all 33 ids
   * resolve under it. The first failing lookup decides which name the exception carries.
   */
  @NonNull
  public static FragmentVivoAudioCallBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // fr_circle is looked up first. If rootView is not a ViewGroup,
      // ViewBindings.findChildViewById has no children to search and returns null, so the
      // exception names fr_circle.
      id = R.id.fr_circle;
      FrameLayout frCircle = ViewBindings.findChildViewById(rootView, id);
      if (frCircle == null) {
        break missingId;
      }

      id = R.id.fr_container;
      FrameLayout frContainer = ViewBindings.findChildViewById(rootView, id);
      if (frContainer == null) {
        break missingId;
      }

      id = R.id.iv_agree;
      ImageView ivAgree = ViewBindings.findChildViewById(rootView, id);
      if (ivAgree == null) {
        break missingId;
      }

      id = R.id.iv_circle_l;
      ImageView ivCircleL = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleL == null) {
        break missingId;
      }

      id = R.id.iv_circle_m;
      ImageView ivCircleM = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleM == null) {
        break missingId;
      }

      id = R.id.iv_circle_xl;
      ImageView ivCircleXl = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleXl == null) {
        break missingId;
      }

      id = R.id.iv_deny;
      ImageView ivDeny = ViewBindings.findChildViewById(rootView, id);
      if (ivDeny == null) {
        break missingId;
      }

      // Lookup order follows field order. For example, if iv_deny_2 and tv_sms were both absent,
      // bind would stop here and report only iv_deny_2.
      id = R.id.iv_deny_2;
      ImageView ivDeny2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDeny2 == null) {
        break missingId;
      }

      id = R.id.iv_dot_l_1;
      ImageView ivDotL1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDotL1 == null) {
        break missingId;
      }

      id = R.id.iv_dot_l_2;
      ImageView ivDotL2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDotL2 == null) {
        break missingId;
      }

      id = R.id.iv_dot_m_1;
      ImageView ivDotM1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDotM1 == null) {
        break missingId;
      }

      id = R.id.iv_dot_m_2;
      ImageView ivDotM2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDotM2 == null) {
        break missingId;
      }

      id = R.id.iv_dot_xl_1;
      ImageView ivDotXl1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDotXl1 == null) {
        break missingId;
      }

      id = R.id.iv_dot_xl_2;
      ImageView ivDotXl2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDotXl2 == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.ll_agree_or_deny;
      LinearLayout llAgreeOrDeny = ViewBindings.findChildViewById(rootView, id);
      if (llAgreeOrDeny == null) {
        break missingId;
      }

      id = R.id.ll_circle;
      LinearLayout llCircle = ViewBindings.findChildViewById(rootView, id);
      if (llCircle == null) {
        break missingId;
      }

      id = R.id.ll_dot_1;
      LinearLayout llDot1 = ViewBindings.findChildViewById(rootView, id);
      if (llDot1 == null) {
        break missingId;
      }

      id = R.id.ll_dot_2;
      LinearLayout llDot2 = ViewBindings.findChildViewById(rootView, id);
      if (llDot2 == null) {
        break missingId;
      }

      id = R.id.ll_more_action;
      LinearLayout llMoreAction = ViewBindings.findChildViewById(rootView, id);
      if (llMoreAction == null) {
        break missingId;
      }

      id = R.id.tv_add_call;
      TextView tvAddCall = ViewBindings.findChildViewById(rootView, id);
      if (tvAddCall == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_keypad;
      TextView tvKeypad = ViewBindings.findChildViewById(rootView, id);
      if (tvKeypad == null) {
        break missingId;
      }

      id = R.id.tv_mute;
      TextView tvMute = ViewBindings.findChildViewById(rootView, id);
      if (tvMute == null) {
        break missingId;
      }

      // tvName and tvPhone use camel-case ids, unlike the snake-case ids around them, so their
      // field names match the ids as written.
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_on_hold;
      TextView tvOnHold = ViewBindings.findChildViewById(rootView, id);
      if (tvOnHold == null) {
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

      id = R.id.tv_reminder;
      TextView tvReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvReminder == null) {
        break missingId;
      }

      id = R.id.tv_sms;
      TextView tvSms = ViewBindings.findChildViewById(rootView, id);
      if (tvSms == null) {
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

      // Last lookup. Getting past it means all 33 children were found.
      id = R.id.view_root;
      View viewRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewRoot == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Many parameters share a
      // type, so swapping two ImageViews or two TextViews would still compile but fill the wrong
      // fields.
      return new FragmentVivoAudioCallBinding((LinearLayout) rootView, frCircle, frContainer,
          ivAgree, ivCircleL, ivCircleM, ivCircleXl, ivDeny, ivDeny2, ivDotL1, ivDotL2, ivDotM1,
          ivDotM2, ivDotXl1, ivDotXl2, ivHome, llAgreeOrDeny, llCircle, llDot1, llDot2, llMoreAction,
          tvAddCall, tvContact, tvKeypad, tvMute, tvName, tvOnHold, tvPhone, tvRecord, tvReminder,
          tvSms, tvSpeaker, tvTime, viewRoot);
    }
    // id here holds the last value assigned before the break, so the message names exactly the
    // view that was not found, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
