/*
 * Wraps a layout whose binding exposes only its root ConstraintLayout. Because there are no child
 * views to find, bind does no id lookups: it throws a NullPointerException naming rootView when
 * given null, and otherwise casts the view.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for an included layout; it has only bind, the including layout inflates it.
 */
public final class IncludedLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public IncludedLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new IncludedLayoutBinding((ConstraintLayout) rootView);
  }
}
