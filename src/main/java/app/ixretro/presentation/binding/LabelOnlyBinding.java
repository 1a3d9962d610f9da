/*
 * Binds a layout whose ConstraintLayout root must contain a text view at titleText. bind checks
 * that the view is there and otherwise throws a NullPointerException naming titleText; the binding
 * exposes only the root.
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

public final class LabelOnlyBinding implements ViewBinding {
    public final ConstraintLayout root;

    public LabelOnlyBinding(ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView) {
        this.root = constraintLayout;
    }

    /**
     * With a single lookup the ID is fixed, so the error path names titleText directly instead of
     * tracking a variable.
     */
    public static LabelOnlyBinding bind(View view) {
        AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(ViewIds.titleText);
        if (appCompatTextView != null) {
            return new LabelOnlyBinding((ConstraintLayout) view, appCompatTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ViewIds.titleText)));
    }

    /**
     * Passing viewGroup to inflate lets it supply layout params even when z is false and the view
     * stays detached.
     */
    public static LabelOnlyBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(LayoutIds.labelOnly, viewGroup, false);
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
