/*
 * Binds the search screen. bind requires a plain View, an included layout, a RecyclerView and a
 * CustomSearchBar under a ConstraintLayout root, and exposes the included layout's binding, the
 * list and the search bar. Unlike the other bindings, i is set only on the failure branches, each
 * else recording the ID whose lookup returned null before the single throw at the end.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.searchbar.CustomSearchBar;
import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class SearchScreenBinding2 implements ViewBinding {
    public final ConstraintLayout root;
    public final IncludedLayoutBinding includedLayout;
    public final RecyclerView recyclerView;
    public final CustomSearchBar searchBar;

    public SearchScreenBinding2(ConstraintLayout constraintLayout, View view, IncludedLayoutBinding includedLayoutBinding, RecyclerView recyclerView, CustomSearchBar customSearchBar) {
        this.root = constraintLayout;
        this.includedLayout = includedLayoutBinding;
        this.recyclerView = recyclerView;
        this.searchBar = customSearchBar;
    }

    public static SearchScreenBinding2 bind(View view) {
        int i;
        // This view only has to exist, and its lookup result is passed to the constructor as the
        // view argument.
        View findViewById = view.findViewById(ViewIds.searchScreenView);
        if (findViewById != null) {
            View findViewById2 = view.findViewById(ViewIds.searchScreenInclude);
            if (findViewById2 != null) {
                // The included layout is bound through its own binding class
                IncludedLayoutBinding includedLayoutBinding = IncludedLayoutBinding.bind(findViewById2);
                // The list is looked up only after the included layout has been bound, so any
                // exception from that nested bind propagates before this check runs.
                RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.searchScreenList);
                if (recyclerView != null) {
                    CustomSearchBar customSearchBar = (CustomSearchBar) view.findViewById(ViewIds.searchScreenSearchBar);
                    if (customSearchBar != null) {
                        return new SearchScreenBinding2((ConstraintLayout) view, findViewById, includedLayoutBinding, recyclerView, customSearchBar);
                    }
                    // Reached only when the list was found but the search bar was not.
                    i = ViewIds.searchScreenSearchBar;
                } else {
                    i = ViewIds.searchScreenList;
                }
            } else {
                i = ViewIds.searchScreenInclude;
            }
        } else {
            i = ViewIds.searchScreenView;
        }
        // i is definitely assigned on every path that reaches here, because each null branch sets
        // it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static SearchScreenBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(LayoutIds.searchScreen2, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
