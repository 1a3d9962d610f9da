/*
 * Binds an inflated icon-and-caption layout, giving typed access to its ConstraintLayout root,
 * image and caption text. inflate builds the view tree from the layout resource and hands the root
 * to bind. bind looks up each child by ID and either returns a binding holding them or throws an
 * exception naming the first ID it could not find. Callers then read the public final fields
 * instead of searching the tree again.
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

public final class IconCaptionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final AppCompatTextView captionView;

    public IconCaptionBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView image, @NonNull AppCompatTextView captionView) {
        this.rootView = rootView;
        this.image = image;
        this.captionView = captionView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IconCaptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent supplies its layout parameters while false keeps the view detached;
        // attaching happens separately below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(LayoutIds.icon_caption, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconCaptionBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the ID that
        // was not found, so the exception below names exactly that view; the image is checked
        // before the text.
        missingId: {
            id = ViewIds.caption_image;
            AppCompatImageView image = (AppCompatImageView) rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }
            id = ViewIds.caption_text;
            AppCompatTextView captionView = (AppCompatTextView) rootView.findViewById(id);
            if (captionView == null) {
                break missingId;
            }

            return new IconCaptionBinding((ConstraintLayout) rootView, image, captionView);
        }
        // getResourceName turns the integer ID into its package:type/name form for the message,
        // and can itself throw if the ID has no resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
