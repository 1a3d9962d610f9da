/*
 * Binds an already-inflated card layout and exposes its image and label as typed fields. Only bind
 * is offered, so the view tree must be inflated by the caller. bind checks five children in order
 * and throws with the resource name of the first one missing.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.ViewIds;

public final class CardImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView label;

  /**
   * Receives the icon container, wrapper and action view as well, but keeps only the root, image
   * and label as fields.
   */
  public CardImageBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView iconImage,
      @NonNull ConstraintLayout iconContainer, @NonNull CardView iconWrapper,
      @NonNull AppCompatImageView iconAction, @NonNull AppCompatTextView label) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardImageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: image, container, wrapper, action, label. When several views
    // are absent, the earliest one in this order is the one reported.
    missingId: {
      id = ViewIds.cardIconImage;
      AppCompatImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.iconContainer;
      ConstraintLayout iconContainer = rootView.findViewById(id);
      if (iconContainer == null) {
        break missingId;
      }

      id = ViewIds.iconWrapper;
      CardView iconWrapper = rootView.findViewById(id);
      if (iconWrapper == null) {
        break missingId;
      }

      id = ViewIds.iconAction;
      AppCompatImageView iconAction = rootView.findViewById(id);
      if (iconAction == null) {
        break missingId;
      }

      id = ViewIds.cardLabel;
      AppCompatTextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // The cast assumes the bound root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new CardImageBinding((ConstraintLayout) rootView, iconImage, iconContainer,
          iconWrapper, iconAction, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
