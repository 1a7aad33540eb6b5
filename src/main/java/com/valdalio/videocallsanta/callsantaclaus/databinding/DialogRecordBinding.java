/*
 * Binds the dialog_record layout and gives typed access to its ad frame, record image, button row
 * and four text views. The inflate overloads build the view tree from the layout and pass its root
 * to bind, and bind can also take a view that a caller already inflated. bind resolves every child
 * in one pass. It either returns a holder whose fields are all non-null or throws a
 * NullPointerException carrying the resource name of the first view it could not find.
 */
package com.valdalio.videocallsanta.callsantaclaus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdalio.videocallsanta.callsantaclaus.R;

public final class DialogRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final LinearLayout llButton;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvMaxTime;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvSave;

  private DialogRecordBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frAds,
      @NonNull ImageView ivRecord, @NonNull LinearLayout llButton, @NonNull TextView tvCancel,
      @NonNull TextView tvMaxTime, @NonNull TextView tvRecord, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.frAds = frAds;
    this.ivRecord = ivRecord;
    this.llButton = llButton;
    this.tvCancel = tvCancel;
    this.tvMaxTime = tvMaxTime;
    this.tvRecord = tvRecord;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here because attachToParent is applied on the next line
    // instead; a true value with a null parent ends in a NullPointerException from addView.
    View root = inflater.inflate(R.layout.dialog_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // Each failed lookup jumps past the return with id left at that lookup's id, so the message
    // below names exactly one view even if several are absent.
    missingId: {
      id = R.id.fr_ads;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.ll_button;
      LinearLayout llButton = ViewBindings.findChildViewById(rootView, id);
      if (llButton == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_max_time;
      TextView tvMaxTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxTime == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; a view of another type passed to bind throws
      // ClassCastException here.
      return new DialogRecordBinding((RelativeLayout) rootView, frAds, ivRecord, llButton, tvCancel,
          tvMaxTime, tvRecord, tvSave);
    }
    // getResourceName gives the full package:type/entry form, so a missing tv_save yields a
    // message ending in id/tv_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
