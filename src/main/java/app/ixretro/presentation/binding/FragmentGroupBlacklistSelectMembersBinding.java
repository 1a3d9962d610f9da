/*
 * Binds fragment_group_blacklist_select_members, which holds a back image button, a next button, a
 * CustomSearchBar and an included candidate-users section. inflate creates the tree without
 * attaching it, adds it to parent if asked, and hands the root to bind. bind looks up each child
 * in order and builds the object only if all four exist. The candidate-users section is bound
 * last, through LayoutCandidateUsersBinding, so its own checks run after the other three lookups
 * have passed.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;
import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

/**
 * View binding for the layout fragment_group_blacklist_select_members.
 */
public final class FragmentGroupBlacklistSelectMembersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Unlike btnBack in the admin and blacklist editor bindings, this back control is an
   * AppCompatImageButton. The view under R.id.btnBack must be of a compatible type, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final CustomSearchBar searchBar;

  @NonNull
  public final LayoutCandidateUsersBinding clCandidateUsers;

  public FragmentGroupBlacklistSelectMembersBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnBack, @NonNull AppCompatButton btnNext,
      @NonNull CustomSearchBar searchBar,
      @NonNull LayoutCandidateUsersBinding clCandidateUsers) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.searchBar = searchBar;
    this.clCandidateUsers = clCandidateUsers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupBlacklistSelectMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupBlacklistSelectMembersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_group_blacklist_select_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupBlacklistSelectMembersBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnBack;
      AppCompatImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppCompatButton btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.searchBar;
      CustomSearchBar searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.clCandidateUsers;
      // The included view is fetched as a plain View because only its presence is checked here.
      // The typed children inside it are resolved by LayoutCandidateUsersBinding.bind on the next
      // step.
      View clCandidateUsersView = rootView.findViewById(id);
      if (clCandidateUsersView == null) {
        break missingId;
      }
      LayoutCandidateUsersBinding clCandidateUsers = LayoutCandidateUsersBinding.bind(clCandidateUsersView);

      return new FragmentGroupBlacklistSelectMembersBinding((ConstraintLayout) rootView, btnBack, btnNext, searchBar, clCandidateUsers);
    }
    // Reached only after a break; id still holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
