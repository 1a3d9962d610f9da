/*
 * Binds a profile header that an including layout has already inflated: an avatar image, a name
 * and a list of member avatars. bind finds ivAvatar, tvName and rvMemberAvatar by id in that order
 * and wraps them with the root cast to ConstraintLayout. The first missing id stops the lookups
 * and is named in a NullPointerException. There are no inflate methods, so callers always supply
 * the root themselves.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for an included layout; it has only bind, the including layout inflates it.
 */
public final class ProfileHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final RecyclerView rvMemberAvatar;

  public ProfileHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivAvatar,
      @NonNull AppCompatTextView tvName,
      @NonNull RecyclerView rvMemberAvatar) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.rvMemberAvatar = rvMemberAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivAvatar;
      // findViewById walks the root's subtree depth first and returns the first view with this id.
      AppCompatImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.rvMemberAvatar;
      RecyclerView rvMemberAvatar = rootView.findViewById(id);
      if (rvMemberAvatar == null) {
        break missingId;
      }

      // All three children exist at this point, so only a root that is not a ConstraintLayout can
      // still fail, with a ClassCastException.
      return new ProfileHeaderBinding((ConstraintLayout) rootView, ivAvatar, tvName, rvMemberAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
