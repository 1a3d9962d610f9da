/*
 * Binds a ConstraintLayout-rooted layout that must contain a text view at titleOnlyText. bind
 * throws a NullPointerException naming that ID when the view is absent, and inflate creates the
 * layout, optionally attaches it and binds it.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class TitleOnlyBinding implements ViewBinding {
    public final ConstraintLayout root;

    public TitleOnlyBinding(ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView) {
        this.root = constraintLayout;
    }

    public static TitleOnlyBinding bind(View view) {
        AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(ViewIds.titleOnlyText);
        if (appCompatTextView != null) {
            // The bound view becomes the root, so it must be a ConstraintLayout or the cast throws
            // ClassCastException.
            return new TitleOnlyBinding((ConstraintLayout) view, appCompatTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ViewIds.titleOnlyText)));
    }

    public static TitleOnlyBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // With z true the view is added to viewGroup before bind runs, so it stays in the parent
        // even if bind then throws.
        View inflate = layoutInflater.inflate(LayoutIds.titleOnly, viewGroup, false);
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
