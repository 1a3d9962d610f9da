/*
 * Binds the buddy list item, giving typed access to its root ConstraintLayout, an image and a name
 * text. inflate builds the item from R.layout.item_buddy_list without attaching it, attaches it
 * afterwards only on request, and then calls bind. bind looks up image and then tvName. It builds
 * the binding only when both exist, so the fields are never null on a constructed instance.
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
 * View binding for the layout item_buddy_list.
 */
public final class ItemBuddyListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView tvName;

  public ItemBuddyListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.image = image;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBuddyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBuddyListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated unattached so that bind gets the item root. When attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.item_buddy_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBuddyListBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.image;
      // The assignment fixes the view type; a view under R.id.image that is not an
      // AppCompatImageView throws ClassCastException here.
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires the item root to be a ConstraintLayout.
      return new ItemBuddyListBinding((ConstraintLayout) rootView, image, tvName);
    }
    // Example: if image is missing, the block is left before tvName is searched for, so the
    // message names R.id.image even when tvName is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
