/*
 * Wraps the bottom_nav_fragment layout, whose root must be a ConstraintLayout, and holds typed
 * references to its bottom navigation view. Callers either inflate the layout with inflate, which
 * passes the new view to bind, or call bind on an existing view. bind looks up each required child
 * by ID and either builds the binding or throws, naming the first ID it could not find.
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

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavFragmentBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final BottomNavigationView bottomNavigation;

    public BottomNavFragmentBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BottomNavigationView bottomNavViewBottomNavigationView,
            @NonNull FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavViewBottomNavigationView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull

    public static BottomNavFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the new root gets no layout params from a parent and is not
        // attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull

    public static BottomNavFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from parent without
        // adding the view, so the returned View is the layout's own root and not parent.
        View root = inflater.inflate(LayoutIds.bottom_nav_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomNavFragmentBinding bind(@NonNull View rootView) {
        // id ends up holding the ID of the first missing view.
        int id;
        missingId:
        {
            BottomNavigationView bottomNavViewBottomNavigationView =
                    rootView.findViewById(ViewIds.bottom_navigation);
            if (bottomNavViewBottomNavigationView != null) {
                // The bottom navigation was found, so id moves on to the next lookup; if the
                // container is then missing, the message names fragment_container.
                id = ViewIds.fragment_container;
                FragmentContainerView fragmentContainer = rootView.findViewById(id);
                if (fragmentContainer != null) {
                    // The cast throws ClassCastException if the bound root is not a
                    // ConstraintLayout.
                    return new BottomNavFragmentBinding((ConstraintLayout) rootView, bottomNavViewBottomNavigationView, fragmentContainer);
                }
            } else {
                id = ViewIds.bottom_navigation;
            }
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));

        }

    }
}
