/*
 * Binds the search screen. inflate builds LayoutIds.searchBarScreen, and bind finds the back and
 * action buttons, a header bar, the CustomSearchBar, a content layout and a title text, in that
 * order. The header bar is wrapped in a HeaderBarBinding as soon as it is found, and anything that
 * nested bind throws stops this one too. A missing view gives a NullPointerException naming its
 * resource.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.searchbar.CustomSearchBar;
import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class SearchBarBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final HeaderBarBinding headerBar;

    @NonNull
    public final CustomSearchBar searchBar;

    public SearchBarBinding2(@NonNull ConstraintLayout root,
            @NonNull AppCompatImageButton backButton, @NonNull AppCompatButton actionButton,
            @NonNull HeaderBarBinding headerBar, @NonNull CustomSearchBar searchBar,
            @NonNull ConstraintLayout root2, @NonNull AppCompatTextView titleText) {
        this.root = root;
        this.backButton = backButton;
        this.actionButton = actionButton;
        this.headerBar = headerBar;
        this.searchBar = searchBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchBarBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that the returned view is this layout's root, not parent;
        // attaching is done by hand below.
        View root = inflater.inflate(LayoutIds.searchBarScreen, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBarBinding2 bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one breaks out to the error below.
        int id;
        missingId: {
            id = ViewIds.backButton;
            AppCompatImageButton backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = ViewIds.searchActionButton;
            AppCompatButton actionButton = rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.headerBar;
            View headerBar = rootView.findViewById(id);
            // Presence is checked here first, so an absent header bar is reported under
            // ViewIds.headerBar by this method rather than inside the nested bind.
            if (headerBar == null) {
                break missingId;
            }
            // Runs before searchBar and the later views are looked up. An exception from
            // HeaderBarBinding.bind leaves this method before those views are checked and
            // propagates as thrown.
            HeaderBarBinding binding_headerBar = HeaderBarBinding.bind(headerBar);

            id = ViewIds.searchBar;
            CustomSearchBar searchBar = rootView.findViewById(id);
            if (searchBar == null) {
                break missingId;
            }

            id = ViewIds.contentLayout;
            ConstraintLayout root = rootView.findViewById(id);
            if (root == null) {
                break missingId;
            }

            id = ViewIds.headerText;
            AppCompatTextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all six lookups and the nested bind
            // succeed; another root type throws ClassCastException.
            return new SearchBarBinding2((ConstraintLayout) rootView, backButton, actionButton,
                    binding_headerBar, searchBar, root, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
