/*
 * Binds a layout holding a VideoView that is inflated directly into a parent the caller supplies.
 * inflate requires a non-null parent, adds the layout's views to it and then binds against parent,
 * so getRoot returns that parent. bind throws through handleMissingId when the video view id is
 * absent.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class VideoViewBinding implements ViewBinding {

    public final View rootView;

    public final VideoView videoView;

    public static VideoViewBinding bind(View rootView) {
        int id;

        id = ViewIds.videoView;
        final VideoView videoViewObj = rootView.findViewById(id);
        if (videoViewObj == null) {
            return handleMissingId(rootView, id);
        }

        return new VideoViewBinding(
                rootView,
                videoViewObj
        );
    }

    /**
     * Inflates the layout and returns a ViewBinding instance.
     *
     * @param inflater
     *              Inflater for the ViewBinding instance.
     * @param parent
     *              Parent where the layout is inflated.
     * @return Created ViewBinding instance.
     */

    public static VideoViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Fails fast on null; otherwise the inflated views would not be attached, and bind would
        // be called on null.
        Objects.requireNonNull(parent, "parent");
        final int layoutRes = LayoutIds.videoView;
        inflater.inflate(layoutRes, parent);
        // Binds against parent, which becomes the root this binding reports, not the inflated
        // layout's own top view.
        return bind(parent);
    }

	public VideoViewBinding(
	        View rootView,
	        VideoView videoView
    ) {
        this.rootView = rootView;
        this.videoView = videoView;
	}

    /**
     * Always throws, naming the missing id by its resource name.
     */
    private static VideoViewBinding handleMissingId(View root, int id) {
        final String missingResourceName = root.getResources().getResourceName(id);
        final String exceptionMsg = "Missing required view with ID: ".concat(missingResourceName);

        throw new NullPointerException(exceptionMsg);
    }


    @Override
    public View getRoot() {
        return rootView;
    }

}
