/*
 * Wraps an image view that is itself the whole included layout, so getRoot() returns the
 * AppCompatImageView and there are no child fields. bind checks for null and casts, failing with a
 * ClassCastException for any other view type.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for an included layout; it has only bind, the including layout inflates it.
 */
public final class LayoutImageBinding implements ViewBinding {
  @NonNull
  public final AppCompatImageView rootView;

  public LayoutImageBinding(@NonNull AppCompatImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutImageBinding((AppCompatImageView) rootView);
  }
}
