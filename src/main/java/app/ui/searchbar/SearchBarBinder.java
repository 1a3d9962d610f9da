/*
 * Static helper that stores a CustomSearchBarViewModel in a CustomSearchBar's searchBarViewModel
 * field, replacing any earlier value.
 */
package app.ui.searchbar;

import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

/**
 * binder for {@link CustomSearchBar}
 */
public final class SearchBarBinder {

    public static void bind(CustomSearchBar instanceTarget, CustomSearchBarViewModel viewModel) {
        instanceTarget.searchBarViewModel = viewModel;
    }
}
