/*
 * Binds the fragment_video_audio layout to eight typed child views under a ConstraintLayout root.
 * Both inflate overloads end in bind, and bind can also be called on a view that is already
 * inflated. bind resolves each id in a fixed order and builds the holder only when all eight are
 * found. The fields are public and final, so callers read them directly for the life of the
 * holder.
 */
package com.valdalio.videocallsanta.callsantaclaus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdalio.videocallsanta.callsantaclaus.R;

public final class FragmentVideoAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnDelete;

  @NonNull
  public final ImageView imgClear;

  @NonNull
  public final ImageView imgSelectAll;

  @NonNull
  public final ProgressBar progress;

  /**
   * Holds the RecyclerView found by id rcvFakeCall. The binding only stores the reference, so
   * setting an adapter and layout manager is left to the caller.
   */
  @NonNull
  public final RecyclerView rcvFakeCall;

  /**
   * A ConstraintLayout found by id rootCheck inside the tree. It is a separate view from the
   * private rootView that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootCheck;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvSelectAll;

  private FragmentVideoAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnDelete, @NonNull ImageView imgClear,
      @NonNull ImageView imgSelectAll, @NonNull ProgressBar progress,
      @NonNull RecyclerView rcvFakeCall, @NonNull ConstraintLayout rootCheck,
      @NonNull TextView tvNumber, @NonNull TextView tvSelectAll) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.imgClear = imgClear;
    this.imgSelectAll = imgSelectAll;
    this.progress = progress;
    this.rcvFakeCall = rcvFakeCall;
    this.rootCheck = rootCheck;
    this.tvNumber = tvNumber;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the inflated root has no parent to build its
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, the inflater uses it only to build layout params for the root.
    // Adding the root to parent is left to the attachToParent check below.
    View root = inflater.inflate(R.layout.fragment_video_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoAudioBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookup result is cast to the declared type on assignment. A view with id btnDelete
      // that is not an AppCompatButton therefore raises a ClassCastException rather than the
      // missing-view exception.
      id = R.id.btnDelete;
      AppCompatButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.imgClear;
      ImageView imgClear = ViewBindings.findChildViewById(rootView, id);
      if (imgClear == null) {
        break missingId;
      }

      id = R.id.imgSelectAll;
      ImageView imgSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectAll == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rcvFakeCall;
      RecyclerView rcvFakeCall = ViewBindings.findChildViewById(rootView, id);
      if (rcvFakeCall == null) {
        break missingId;
      }

      id = R.id.rootCheck;
      ConstraintLayout rootCheck = ViewBindings.findChildViewById(rootView, id);
      if (rootCheck == null) {
        break missingId;
      }

      id = R.id.tvNumber;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views. The root is cast to
      // ConstraintLayout here.
      return new FragmentVideoAudioBinding((ConstraintLayout) rootView, btnDelete, imgClear,
          imgSelectAll, progress, rcvFakeCall, rootCheck, tvNumber, tvSelectAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
