/*
 * Wraps an info view that already sits in a hierarchy, after checking that it contains an image
 * child and a text child. It has no inflate, so it is applied to a view found inside a larger
 * layout, as MainScreenBinding and SearchScreenBinding do with their info child.
 */
package app.ixretro.presentation.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.ViewIds;

public final class InfoBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public InfoBinding(ConstraintLayout rootView, AppCompatImageView imageView,
      TextView infoText) {
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Both children are required. The first one missing ends in a NullPointerException naming its
   * resource, and a root that is not a ConstraintLayout throws ClassCastException.
   */
  public static InfoBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.infoImage;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.infoText;
      TextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      return new InfoBinding((ConstraintLayout) rootView, imageView, infoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
