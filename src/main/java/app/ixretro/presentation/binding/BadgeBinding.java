/*
 * Holds typed references to the badge layout's views. bind looks up each required child by ID
 * under a given root, and inflate creates the layout and passes its root to bind. Both methods
 * either return a populated instance or throw, so a caller never gets an instance with some views
 * unset.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class BadgeBinding implements ViewBinding {

    /** Root layout containing the badge. */
    @NonNull
    public final ConstraintLayout root;

    /** Title text. */
    @NonNull
    public final AppCompatTextView titleText;

    public BadgeBinding(@NonNull ConstraintLayout root,
                         @NonNull AppCompatImageView icon,
                         @NonNull AppCompatTextView titleText) {
        this.root = root;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /** Binds the supplied root view. */
    public static BadgeBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup. When a lookup returns null, the exception then
        // reports the view that was missing, not the first one checked.
        int id = ViewIds.iconImage;
        AppCompatImageView icon = rootView.findViewById(id);
        if (icon != null) {
            id = ViewIds.labelText;
            AppCompatTextView titleText = rootView.findViewById(id);
            if (titleText != null) {
                // The cast expects the bound root itself to be a ConstraintLayout; any other root
                // type throws ClassCastException here.
                return new BadgeBinding((ConstraintLayout) rootView, icon, titleText);
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

    /** Inflates the layout and optionally attaches it to a parent. */
    public static BadgeBinding inflate(@NonNull LayoutInflater inflater,
                                       @NonNull ViewGroup parent,
                                       boolean attachToParent) {
        // Inflating with attachToRoot false still uses the parent to build layout params, but
        // leaves adding the view to the next step. The caller's flag therefore decides alone
        // whether the root joins the parent.
        View root = inflater.inflate(LayoutIds.badge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a missing child still throws even though the root has
        // already been added to the parent.
        return bind(root);
    }
}
