/*
 * Wraps a header bar layout whose binding exposes only its root ConstraintLayout. Because there
 * are no child views to find, bind does no id lookups: it rejects a null view with a
 * NullPointerException naming rootView, and otherwise casts it.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for an included layout; it has only bind, the including layout inflates it.
 */
public final class HeaderBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public HeaderBarBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new HeaderBarBinding((ConstraintLayout) rootView);
  }
}
