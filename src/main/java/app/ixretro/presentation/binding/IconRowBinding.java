/*
 * Gives typed access to a row layout with a ConstraintLayout root, two image views and a caption
 * text view. The static bind method takes a view that is already inflated, looks up the three
 * children by id in a fixed order, and either builds the binding or throws a NullPointerException
 * naming the first id it could not find.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.ViewIds;

public final class IconRowBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final AppCompatImageView ivStartIcon;

    public final AppCompatImageView ivEndIcon;

    public final AppCompatTextView caption;

    /**
     * Arguments are stored in the order given: the first image becomes ivStartIcon and the second
     * becomes ivEndIcon. Both have the same type, so the compiler would not catch the two being
     * swapped.
     */
    public IconRowBinding(ConstraintLayout rootView, AppCompatImageView AppCompatImageView, AppCompatImageView AppCompatImageView2, AppCompatTextView caption) {
        this.root = rootView;
        this.ivStartIcon = AppCompatImageView;
        this.ivEndIcon = AppCompatImageView2;
        this.caption = caption;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Each lookup uses findViewById on the given view, so it searches only that view and its
     * descendants. A null result breaks out of the labeled block and skips the remaining lookups.
     */
    public static IconRowBinding bind(View View) {
        int id;

        missingId: {
            id = ViewIds.iconRowFirstImage;
            AppCompatImageView view_AppCompatImageView = View.findViewById(id);
            if (view_AppCompatImageView == null) {
                break missingId;
            }
            id = ViewIds.iconRowSecondImage;
            AppCompatImageView view_AppCompatImageView2 = View.findViewById(id);
            if (view_AppCompatImageView2 == null) {
                break missingId;
            }
            id = ViewIds.titleText;
            AppCompatTextView view_caption = View.findViewById(id);
            if (view_caption == null) {
                break missingId;
            }

            // The root is cast rather than looked up. This needs the bound view itself to be a
            // ConstraintLayout, or a ClassCastException is thrown.
            return new IconRowBinding((ConstraintLayout) View,  view_AppCompatImageView,  view_AppCompatImageView2,  view_caption);
        }

        // Reached when a required child view is missing; id holds the missing one.
        throw new NullPointerException("Missing required view with ID: ".concat(View.getResources().getResourceName(id)));
    }

}
