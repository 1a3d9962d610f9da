/*
 * Holds references to the views of the item card layout. inflate inflates LayoutIds.itemCard and
 * hands the result to bind; callers can also call bind directly on an existing view. bind looks up
 * four children by ID and passes them with the root to the constructor. The header view must be
 * present for bind to succeed, but the constructor keeps no field for it.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class ItemCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View separator;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppCompatTextView caption;

    public ItemCardBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View header,
            @NonNull View separator,
            @NonNull AppCompatImageView icon,
            @NonNull AppCompatTextView caption
    ) {
        this.rootView = rootView;
        this.separator = separator;
        this.icon = icon;
        this.caption = caption;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCardBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run header, separator, icon, caption, and id always holds the ID last tried. If
        // the header is found but the separator is not, the fall-through reports
        // ViewIds.separator.
        missingId:
        {
            id = ViewIds.itemCardHeader;
            View header = rootView.findViewById(id);

            if (header != null) {
                id = ViewIds.separator;
                View separator = rootView.findViewById(id);

                if (separator != null) {
                    id = ViewIds.itemCardIcon;
                    AppCompatImageView icon = rootView.findViewById(id);

                    if (icon != null) {
                        id = ViewIds.itemText;
                        AppCompatTextView caption = rootView.findViewById(id);

                        if (caption != null) {
                            // The cast throws ClassCastException if the root is not a
                            // ConstraintLayout, even when all children were found.
                            return new ItemCardBinding((ConstraintLayout) rootView, header, separator, icon, caption);
                        }
                    }
                }
            }
        }

        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public static ItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater build layout params for
        // the root from the parent. Attaching is done by hand below, so bind always receives the
        // inflated root rather than the parent.
        View rootView = inflater.inflate(LayoutIds.itemCard, parent, false);

        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(rootView);
        }

        return bind(rootView);
    }
}
