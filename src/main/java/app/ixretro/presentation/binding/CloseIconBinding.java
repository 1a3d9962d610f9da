/*
 * Gives typed access to the views of the close_icon layout. Both inflate overloads end in bind,
 * which looks up four ids in order, throws with the first missing id's resource name, and
 * otherwise builds the binding. Three of the found views plus the root are kept as public final
 * fields.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

public final class CloseIconBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  /**
   * Holds the view with id header_icon.
   */
  @NonNull
  public final AppCompatImageView icon;

  /**
   * Holds the view with id subtitle_text.
   */
  @NonNull
  public final AppCompatTextView titleText;

  public CloseIconBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageButton closeButton, @NonNull Guideline guideline,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView titleText) {
    this.rootView = root;
    this.closeButton = closeButton;
    this.icon = icon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The view must be a ConstraintLayout, or the cast in the return throws ClassCastException once
   * all four lookups pass. The guideline id is required even though only its presence is checked
   * here.
   */
  @NonNull
  public static CloseIconBinding bind(@NonNull View view) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.close_button;
      AppCompatImageButton closeButton = view.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = view.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.header_icon;
      AppCompatImageView icon = view.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView titleText = view.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new CloseIconBinding((ConstraintLayout) view, closeButton, guideline, icon, titleText
         );
    }
    // For example, if close_button is absent, the loop never reaches guideline, and the message
    // names close_button's full resource name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Uses no parent, so the root's layout_ attributes are not turned into layout params and nothing
   * is attached.
   */
  @NonNull
  public static CloseIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloseIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.close_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
