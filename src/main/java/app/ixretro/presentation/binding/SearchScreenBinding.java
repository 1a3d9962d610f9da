/*
 * Binds the search screen layout. inflate builds it from LayoutIds.searchScreen, and bind checks
 * ten required ids, turning the info child into a nested InfoBinding along the way. The search
 * bar, group, image, two RecyclerViews and the nested binding are exposed as final fields. The
 * first id not found ends bind with a NullPointerException naming its resource.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.banner.AwesomeBanner;
import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class SearchScreenBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so changing this
   * field's visibility changes several views at once.
   */
  public final Group group;

  public final AppCompatImageView imageView;

  public final RecyclerView resultsList;

  public final InfoBinding infoBinding;

  public final RecyclerView suggestionList;

  public final CustomSearchBar searchBar;

  /**
   * Parameters arrive in the same order as the lookups in bind.
   */
  public SearchScreenBinding(ConstraintLayout rootView, CustomSearchBar searchBar,
      View bgTop, Group group, AppCompatImageView imageView,
      InfoBinding infoBinding, AwesomeBanner banner,
      RecyclerView resultsList, RecyclerView suggestionList,
      ConstraintLayout rootScreen, AppCompatTextView titleText) {
    this.rootView = rootView;
    this.searchBar = searchBar;
    this.group = group;
    this.imageView = imageView;
    this.infoBinding = infoBinding;
    this.resultsList = resultsList;
    this.suggestionList = suggestionList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SearchScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added by hand, so bind always gets the layout's own
    // root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.searchScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchScreenBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.searchBar;
      CustomSearchBar searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = ViewIds.bgTop;
      View bgTop = rootView.findViewById(id);
      if (bgTop == null) {
        break missingId;
      }

      id = ViewIds.group;
      Group group = rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      id = ViewIds.imageView;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.info;
      View info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }
      // Failures inside InfoBinding.bind throw from there with the nested child's id and leave
      // this method directly.
      InfoBinding infoBinding = InfoBinding.bind(info);

      // The banner view is required: bind fails when it is absent.
      id = ViewIds.banner;
      AwesomeBanner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = ViewIds.resultsList;
      RecyclerView resultsList = rootView.findViewById(id);
      if (resultsList == null) {
        break missingId;
      }

      id = ViewIds.suggestionList;
      RecyclerView suggestionList = rootView.findViewById(id);
      if (suggestionList == null) {
        break missingId;
      }

      // The rootScreen and screenTitle views must both be present before the binding can be built.
      id = ViewIds.rootScreen;
      ConstraintLayout rootScreen = rootView.findViewById(id);
      if (rootScreen == null) {
        break missingId;
      }

      id = ViewIds.screenTitle;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new SearchScreenBinding((ConstraintLayout) rootView, searchBar, bgTop, group,
          imageView, infoBinding, banner, resultsList, suggestionList, rootScreen, titleText);
    }
    // id holds the id of the lookup that returned null, because it is reassigned before each
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
