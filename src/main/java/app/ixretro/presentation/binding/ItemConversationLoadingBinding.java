/*
 * Holds the views of a loading row, which are a ConstraintLayout root and a single image view.
 * inflate() builds the row from item_conversation_loading and always finishes through bind().
 * bind() finds imageView under the root and returns both views together. If imageView is missing,
 * bind() throws a NullPointerException that names the missing resource id.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for the layout item_conversation_loading.
 */
public final class ItemConversationLoadingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  public ItemConversationLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the root comes back without LayoutParams from its XML layout_
    // attributes, and the view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The third argument is always false, so inflate returns the layout root itself. Attaching
    // happens separately below, and it requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_conversation_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationLoadingBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.imageView;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // findViewById also matches the root itself, but the root is cast separately. It must be a
      // ConstraintLayout or this line throws ClassCastException.
      return new ItemConversationLoadingBinding((ConstraintLayout) rootView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The id still holds R.id.imageView when the block is left, so the message names that id,
    // ending in ":id/imageView".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
