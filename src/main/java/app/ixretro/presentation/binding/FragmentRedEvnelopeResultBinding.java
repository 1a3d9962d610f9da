/*
 * Binds R.layout.fragment_red_evnelope_result: a ConstraintLayout root holding two image views and
 * three text views, all kept as fields. inflate inflates detached, optionally attaches, then
 * binds. bind looks up ivClose, endImage, tvTitle, tvSubTitle and tvDescription in that order and
 * stops at the first one missing, throwing a NullPointerException with its resource name.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for the layout fragment_red_evnelope_result.
 */
public final class FragmentRedEvnelopeResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView endImage;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvDescription;

  /**
   * Stores its arguments with no checks, so non-null fields are guaranteed only for bindings made
   * by bind.
   */
  public FragmentRedEvnelopeResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView endImage,
      @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvSubTitle,
      @NonNull AppCompatTextView tvDescription) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.endImage = endImage;
    this.tvTitle = tvTitle;
    this.tvSubTitle = tvSubTitle;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRedEvnelopeResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRedEvnelopeResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_red_evnelope_result, parent, false);
    // The root is attached before bind runs, so a bind failure leaves it in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRedEvnelopeResultBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivClose;
      // findViewById's generic result is cast on assignment, so a view of another class under this
      // id throws ClassCastException rather than breaking out.
      AppCompatImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.endImage;
      AppCompatImageView endImage = rootView.findViewById(id);
      if (endImage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new FragmentRedEvnelopeResultBinding((ConstraintLayout) rootView, ivClose, endImage, tvTitle, tvSubTitle, tvDescription);
    }
    // Example: if ivClose and endImage exist but tvTitle does not, id is R.id.tvTitle, and that
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
