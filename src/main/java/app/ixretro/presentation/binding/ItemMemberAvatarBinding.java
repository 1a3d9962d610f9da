/*
 * Holds the views of a member-avatar item, which are a ConstraintLayout root and one image view.
 * The inflate overloads build item_member_avatar and delegate to bind(). bind() returns the two
 * views together, or it throws naming the image id when that view is absent.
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
 * View binding for the layout item_member_avatar.
 */
public final class ItemMemberAvatarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  public ItemMemberAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root has no LayoutParams built from its XML layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false returns the item root itself for bind(). Attaching is done
    // afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_member_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberAvatarBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      // findViewById searches the root and all its descendants, so image may sit at any depth.
      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ItemMemberAvatarBinding((ConstraintLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With only one lookup, the message always ends in ":id/image", the name given by
    // getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
