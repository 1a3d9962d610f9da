/*
 * Binds the recycler_search layout, whose ConstraintLayout root holds two buttons, a RecyclerView,
 * several plain views and text views, and an included layout bound through InfoBinding. inflate
 * creates the tree and passes it to bind. bind checks ten IDs in order, hands the included view to
 * InfoBinding.bind as soon as it is found, and throws with the first missing resource name. Only
 * the root, the two buttons and the list are exposed as fields.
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

import app.ixretro.presentation.R;

public final class RecyclerSearchBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final AppCompatImageButton backButton;

    public final AppCompatButton actionButton;

    public final RecyclerView recyclerList;

    public RecyclerSearchBinding(ConstraintLayout rootLayout, AppCompatImageButton backButton,
            AppCompatButton actionButton, View headerView, View searchBarView,
            View hostView, InfoBinding infoBinding,
            RecyclerView recyclerList, ConstraintLayout loadingLayout,
            AppCompatTextView loadingText, AppCompatTextView emptyText) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.actionButton = actionButton;
        this.recyclerList = recyclerList;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static RecyclerSearchBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.back_button;
            AppCompatImageButton backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }
            // actionButton is read from done_button; the field name does not match the ID.
            id = R.id.done_button;
            AppCompatButton actionButton = rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }
            id = R.id.header_view;
            View headerView = rootView.findViewById(id);
            if (headerView == null) {
                break missingId;
            }
            id = R.id.separator_view;
            View searchBarView = rootView.findViewById(id);
            if (searchBarView == null) {
                break missingId;
            }
            id = R.id.container_view;
            View hostView = rootView.findViewById(id);
            if (hostView == null) {
                break missingId;
            }
            // The included root is checked for null here and then passed to InfoBinding.bind
            // before the remaining lookups continue.
            id = R.id.info_include;
            View infoView = rootView.findViewById(id);
            if (infoView == null) {
                break missingId;
            }
            InfoBinding infoBinding = InfoBinding.bind(infoView);
            id = R.id.recycler_list;
            RecyclerView recyclerList = rootView.findViewById(id);
            if (recyclerList == null) {
                break missingId;
            }
            // The view with ID toolbar_layout is held in loadingLayout. It must be a
            // ConstraintLayout, or the assignment throws ClassCastException.
            id = R.id.toolbar_layout;
            ConstraintLayout loadingLayout = rootView.findViewById(id);
            if (loadingLayout == null) {
                break missingId;
            }
            id = R.id.loading_text;
            AppCompatTextView loadingText = rootView.findViewById(id);
            if (loadingText == null) {
                break missingId;
            }
            id = R.id.description_text;
            AppCompatTextView emptyText = rootView.findViewById(id);
            if (emptyText == null) {
                break missingId;
            }

            return new RecyclerSearchBinding((ConstraintLayout) rootView, backButton, actionButton,
                    headerView, searchBarView, hostView, infoBinding, recyclerList, loadingLayout,
                    loadingText, emptyText);
        }
        // Because id is reassigned before every lookup, this names the view that broke out of the
        // block. For example, a missing loading_text yields its full resource name after the fixed
        // prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The parent only supplies LayoutParams during inflation. It receives the view only when
     * attachToParent is true, and in that case it must be non-null.
     */
    public static RecyclerSearchBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.recycler_search, parent, false);
        if (attachToParent) {
parent.addView(root);
        }
        return bind(root);
    }
}
