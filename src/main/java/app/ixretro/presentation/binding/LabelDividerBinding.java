/*
 * Wraps an already inflated divider root in a binding. bind looks up no children, so it only
 * rejects null and casts the root to ConstraintLayout, which throws a ClassCastException for any
 * other view type.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for an included layout; it has only bind, the including layout inflates it.
 */
public final class LabelDividerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public LabelDividerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelDividerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LabelDividerBinding((ConstraintLayout) rootView);
  }
}
