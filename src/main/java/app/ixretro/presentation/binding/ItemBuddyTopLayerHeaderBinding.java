/*
 * Binds the header item of the buddy top layer, exposing its root ConstraintLayout, a text view
 * and an image. inflate creates the item from R.layout.item_buddy_top_layer_header and passes the
 * unattached root to bind. bind checks tvText before image and builds the binding only when both
 * are found. Because the checks run in that order, the first absent view in that order decides the
 * error message.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for the layout item_buddy_top_layer_header.
 */
public final class ItemBuddyTopLayerHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvText;

  @NonNull
  public final AppCompatImageView image;

  public ItemBuddyTopLayerHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvText,
      @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.tvText = tvText;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBuddyTopLayerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBuddyTopLayerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false so that the returned view is the item root. A true attachToParent
    // with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.item_buddy_top_layer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBuddyTopLayerHeaderBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvText;
      AppCompatTextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.image;
      // A view under R.id.image that is not an AppCompatImageView throws ClassCastException at
      // this assignment.
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // The cast requires the item root to be a ConstraintLayout.
      return new ItemBuddyTopLayerHeaderBinding((ConstraintLayout) rootView, tvText, image);
    }
    // Example: with both views missing, id is still R.id.tvText, because the block is left before
    // image is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
