/*
 * Holds typed references to the views of the group members edit layout, each found once by id.
 * Both inflate overloads build the layout unattached, optionally add it to a parent, and pass its
 * root to bind. bind checks every required view in a fixed order and throws with the resource name
 * of the first one missing. The included header and empty-state layouts are wrapped in their own
 * bindings, built while bind runs, so their inner views are reached through those objects.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;
import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

/**
 * View binding for the layout fragment_group_members_edit.
 */
public final class FragmentGroupMembersEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatButton btnEdit;

  @NonNull
  public final CustomSearchBar searchBar;

  /**
   * A nested binding rather than a raw view, built from the included header view during bind.
   */
  @NonNull
  public final LayoutListHeaderBinding layoutHeader;

  @NonNull
  public final RecyclerView rvMembers;

  /**
   * A nested binding built from the included empty-state view, the last lookup in bind.
   */
  @NonNull
  public final LayoutEmptyBinding layoutEmpty;

  /**
   * Stores the views as given and checks none of them; bind is the path that guarantees each was
   * found.
   */
  public FragmentGroupMembersEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnBack,
      @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatButton btnEdit,
      @NonNull CustomSearchBar searchBar,
      @NonNull LayoutListHeaderBinding layoutHeader,
      @NonNull RecyclerView rvMembers,
      @NonNull LayoutEmptyBinding layoutEmpty) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.btnEdit = btnEdit;
    this.searchBar = searchBar;
    this.layoutHeader = layoutHeader;
    this.rvMembers = rvMembers;
    this.layoutEmpty = layoutEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupMembersEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupMembersEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return this layout's root, while parent
    // still supplies layout params. If attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_group_members_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupMembersEditBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnBack;
      AppCompatButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      AppCompatButton btnEdit = rootView.findViewById(id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.searchBar;
      CustomSearchBar searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      View layoutHeaderView = rootView.findViewById(id);
      if (layoutHeaderView == null) {
        break missingId;
      }
      // The header binding is built before rvMembers is checked, so a view missing inside the
      // header is reported by that binding before any later id here.
      LayoutListHeaderBinding layoutHeader = LayoutListHeaderBinding.bind(layoutHeaderView);

      id = R.id.rvMembers;
      RecyclerView rvMembers = rootView.findViewById(id);
      if (rvMembers == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      View layoutEmptyView = rootView.findViewById(id);
      if (layoutEmptyView == null) {
        break missingId;
      }
      LayoutEmptyBinding layoutEmpty = LayoutEmptyBinding.bind(layoutEmptyView);

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new FragmentGroupMembersEditBinding((ConstraintLayout) rootView, btnBack, tvTitle, btnEdit, searchBar, layoutHeader, rvMembers, layoutEmpty);
    }
    // Reached only after a break, so id still holds the lookup that returned null. For example, if
    // tvTitle is absent, id is R.id.tvTitle and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
