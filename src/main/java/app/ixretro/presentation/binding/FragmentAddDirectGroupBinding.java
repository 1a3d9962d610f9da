/*
 * Binds fragment_add_direct_group: a close icon, a search bar, two RecyclerViews, a
 * ConstraintLayout Group and an included empty-state layout. inflate produces the root and bind
 * resolves each id in order. The included view is wrapped in its own LayoutEmptyBinding, so
 * callers reach its children through layoutEmpty. The first id that cannot be found stops bind
 * with a NullPointerException naming it, and no partial binding is returned.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;
import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

/**
 * View binding for the layout fragment_add_direct_group.
 */
public final class FragmentAddDirectGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final CustomSearchBar searchBar;

  @NonNull
  public final RecyclerView rvContactFriends;

  @NonNull
  public final RecyclerView suggestionList;

  /**
   * A Group sits in the layout tree as a view, so findViewById locates it like any widget.
   */
  @NonNull
  public final Group groupRvViews;

  /**
   * Wraps the included layout; its children are reached through this nested binding, not through
   * this class.
   */
  @NonNull
  public final LayoutEmptyBinding layoutEmpty;

  public FragmentAddDirectGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose,
      @NonNull CustomSearchBar searchBar,
      @NonNull RecyclerView rvContactFriends,
      @NonNull RecyclerView suggestionList,
      @NonNull Group groupRvViews,
      @NonNull LayoutEmptyBinding layoutEmpty) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.searchBar = searchBar;
    this.rvContactFriends = rvContactFriends;
    this.suggestionList = suggestionList;
    this.groupRvViews = groupRvViews;
    this.layoutEmpty = layoutEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddDirectGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Never attaches, so passing a null parent is allowed here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddDirectGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so this layout's own root comes back; a non-null parent still supplies
    // layout params for it.
    View root = inflater.inflate(R.layout.fragment_add_direct_group, parent, false);
    if (attachToParent) {
      // Attached after inflating; bind still runs afterwards and may throw with the root already
      // inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddDirectGroupBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivClose;
      AppCompatImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.searchBar;
      CustomSearchBar searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.rvContactFriends;
      RecyclerView rvContactFriends = rootView.findViewById(id);
      if (rvContactFriends == null) {
        break missingId;
      }

      id = R.id.suggestionList;
      RecyclerView suggestionList = rootView.findViewById(id);
      if (suggestionList == null) {
        break missingId;
      }

      id = R.id.groupRvViews;
      Group groupRvViews = rootView.findViewById(id);
      if (groupRvViews == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      // Looked up as a plain View because only its existence is checked here;
      // LayoutEmptyBinding.bind then resolves the children inside it.
      View layoutEmptyView = rootView.findViewById(id);
      if (layoutEmptyView == null) {
        break missingId;
      }
      // If the included layout lacks one of its own views, the nested bind throws here, naming
      // that id rather than one from this layout.
      LayoutEmptyBinding layoutEmpty = LayoutEmptyBinding.bind(layoutEmptyView);

      // Arguments must follow the constructor order; rvContactFriends and suggestionList share a
      // type, so swapping them would compile.
      return new FragmentAddDirectGroupBinding((ConstraintLayout) rootView, ivClose, searchBar, rvContactFriends, suggestionList, groupRvViews, layoutEmpty);
    }
    // Reached only by a break, with id still holding the failed lookup's resource id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
