/*
 * Binds a layout whose only required child is a single image view, exposing that image and the
 * ConstraintLayout root. inflate builds the tree and delegates to bind, which either returns the
 * binding or throws naming the missing ID.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class ImageOnlyBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView image;

    public ImageOnlyBinding(@NonNull ConstraintLayout rootView,
                            @NonNull AppCompatImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageOnlyBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, then added to parent only when attachToParent is set, so that case
        // requires a non-null parent.
        View root = inflater.inflate(LayoutIds.custom_layout_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageOnlyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast assumes the view with this ID is an AppCompatImageView; a view of another
            // type throws ClassCastException instead of the missing-view error.
            id = ViewIds.image;
            AppCompatImageView image = (AppCompatImageView) rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            return new ImageOnlyBinding((ConstraintLayout) rootView, image);
        }
        // Reached only through the break above, so id is the image ID and the message ends with
        // its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
