/*
 * Wraps the preview toolbar layout, whose root is itself an AppCompatCheckedTextView, so the
 * binding has no child fields and getRoot() returns that view. inflate builds it from
 * R.layout.layout_preview_media_toolbar, and bind only checks for null and casts. A root of
 * another type throws a ClassCastException.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for the layout layout_preview_media_toolbar.
 */
public final class LayoutPreviewMediaToolbarBinding implements ViewBinding {
  @NonNull
  public final AppCompatCheckedTextView rootView;

  public LayoutPreviewMediaToolbarBinding(@NonNull AppCompatCheckedTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatCheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPreviewMediaToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPreviewMediaToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // There are no children to look up, so bind after this line cannot fail on a missing id, only
    // on the cast.
    View root = inflater.inflate(R.layout.layout_preview_media_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPreviewMediaToolbarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutPreviewMediaToolbarBinding((AppCompatCheckedTextView) rootView);
  }
}
