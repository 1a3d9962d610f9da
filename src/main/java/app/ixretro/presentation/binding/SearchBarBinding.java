package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

/**
 * Binding for the search screen, with nested bindings for the info and label-divider includes.
 */
public final class SearchBarBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final AppCompatImageButton backButton;

    public final CustomSearchBar searchBar;

    public final InfoBinding header;

    public final LabelDividerBinding footer;

    public final RecyclerView recyclerView;

    public static SearchBarBinding bind(View rootView) {
        int id;

        id = ViewIds.searchBackButton;
        final AppCompatImageButton backButtonObj = rootView.findViewById(id);
        if (backButtonObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.searchBar;
        final CustomSearchBar searchBarObj = rootView.findViewById(id);
        if (searchBarObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.infoInclude;
        final View headerObj = rootView.findViewById(id);
        if (headerObj == null) {
            return handleMissingId(rootView, id);
        }

        // Binding the nested header right after its lookup means an error inside the include
        // surfaces before later ids are checked.
        final InfoBinding localHeaderObj = InfoBinding.bind(headerObj);

        id = ViewIds.labelDividerInclude;
        final View footerObj = rootView.findViewById(id);
        if (footerObj == null) {
            return handleMissingId(rootView, id);
        }

        final LabelDividerBinding localFooterObj = LabelDividerBinding.bind(footerObj);

        id = ViewIds.searchResults;
        final RecyclerView recyclerViewObj = rootView.findViewById(id);
        if (recyclerViewObj == null) {
            return handleMissingId(rootView, id);
        }

        // The content layout and the label below are required but not stored by the constructor.
        id = ViewIds.contentLayout;
        final ConstraintLayout contentObj = rootView.findViewById(id);
        if (contentObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.labelText;
        final AppCompatTextView titleTextObj = rootView.findViewById(id);
        if (titleTextObj == null) {
            return handleMissingId(rootView, id);
        }

        return new SearchBarBinding(
                (ConstraintLayout) rootView,
                backButtonObj,
                searchBarObj,
                localHeaderObj,
                localFooterObj,
                recyclerViewObj,
                contentObj,
                titleTextObj
        );
    }

    /**
     * Inflates the layout and returns a ViewBinding instance.
     *
     * @param inflater
     *              Inflater for the ViewBinding instance.
     * @param parent
     *              Parent the inflated view may be added to.
     * @param attachToParent
     *              Whether the inflated view should be added to the parent or not.
     * @return Created ViewBinding instance.
     */

    public static SearchBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        final int resId = LayoutIds.searchBar;
        final View view = inflater.inflate(resId, parent, false);

        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    public SearchBarBinding(
            ConstraintLayout viewTreeRoot,
            AppCompatImageButton back,
            CustomSearchBar search,
            InfoBinding header,
            LabelDividerBinding footer,
            RecyclerView recyclerView,
            ConstraintLayout content,
            AppCompatTextView title
    ) {
        // content and title are accepted but not stored.
        this.rootLayout = viewTreeRoot;
        this.backButton = back;
        this.searchBar = search;
        this.header = header;
        this.footer = footer;
        this.recyclerView = recyclerView;
    }

    private static SearchBarBinding handleMissingId(View root, int id) {
        final String missingResourceName = root.getResources().getResourceName(id);
        final String exceptionMsg = "Missing required view with ID: ".concat(missingResourceName);

        throw new NullPointerException(exceptionMsg);
    }


    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

}
