/*
 * Holds the views of a media-selection cell. These are a ConstraintLayout root, a nested
 * LayoutImageBinding for the media image, a FrameLayout inset around a checked text view, and a
 * mask view. The inflate overloads build item_media_selection and pass the root to bind(). bind()
 * resolves the four children in order. It wraps the ivMedia view in its own binding before
 * checking the rest.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for the layout item_media_selection.
 */
public final class ItemMediaSelectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Unlike the other fields, this holds a binding object rather than a view. It is built from the
   * view with id ivMedia by LayoutImageBinding.bind.
   */
  @NonNull
  public final LayoutImageBinding ivMedia;

  @NonNull
  public final FrameLayout flSelectedInset;

  @NonNull
  public final AppCompatCheckedTextView ctvSelected;

  @NonNull
  public final View mediaMask;

  public ItemMediaSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutImageBinding ivMedia,
      @NonNull FrameLayout flSelectedInset,
      @NonNull AppCompatCheckedTextView ctvSelected, @NonNull View mediaMask) {
    this.rootView = rootView;
    this.ivMedia = ivMedia;
    this.flSelectedInset = flSelectedInset;
    this.ctvSelected = ctvSelected;
    this.mediaMask = mediaMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is returned without LayoutParams from its XML layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached returns the cell root itself. parent, when non-null, still yields
    // LayoutParams, and attachToParent true with null parent fails at addView.
    View root = inflater.inflate(R.layout.item_media_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaSelectionBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivMedia;
      // This is found as a plain View first so that a missing ivMedia is reported with its id, as
      // for the other children.
      View ivMediaView = rootView.findViewById(id);
      if (ivMediaView == null) {
        break missingId;
      }
      // This call runs before flSelectedInset is checked. Anything it throws leaves bind() before
      // the remaining lookups.
      LayoutImageBinding ivMedia = LayoutImageBinding.bind(ivMediaView);

      id = R.id.flSelectedInset;
      FrameLayout flSelectedInset = rootView.findViewById(id);
      if (flSelectedInset == null) {
        break missingId;
      }

      id = R.id.ctvSelected;
      AppCompatCheckedTextView ctvSelected = rootView.findViewById(id);
      if (ctvSelected == null) {
        break missingId;
      }

      // mediaMask is typed as View, so any view type with this id is accepted.
      id = R.id.mediaMask;
      View mediaMask = rootView.findViewById(id);
      if (mediaMask == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemMediaSelectionBinding((ConstraintLayout) rootView, ivMedia, flSelectedInset, ctvSelected, mediaMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a cell missing only ctvSelected gives a message ending in ":id/ctvSelected".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
