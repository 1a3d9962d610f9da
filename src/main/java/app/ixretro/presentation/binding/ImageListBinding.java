/*
 * Binds an image-and-list layout: inflate creates the tree from the layout resource and passes it
 * to bind. bind resolves an image, a content container and a RecyclerView by ID. The root, image
 * and RecyclerView are kept as public final fields for callers. The first lookup that finds
 * nothing stops binding and throws a NullPointerException naming that resource.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class ImageListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final RecyclerView recyclerView;

    public ImageListBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView image, @NonNull LinearLayout content,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.image = image;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false defers attachment so bind works on the detached root, while parent still provides
        // layout parameters; attachToParent true therefore needs a non-null parent.
        View root = inflater.inflate(LayoutIds.image_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run image, content, recycler; if several views are absent, only the first in
            // this order is reported.
            id = ViewIds.list_image;
            AppCompatImageView image = (AppCompatImageView) rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }
            id = ViewIds.content;
            LinearLayout content = (LinearLayout) rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }
            id = ViewIds.list_recycler;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root is cast only after every lookup succeeds, so a root that is not a
            // ConstraintLayout fails with ClassCastException rather than with the missing-view
            // error.
            return new ImageListBinding((ConstraintLayout) rootView, image, content,
                    recyclerView);
        }
        // id still holds the last ID tried, which is the one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
