/*
 * Binds R.layout.fragment_report: an icon, a RadioGroup of reasons and a confirm button under a
 * ConstraintLayout root. inflate inflates detached, optionally attaches, then binds. bind checks
 * iconView, rgReason and btnAgree in that order and throws a NullPointerException naming the first
 * one missing.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for the layout fragment_report.
 */
public final class FragmentReportBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconView;

  /**
   * A plain RadioGroup; the checked option is read from it and is not stored in this binding.
   */
  @NonNull
  public final RadioGroup rgReason;

  @NonNull
  public final AppCompatButton btnAgree;

  /**
   * Stores its arguments without checks.
   */
  public FragmentReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconView,
      @NonNull RadioGroup rgReason,
      @NonNull AppCompatButton btnAgree) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.rgReason = rgReason;
    this.btnAgree = btnAgree;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already added to the parent stays there.
    return bind(root);
  }

  @NonNull
  public static FragmentReportBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iconView;
      AppCompatImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.rgReason;
      RadioGroup rgReason = rootView.findViewById(id);
      if (rgReason == null) {
        break missingId;
      }

      id = R.id.btnAgree;
      AppCompatButton btnAgree = rootView.findViewById(id);
      if (btnAgree == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentReportBinding((ConstraintLayout) rootView, iconView, rgReason, btnAgree);
    }
    // Example: if iconView is found but R.id.rgReason is not, id is R.id.rgReason, and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
