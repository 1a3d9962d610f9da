/*
 * Binds the search-and-pick screen, rooted at a ConstraintLayout, to its back button,
 * CustomSearchBar and RecyclerView, plus two included sections wrapped in their own bindings. bind
 * confirms each of its five ids in order and throws through handleMissingId at the first absent
 * one. The two includes are bound only after all five lookups succeed. inflate builds the tree and
 * passes it through bind.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

/**
 * Binding for the search-and-pick screen: back button, search bar, candidate header, empty view
 * and the candidate list.
 */
public final class SearchBarBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final AppCompatImageButton btnBack;

    public final CustomSearchBar searchBar;

    public final LayoutListHeaderBinding layoutCandidateHeader;

    public final LayoutEmptyBinding layoutCandidateEmpty;

    public final RecyclerView rvUsers;

    public static SearchBarBinding bind(View rootView) {
        int id;

        id = ViewIds.searchBackButton;
        final AppCompatImageButton btnBack = rootView.findViewById(id);
        if (btnBack == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.searchBar;
        final CustomSearchBar searchBar = rootView.findViewById(id);
        if (searchBar == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.infoInclude;
        // The header include is found through the infoInclude id and wrapped below as a
        // LayoutListHeaderBinding.
        final View header = rootView.findViewById(id);
        if (header == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.labelDividerInclude;
        // The empty-state include is found through labelDividerInclude. A missing include is
        // reported here, before LayoutEmptyBinding.bind ever runs.
        final View empty = rootView.findViewById(id);
        if (empty == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.searchResults;
        final RecyclerView rvUsers = rootView.findViewById(id);
        if (rvUsers == null) {
            return handleMissingId(rootView, id);
        }

        // The nested binds run in argument order, header before empty state. The root is cast to
        // ConstraintLayout in this same call.
        return new SearchBarBinding((ConstraintLayout) rootView, btnBack, searchBar,
                LayoutListHeaderBinding.bind(header), LayoutEmptyBinding.bind(empty), rvUsers);
    }

    public static SearchBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the returned view is the new root, then attaches
        // it by hand. A null parent with attachToParent true throws at addView.
        final View view = inflater.inflate(LayoutIds.searchBar, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public SearchBarBinding(ConstraintLayout rootLayout, AppCompatImageButton btnBack, CustomSearchBar searchBar,
                            LayoutListHeaderBinding layoutCandidateHeader, LayoutEmptyBinding layoutCandidateEmpty,
                            RecyclerView rvUsers) {
        this.rootLayout = rootLayout;
        this.btnBack = btnBack;
        this.searchBar = searchBar;
        this.layoutCandidateHeader = layoutCandidateHeader;
        this.layoutCandidateEmpty = layoutCandidateEmpty;
        this.rvUsers = rvUsers;
    }

    /**
     * Builds the message inline and always throws; the return type only lets bind use the call in
     * a return statement.
     */
    private static SearchBarBinding handleMissingId(View root, int id) {
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
