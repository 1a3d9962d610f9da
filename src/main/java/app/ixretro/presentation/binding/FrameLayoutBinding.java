/*
 * Binds a ConstraintLayout root that must contain a FrameLayout with the fragmentHost ID. There is
 * no inflate method, so callers pass a view they already have, and bind checks for that child
 * before building the binding.
 */
package app.ixretro.presentation.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.ViewIds;

public final class FrameLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    public FrameLayoutBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout fragmentHost) {
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FrameLayoutBinding bind(@NonNull View rootView) {
        int id = ViewIds.fragmentHost;
        FrameLayout fragmentHost = rootView.findViewById(id);
        if (fragmentHost == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Reached only once the FrameLayout is found; throws ClassCastException if rootView is not
        // a ConstraintLayout.
        return new FrameLayoutBinding((ConstraintLayout) rootView, fragmentHost);
    }
}
