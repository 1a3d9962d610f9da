/*
 * Gives typed access to three views inside an already inflated layout; there is no inflate method,
 * so callers pass a view they created. bind looks up the three ids in order, throws with the first
 * missing id's resource name, and otherwise keeps the root and two of the views.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

public final class ImageLabelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the view with id imageView.
   */
  @NonNull
  public final AppCompatImageView ivStartIcon;

  /**
   * Holds the view with id label_text_view.
   */
  @NonNull
  public final AppCompatTextView tvEndText;

  public ImageLabelBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView label, @NonNull AppCompatTextView mobileId) {
    this.rootView = root;
    this.ivStartIcon = image;
    this.tvEndText = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageLabelBinding bind(@NonNull View view) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.imageView;
      AppCompatImageView image = view.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.label_text_view;
      AppCompatTextView label = view.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // mobile_id must be present for bind to return.
      id = R.id.mobile_id;
      AppCompatTextView mobileId = view.findViewById(id);
      if (mobileId == null) {
        break missingId;
      }

      // Throws ClassCastException if the given view is not a ConstraintLayout.
      return new ImageLabelBinding((ConstraintLayout) view, image, label, mobileId);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
