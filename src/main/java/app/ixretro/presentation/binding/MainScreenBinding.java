/*
 * Binds the main screen layout. inflate builds it from LayoutIds.mainScreen, and bind resolves
 * nine required children by id in a fixed order. bind hands the info and section children to
 * InfoBinding.bind and LabelDividerBinding.bind, so each nested layout gets its own binding. A
 * missing id stops the lookup with a NullPointerException naming it. The result exposes the
 * buttons, search bar, list, title text and the two nested bindings as final fields.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class MainScreenBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageButton menuButton;

  public final AppCompatButton filterButton;

  public final RecyclerView itemList;

  public final CustomSearchBar searchBar;

  /**
   * Nested binding for the view with id info, created inside bind.
   */
  public final InfoBinding infoBinding;

  /**
   * Holds the view with id screenTitle.
   */
  public final AppCompatTextView emptyText;

  public final LabelDividerBinding sectionBinding;

  /**
   * Parameters arrive in the same order as the lookups in bind.
   */
  public MainScreenBinding(ConstraintLayout rootView,
      AppCompatImageButton menuButton, AppCompatButton filterButton,
      CustomSearchBar searchBar, View bgTop, InfoBinding infoBinding,
      LabelDividerBinding sectionBinding, RecyclerView itemList,
      ConstraintLayout rootScreen, AppCompatTextView emptyText) {
    this.rootView = rootView;
    this.menuButton = menuButton;
    this.filterButton = filterButton;
    this.searchBar = searchBar;
    this.infoBinding = infoBinding;
    this.sectionBinding = sectionBinding;
    this.itemList = itemList;
    this.emptyText = emptyText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MainScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.mainScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainScreenBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.menuButton;
      AppCompatImageButton menuButton = rootView.findViewById(id);
      if (menuButton == null) {
        break missingId;
      }

      id = ViewIds.filterButton;
      AppCompatButton filterButton = rootView.findViewById(id);
      if (filterButton == null) {
        break missingId;
      }

      id = ViewIds.searchBar;
      CustomSearchBar searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      // The bgTop view is required: bind fails when it is absent.
      id = ViewIds.bgTop;
      View bgTop = rootView.findViewById(id);
      if (bgTop == null) {
        break missingId;
      }

      id = ViewIds.info;
      View info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }
      // InfoBinding.bind runs its own checks on the info subtree. A child missing there throws
      // from InfoBinding with that child's id, and the exception leaves this method directly
      // instead of going through its error path.
      InfoBinding infoBinding = InfoBinding.bind(info);

      id = ViewIds.section;
      View section = rootView.findViewById(id);
      if (section == null) {
        break missingId;
      }
      // The nested binding is built only after the section view is found. Any exception from
      // LabelDividerBinding.bind propagates out of this method unchanged.
      LabelDividerBinding sectionBinding = LabelDividerBinding.bind(section);

      id = ViewIds.itemList;
      RecyclerView itemList = rootView.findViewById(id);
      if (itemList == null) {
        break missingId;
      }

      // The rootScreen view is also required before the binding can be built.
      id = ViewIds.rootScreen;
      ConstraintLayout rootScreen = rootView.findViewById(id);
      if (rootScreen == null) {
        break missingId;
      }

      // The view with id screenTitle fills emptyText.
      id = ViewIds.screenTitle;
      AppCompatTextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      return new MainScreenBinding((ConstraintLayout) rootView, menuButton, filterButton, searchBar,
          bgTop, infoBinding, sectionBinding, itemList, rootScreen, emptyText);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
