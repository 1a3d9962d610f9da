/*
 * Gives a group's add-members screen typed access to its back and next buttons, member-count text
 * and search bar, plus an included candidate-users layout wrapped in its own binding. inflate
 * builds fragment_group_add_members detached, optionally attaches it, and calls bind. bind checks
 * five ids in order, then hands the included view to LayoutCandidateUsersBinding.bind before
 * constructing this binding. A failure inside that nested call therefore surfaces from it rather
 * than from the throw here.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;
import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

/**
 * View binding for the layout fragment_group_add_members.
 */
public final class FragmentGroupAddMembersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatTextView tvCurrentMemberCount;

  @NonNull
  public final CustomSearchBar searchBar;

  /**
   * A child binding built from the view under R.id.clCandidateUsers; the outer binding keeps no
   * separate reference to that view.
   */
  @NonNull
  public final LayoutCandidateUsersBinding clCandidateUsers;

  /**
   * Public and unchecked; only bind guarantees that every argument is non-null.
   */
  public FragmentGroupAddMembersBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnBack,
      @NonNull AppCompatButton btnNext,
      @NonNull AppCompatTextView tvCurrentMemberCount,
      @NonNull CustomSearchBar searchBar,
      @NonNull LayoutCandidateUsersBinding clCandidateUsers) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.tvCurrentMemberCount = tvCurrentMemberCount;
    this.searchBar = searchBar;
    this.clCandidateUsers = clCandidateUsers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupAddMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupAddMembersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself, which bind needs for the
    // ConstraintLayout cast.
    View root = inflater.inflate(R.layout.fragment_group_add_members, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent true requires a non-null parent despite
      // @Nullable.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupAddMembersBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnBack;
      AppCompatButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppCompatButton btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.tvCurrentMemberCount;
      AppCompatTextView tvCurrentMemberCount = rootView.findViewById(id);
      if (tvCurrentMemberCount == null) {
        break missingId;
      }

      id = R.id.searchBar;
      CustomSearchBar searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.clCandidateUsers;
      // Fetched as a plain View because only the nested binding needs its concrete type.
      View clCandidateUsersView = rootView.findViewById(id);
      if (clCandidateUsersView == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives null.
      LayoutCandidateUsersBinding clCandidateUsers = LayoutCandidateUsersBinding.bind(clCandidateUsersView);

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentGroupAddMembersBinding((ConstraintLayout) rootView, btnBack, btnNext, tvCurrentMemberCount, searchBar, clCandidateUsers);
    }
    // Example: if searchBar is absent, id holds R.id.searchBar, clCandidateUsers is never looked
    // up, and no nested binding is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
