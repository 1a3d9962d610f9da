package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

/**
 * Binding whose root must be a FrameLayout containing the frame image.
 */
public final class ImageFrameBinding implements ViewBinding {

    public final FrameLayout rootLayout;

    public final ImageView imageView;

    public static ImageFrameBinding bind(View rootView) {
        int id;

        id = ViewIds.frameImage;
        final ImageView imageViewObj = rootView.findViewById(id);
        if (imageViewObj == null) {
            return handleMissingId(rootView, id);
        }

        return new ImageFrameBinding(
                (FrameLayout) rootView,
                imageViewObj
        );
    }

    /**
     * Inflates the layout and returns a ViewBinding instance.
     *
     * @param inflater
     *              Inflater for the ViewBinding instance.
     * @param parent
     *              Parent the inflated view may be added to.
     * @param attachToParent
     *              Whether the inflated view should be added to the parent or not.
     * @return Created ViewBinding instance.
     */

    public static ImageFrameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        final int resId = LayoutIds.imageFrame;
        final View view = inflater.inflate(resId, parent, false);

        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    public ImageFrameBinding(
            FrameLayout viewTreeRoot,
            ImageView imageView
    ) {
        this.rootLayout = viewTreeRoot;
        this.imageView = imageView;
    }

    private static ImageFrameBinding handleMissingId(View root, int id) {
        final String missingResourceName = root.getResources().getResourceName(id);
        final String exceptionMsg = "Missing required view with ID: ".concat(missingResourceName);

        throw new NullPointerException(exceptionMsg);
    }


    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

}
