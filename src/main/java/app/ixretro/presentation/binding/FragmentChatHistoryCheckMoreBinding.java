/*
 * Maps the views of the layout named by LayoutIds.listItem to fields. inflate creates the tree,
 * optionally attaches it, and passes the root to bind. bind looks up four ViewIds children in
 * order and passes them to the constructor when all exist. Otherwise it throws a
 * NullPointerException carrying the first missing resource name.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

/**
 * Binds list_item: a header icon, a recycler and a title, plus a divider that is checked on bind
 * but not kept as a field.
 */
public final class FragmentChatHistoryCheckMoreBinding implements ViewBinding {

    /**
     * None of the fields is annotated for nullness, yet bind only constructs the class with
     * non-null views.
     */
    public final ConstraintLayout root;

    /**
     * Taken from ViewIds.headerIcon.
     */
    public final AppCompatImageView ivBack;

    /**
     * Taken from ViewIds.itemsRecycler.
     */
    public final RecyclerView rvMore;

    /**
     * Taken from ViewIds.titleText.
     */
    public final AppCompatTextView tvTitle;

    /**
     * The View argument is accepted only so bind can pass the divider it verified; it is not
     * stored.
     */
    public FragmentChatHistoryCheckMoreBinding(ConstraintLayout rootView, View View, AppCompatImageView AppCompatImageView, RecyclerView RecyclerView, AppCompatTextView titleText) {
        this.root = rootView;
        this.ivBack = AppCompatImageView;
        this.rvMore = RecyclerView;
        this.tvTitle = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the view bind received, the inflated root when built through inflate.
        return root;
    }

    /**
     * Looks up each child in order and stops at the first absent one, so the exception names only
     * that first missing id.
     */
    public static FragmentChatHistoryCheckMoreBinding bind(View View) {
        // Set just before each lookup, so after a break it still holds the id that came back null.
        int id;

        missingId: {
            // divider is checked first, so it is the reported id when several views are missing,
            // even though no field keeps it.
            id = ViewIds.divider;
            View view_View = View.findViewById(id);
            if (view_View == null) {
                break missingId;
            }
            id = ViewIds.headerIcon;
            AppCompatImageView view_AppCompatImageView = View.findViewById(id);
            if (view_AppCompatImageView == null) {
                break missingId;
            }
            id = ViewIds.itemsRecycler;
            RecyclerView view_RecyclerView = View.findViewById(id);
            if (view_RecyclerView == null) {
                break missingId;
            }
            id = ViewIds.titleText;
            AppCompatTextView view_titleText = View.findViewById(id);
            if (view_titleText == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the bound view is not a ConstraintLayout.
            return new FragmentChatHistoryCheckMoreBinding((ConstraintLayout) View,  view_View,  view_AppCompatImageView,  view_RecyclerView,  view_titleText);
        }

        // Reached when a required child view is missing; id holds the missing one.
        throw new NullPointerException("Missing required view with ID: ".concat(View.getResources().getResourceName(id)));
    }

    /**
     * Inflates with attachToParent false and adds the view manually, so bind always receives the
     * inflated root itself rather than the parent.
     */
    public static FragmentChatHistoryCheckMoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.listItem, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        
        // Runs after the optional addView, so a missing view throws with the view already attached
        // to parent.
        return bind(view);
    }
}
