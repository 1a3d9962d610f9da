/*
 * Binds the photo_viewer layout to typed fields: a ConstraintLayout root with a close button, an
 * inner content layout, a constraint Group, a PhotoView and several image and text views. inflate
 * builds the tree and passes its root to bind, which checks twelve child IDs one after another,
 * from close_button to time_text. bind returns a binding only if every lookup succeeds. Otherwise
 * it throws a NullPointerException with the resource name of the first ID that was not found, so a
 * layout change that drops an ID fails as soon as the screen is bound.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

import com.github.chrisbanes.photoview.PhotoView;

public final class PhotoViewerBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Holds the close_button view.
     */
    @NonNull
    public final AppCompatImageButton closeButton;

    /**
     * Holds the inner content_layout ConstraintLayout, which is a separate view from rootView.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * A ConstraintLayout Group with ID media_group; a Group applies its visibility to the views it
     * references.
     */
    @NonNull
    public final Group mediaGroup;

    @NonNull
    public final AppCompatImageView thumbnail;

    /**
     * Holds the view with ID main_image.
     */
    @NonNull
    public final PhotoView photoView;

    @NonNull
    public final AppCompatImageView overlayImage;

    /**
     * titleText, subtitleText and timeText hold the title_text, subtitle_text and time_text views.
     */
    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView timeText;

    public PhotoViewerBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton closeButton,
            @NonNull ConstraintLayout constraintLayout,
            @NonNull Group mediaGroup,
            @NonNull AppCompatImageView thumbnail,
            @NonNull PhotoView photoView,
            @NonNull AppCompatImageView overlayImage,
            @NonNull AppCompatImageView thumbnailBlur,
            @NonNull View opaqueOverlay,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView storyText,
            @NonNull AppCompatTextView subtitleText,
            @NonNull AppCompatTextView timeText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.contentLayout = constraintLayout;
        this.mediaGroup = mediaGroup;
        this.thumbnail = thumbnail;
        this.photoView = photoView;
        this.overlayImage = thumbnailBlur;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull

    public static PhotoViewerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; attaching is left to addView so that bind receives
        // the inflated root.
        View root = inflater.inflate(LayoutIds.photo_viewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return PhotoViewerBinding.bind(root);
    }

    @NonNull
    public static PhotoViewerBinding bind(@NonNull View rootView) {
        // id ends up holding the ID of the first missing view.
        int id;
        missingId:
        {
            // Before each lookup id is set to the ID being searched; if, say, everything up to
            // thumbnail_blur is found but opaque_overlay is not, id stays at opaque_overlay and
            // the exception names it.
            id = ViewIds.close_button;
            AppCompatImageButton closeButton = rootView.findViewById(id);
            if (closeButton != null) {
                id = ViewIds.content_layout;
                ConstraintLayout constraintLayout = rootView.findViewById(id);
                if (constraintLayout != null) {
                    id = ViewIds.media_group;
                    Group mediaGroup = rootView.findViewById(id);
                    if (mediaGroup != null) {
                        id = ViewIds.thumbnail;
                        AppCompatImageView thumbnail = rootView.findViewById(id);
                        if (thumbnail != null) {
                            id = ViewIds.main_image;
                            // findViewById is generic, so if the view with ID main_image is not a
                            // PhotoView, the assignment throws ClassCastException here rather than
                            // reaching the null check.
                            PhotoView photoView = rootView.findViewById(id);
                            if (photoView != null) {
                                id = ViewIds.overlay_image;
                                AppCompatImageView overlayImage = rootView.findViewById(id);
                                if (overlayImage != null) {
                                    id = ViewIds.thumbnail_blur;
                                    AppCompatImageView thumbnailBlur = rootView.findViewById(id);
                                    if (thumbnailBlur != null) {
                                        id = ViewIds.opaque_overlay;
                                        View opaqueOverlay = rootView.findViewById(id);
                                        if (opaqueOverlay != null) {
                                            id = ViewIds.title_text;
                                            AppCompatTextView titleText = rootView.findViewById(id);
                                            if (titleText != null) {
                                                id = ViewIds.story_text;
                                                AppCompatTextView storyText = rootView.findViewById(id);
                                                if (storyText != null) {
                                                    id = ViewIds.subtitle_text;
                                                    AppCompatTextView subtitleText = rootView.findViewById(id);
                                                    if (subtitleText != null) {
                                                        id = ViewIds.time_text;
                                                        AppCompatTextView timeText = rootView.findViewById(id);
                                                        if (timeText != null) {
                                                            // All twelve lookups succeeded; the root must also
                                                            // be a ConstraintLayout for this cast to pass.
                                                            return new PhotoViewerBinding((ConstraintLayout) rootView, closeButton, constraintLayout, mediaGroup, thumbnail, photoView, overlayImage, thumbnailBlur, opaqueOverlay, titleText, storyText, subtitleText, timeText);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup; getResourceName turns the ID left in id into its
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
