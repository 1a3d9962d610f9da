/*
 * Binds the chat friend list item, giving typed access to its root ConstraintLayout, an icon, a
 * name text and a divider. inflate creates the item from R.layout.item_chat_friend, attaches it
 * only on request, and passes the root to bind. bind checks iconView, tvName and divider in that
 * order, and constructs the binding only once all three are found.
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
 * View binding for the layout item_chat_friend.
 */
public final class ItemChatFriendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Kept as a plain View, so the layout may use any view type for it.
   */
  @NonNull
  public final View divider;

  public ItemChatFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconView,
      @NonNull AppCompatTextView tvName,
      @NonNull View divider) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.tvName = tvName;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false so that the returned view is the item root. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_chat_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatFriendBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iconView;
      AppCompatImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.divider;
      // Because divider is looked up as a plain View, no type mismatch can be raised for it,
      // unlike the two lookups above.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The cast requires the item root to be a ConstraintLayout.
      return new ItemChatFriendBinding((ConstraintLayout) rootView, iconView, tvName, divider);
    }
    // Example: if only divider is missing, iconView and tvName were found, id is R.id.divider, and
    // the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
