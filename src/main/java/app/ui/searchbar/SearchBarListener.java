/*
 * Callback through which the view component injects a CustomSearchBar; SearchBarBase invokes it
 * during construction.
 */
package app.ui.searchbar;

import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

public interface SearchBarListener {
    void bindSearchBar(CustomSearchBar searchBar);
}
