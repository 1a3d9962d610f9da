/*
 * Binds the candidate-users section for a root that the including layout has already inflated.
 * bind looks up five required children by id in a fixed order, stops at the first missing id, and
 * wraps the results in one instance. Two of those children are themselves included layouts. For
 * these, bind passes their roots to LayoutListHeaderBinding.bind and LayoutEmptyBinding.bind and
 * stores the nested bindings, so their views are reached through one more level of fields.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for an included layout; it has only bind, the including layout inflates it.
 */
public final class LayoutCandidateUsersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This is a nested binding, so the header's views are reached as layoutCandidateHeader.tvTitle
   * and the like, and its root through layoutCandidateHeader.getRoot().
   */
  @NonNull
  public final LayoutListHeaderBinding layoutCandidateHeader;

  @NonNull
  public final RecyclerView rvSelectedUsers;

  @NonNull
  public final AppCompatTextView tvSelectedEmptyText;

  @NonNull
  public final RecyclerView rvCandidateUsers;

  @NonNull
  public final LayoutEmptyBinding layoutCandidateEmpty;

  public LayoutCandidateUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutListHeaderBinding layoutCandidateHeader,
      @NonNull RecyclerView rvSelectedUsers,
      @NonNull AppCompatTextView tvSelectedEmptyText,
      @NonNull RecyclerView rvCandidateUsers,
      @NonNull LayoutEmptyBinding layoutCandidateEmpty) {
    this.rootView = rootView;
    this.layoutCandidateHeader = layoutCandidateHeader;
    this.rvSelectedUsers = rvSelectedUsers;
    this.tvSelectedEmptyText = tvSelectedEmptyText;
    this.rvCandidateUsers = rvCandidateUsers;
    this.layoutCandidateEmpty = layoutCandidateEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCandidateUsersBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.layoutCandidateHeader;
      View layoutCandidateHeaderView = rootView.findViewById(id);
      if (layoutCandidateHeaderView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining ids are checked. A child missing inside the
      // header therefore throws from LayoutListHeaderBinding.bind with that child's id, even if
      // rvSelectedUsers is also missing.
      LayoutListHeaderBinding layoutCandidateHeader = LayoutListHeaderBinding.bind(layoutCandidateHeaderView);

      id = R.id.rvSelectedUsers;
      RecyclerView rvSelectedUsers = rootView.findViewById(id);
      if (rvSelectedUsers == null) {
        break missingId;
      }

      id = R.id.tvSelectedEmptyText;
      AppCompatTextView tvSelectedEmptyText = rootView.findViewById(id);
      if (tvSelectedEmptyText == null) {
        break missingId;
      }

      id = R.id.rvCandidateUsers;
      RecyclerView rvCandidateUsers = rootView.findViewById(id);
      if (rvCandidateUsers == null) {
        break missingId;
      }

      id = R.id.layoutCandidateEmpty;
      View layoutCandidateEmptyView = rootView.findViewById(id);
      if (layoutCandidateEmptyView == null) {
        break missingId;
      }
      // LayoutEmptyBinding.bind casts this view to ConstraintLayout, so the included empty-state
      // root must be one, or a ClassCastException is thrown here.
      LayoutEmptyBinding layoutCandidateEmpty = LayoutEmptyBinding.bind(layoutCandidateEmptyView);

      return new LayoutCandidateUsersBinding((ConstraintLayout) rootView, layoutCandidateHeader, rvSelectedUsers, tvSelectedEmptyText, rvCandidateUsers, layoutCandidateEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
