/*
 * Binds a menu row inflated from rating_box_layout, holding a divider, an icon and a label under a
 * ConstraintLayout root. inflate() builds the layout and hands its root to bind(). bind() resolves
 * the three children in order and builds the binding only when all are found. Unlike the
 * neighbouring bindings, there is no single-argument inflate, so callers always pass a parent
 * argument, which may be null when not attaching.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * Binding for rating_box_layout; every view it holds is required, and none may be null after
 * bind().
 */
public final class ItemPopMenuBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * The field name differs from its resource id. It holds the view found under R.id.divider, which
   * the constructor receives as divider.
   */
  public final View ivDivider;

  public final AppCompatImageView iconView;

  public final AppCompatTextView labelView;

  public ItemPopMenuBinding(ConstraintLayout rootView, View divider,
      AppCompatImageView iconView, AppCompatTextView labelView) {
    this.rootView = rootView;
    this.ivDivider = divider;
    this.iconView = iconView;
    this.labelView = labelView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemPopMenuBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached first so bind() receives the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.rating_box_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up divider, iconView and labelView in that order; the first missing one ends the lookup.
   */
  public static ItemPopMenuBinding bind(View rootView) {
    // Stops at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iconView;
      AppCompatImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.labelView;
      AppCompatTextView labelView = rootView.findViewById(id);
      if (labelView == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemPopMenuBinding((ConstraintLayout) rootView, divider, iconView, labelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout with divider but no iconView gives a message ending in ":id/iconView".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
