/*
 * Binds the search header layout. inflate builds it from LayoutIds.searchHeader and passes the
 * root to bind, which requires nine children and stops at the first one it cannot find with a
 * NullPointerException naming that resource. On success, the toolbar row, back image, search bar
 * and three text views are exposed as final fields, and getRoot returns the outer
 * ConstraintLayout.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class SearchHeaderBinding2 implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView backImage;

  public final CustomSearchBar searchBar;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final LinearLayout toolbarLayout;

  public final AppCompatTextView actionText;

  /**
   * Parameters arrive in the same order as the lookups in bind.
   */
  public SearchHeaderBinding2(ConstraintLayout rootView,
      LinearLayout toolbarLayout, View toolbarDivider,
      View toolbarOverlay, AppCompatImageView backImage,
      CustomSearchBar searchBar, ConstraintLayout contentLayout,
      AppCompatTextView titleText, AppCompatTextView subtitleText,
      AppCompatTextView actionText) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.backImage = backImage;
    this.searchBar = searchBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SearchHeaderBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and then added by hand, so the root passed to bind
    // is always the layout's own root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.searchHeader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchHeaderBinding2 bind(View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup, so a break leaves it on the failing view. If
      // headerSearchBar is absent, the four earlier lookups have passed and the message names
      // headerSearchBar.
      id = ViewIds.toolbarLayout;
      LinearLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The view with id bgTop is passed on as toolbarDivider.
      id = ViewIds.bgTop;
      View toolbarDivider = rootView.findViewById(id);
      if (toolbarDivider == null) {
        break missingId;
      }

      id = ViewIds.toolbarOverlay;
      View toolbarOverlay = rootView.findViewById(id);
      if (toolbarOverlay == null) {
        break missingId;
      }

      // The avatarImage view is kept as backImage.
      id = ViewIds.avatarImage;
      AppCompatImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = ViewIds.headerSearchBar;
      CustomSearchBar searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      // contentLayout is found under rootScreen, the same id the screen bindings use; findViewById
      // searches only this root and its descendants.
      id = ViewIds.rootScreen;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.headerTitle;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.headerSubtitle;
      AppCompatTextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.headerAction;
      AppCompatTextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after every
      // lookup has passed.
      return new SearchHeaderBinding2((ConstraintLayout) rootView, toolbarLayout, toolbarDivider,
          toolbarOverlay, backImage, searchBar, contentLayout, titleText, subtitleText, actionText);
    }
    // The message gives the resource name of the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
