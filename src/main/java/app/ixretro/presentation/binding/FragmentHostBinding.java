/*
 * Binds the fragment_host layout, a ConstraintLayout root that must contain a fragment container,
 * to a binding object that exposes the root. inflate builds the view tree and hands it to bind,
 * which checks for the container by ID and throws a NullPointerException naming fragment_container
 * when it is absent.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class FragmentHostBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    public FragmentHostBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull FragmentContainerView fragmentHostVpFragmentContainer) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull

    public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload: no parent, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull

    public static FragmentHostBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached here even when attachToParent is true, so the returned View is the inflated
        // root that bind expects; addView attaches it afterwards.
        View root = inflater.inflate(LayoutIds.fragment_host, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHostBinding bind(@NonNull View rootView) {
        // id ends up holding the ID of the first missing view.
        int id;
        missingId:
        {
            FragmentContainerView fragmentHostVpFragmentContainer =
                    rootView.findViewById(ViewIds.fragment_container);
            if (fragmentHostVpFragmentContainer != null) {
                return new FragmentHostBinding((ConstraintLayout) rootView, fragmentHostVpFragmentContainer);
            }
            // Only reached when the container is missing, so id always names fragment_container
            // here.
            id = ViewIds.fragment_container;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
