/*
 * Binds the icon-and-title layout. bind requires two image views and a title text under a
 * ConstraintLayout root, and the binding exposes the root, the icon and the title. inflate creates
 * the layout, adds it to the parent when asked and binds it; a missing view raises a
 * NullPointerException naming its ID.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class IconTitleBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatTextView title;
    public final AppCompatImageView icon;

    /**
     * icon comes from the second image parameter, which bind fills with the view found at
     * iconImage, so swapping arguments changes which view icon refers to.
     */
    public IconTitleBinding(ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatTextView appCompatTextView) {
        this.root = constraintLayout;
        this.icon = appCompatImageView2;
        this.title = appCompatTextView;
    }

    public static IconTitleBinding bind(View view) {
        int i = ViewIds.iconTitleImage;
        AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(i);
        if (appCompatImageView != null) {
            i = ViewIds.iconImage;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) view.findViewById(i);
            if (appCompatImageView2 != null) {
                i = ViewIds.titleText;
                AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(i);
                if (appCompatTextView != null) {
                    // The root cast requires the bound view to be a ConstraintLayout, or it throws
                    // ClassCastException.
                    return new IconTitleBinding((ConstraintLayout) view, appCompatImageView, appCompatImageView2, appCompatTextView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * When z is false the new view has no parent yet, and the caller must add getRoot() to a
     * container itself.
     */
    public static IconTitleBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(LayoutIds.iconTitle, viewGroup, false);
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
