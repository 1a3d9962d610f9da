/*
 * Gives typed access to the views of the credit_card_folding_box layout. inflate creates the
 * layout, optionally attaches it and calls bind, which requires the ids image, icon_view and
 * result under the root. The first missing id ends the search and is reported by resource name.
 * The constructor keeps the root plus two views.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

public final class ImageTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the view with id icon_view, not the one with id image.
   */
  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView textView;

  /**
   * titleLayout receives the root view itself, so the same object arrives as both root and
   * titleLayout.
   */
  public ImageTextBinding(@NonNull ConstraintLayout root, @NonNull ImageView imageView,
      @NonNull AppCompatImageView iconView, @NonNull ConstraintLayout titleLayout,
      @NonNull TextView result) {
    this.rootView = root;
    this.imageView = iconView;
    this.textView = result;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextBinding bind(@NonNull View view) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.image;
      ImageView imageView = view.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.icon_view;
      AppCompatImageView iconView = view.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      // No lookup is done here; the root is cast directly. So a root that is not a
      // ConstraintLayout throws ClassCastException before result is looked up, even if result is
      // missing.
      ConstraintLayout titleLayout = (ConstraintLayout) view;

      id = R.id.result;
      TextView result = view.findViewById(id);
      if (result == null) {
        break missingId;
      }

      return new ImageTextBinding((ConstraintLayout) view, imageView, iconView, titleLayout,
          result);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.credit_card_folding_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
