/*
 * Holds the views of the member-avatar footer item, which are a ConstraintLayout root and a
 * member-count text view. The inflate overloads build item_member_avatar_footer and pass the root
 * to bind(). bind() looks up tvMemberCount and returns both views, or it throws naming that id.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for the layout item_member_avatar_footer.
 */
public final class ItemMemberAvatarFooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvMemberCount;

  public ItemMemberAvatarFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvMemberCount) {
    this.rootView = rootView;
    this.tvMemberCount = tvMemberCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberAvatarFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Because parent is null, the root is returned with no LayoutParams from its XML layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberAvatarFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent but not attaching lets parent produce LayoutParams while inflate still
    // returns the footer root. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_member_avatar_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberAvatarFooterBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The id is set before the lookup so that the exception below can name it if the view is
      // missing.
      id = R.id.tvMemberCount;
      AppCompatTextView tvMemberCount = rootView.findViewById(id);
      if (tvMemberCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new ItemMemberAvatarFooterBinding((ConstraintLayout) rootView, tvMemberCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message always ends in ":id/tvMemberCount", as tvMemberCount is the only required child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
