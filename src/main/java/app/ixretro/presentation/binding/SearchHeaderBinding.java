/*
 * Binds the search_header layout: back and action buttons, a CustomSearchBar, an included header
 * bound through HeaderBarBinding, and several supporting views under a ConstraintLayout root.
 * inflate produces the tree, and bind resolves eight IDs in order. bind returns a holder only when
 * each one is present and otherwise throws with the missing resource name. Callers use the public
 * fields, including the nested HeaderBarBinding, for typed access.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.searchbar.CustomSearchBar;
import app.ixretro.presentation.R;

public final class SearchHeaderBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final AppCompatImageButton backButton;

    public final AppCompatButton actionButton;

    /**
     * Nested binding for the view with ID search_header_include, created inside bind once that
     * view is found.
     */
    public final HeaderBarBinding searchBarHeader;

    public final CustomSearchBar searchBar;

    public final AppCompatTextView hintText;

    public SearchHeaderBinding(ConstraintLayout rootLayout, AppCompatImageButton backButton,
            AppCompatButton actionButton, HeaderBarBinding searchBarHeader,
            CustomSearchBar searchBar, View matchHeader, ConstraintLayout layout,
            AppCompatTextView hintText, AppCompatTextView subHintText) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.actionButton = actionButton;
        this.searchBarHeader = searchBarHeader;
        this.searchBar = searchBar;
        this.hintText = hintText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static SearchHeaderBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.back_button;
            AppCompatImageButton backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.action_button;
            AppCompatButton actionButton = rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }
            // The include must exist before HeaderBarBinding.bind is called with it. The search
            // bar and later views are looked up only after that call returns.
            id = R.id.search_header_include;
            View searchBarHeaderView = rootView.findViewById(id);
            if (searchBarHeaderView == null) {
                break missingId;
            }
            HeaderBarBinding searchBarHeader = HeaderBarBinding.bind(searchBarHeaderView);
            id = R.id.search_bar;
            // The view found here must be a CustomSearchBar; a different widget under this ID
            // makes the assignment throw ClassCastException.
            CustomSearchBar searchBar = rootView.findViewById(id);
            if (searchBar == null) {
                break missingId;
            }
            id = R.id.header_view;
            View matchHeader = rootView.findViewById(id);
            if (matchHeader == null) {
                break missingId;
            }
            id = R.id.toolbar_layout;
            ConstraintLayout layout = rootView.findViewById(id);
            if (layout == null) {
                break missingId;
            }
            // hint_text and description_text are the last two checks, so they are reported only
            // when every earlier view exists.
            id = R.id.hint_text;
            AppCompatTextView hintText = rootView.findViewById(id);
            if (hintText == null) {
                break missingId;
            }
            id = R.id.description_text;
            AppCompatTextView subHintText = rootView.findViewById(id);
            if (subHintText == null) {
                break missingId;
            }

            return new SearchHeaderBinding((ConstraintLayout) rootView, backButton, actionButton,
                    searchBarHeader, searchBar, matchHeader, layout, hintText, subHintText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * With the false flag, the view comes back detached, with LayoutParams generated from parent
     * when parent is non-null. Without attachment, the caller adds getRoot to a container itself.
     */
    public static SearchHeaderBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.search_header, parent, false);
        if (attachToParent) {
parent.addView(root);
        }
        return bind(root);
    }
}
