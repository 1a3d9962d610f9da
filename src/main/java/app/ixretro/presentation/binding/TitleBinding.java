/*
 * Binds a title layout made of an icon image and a title text, exposing the ConstraintLayout root
 * and the text view. inflate builds the tree and passes it to bind, which resolves both children
 * by ID and throws naming the first missing one.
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

public final class TitleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView titleView;

    public TitleBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView icon, @NonNull AppCompatTextView titleView) {
        this.rootView = rootView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached with parent used for layout parameters; attaching afterwards requires
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The icon must be present and be an AppCompatImageView for binding to succeed; a
            // missing icon throws before the title is checked.
            id = ViewIds.title_icon;
            AppCompatImageView icon = (AppCompatImageView) rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }
            id = ViewIds.title_text;
            AppCompatTextView titleView = (AppCompatTextView) rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            return new TitleBinding((ConstraintLayout) rootView, icon, titleView);
        }
        // For example, if title_icon resolves but title_text does not, id equals
        // ViewIds.title_text here and the message ends with that resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
