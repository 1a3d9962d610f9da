/*
 * Binds a profile layout by locating four children by ID: two as plain views, plus an image and a
 * text view typed for direct use. inflate builds the tree from the profile layout and passes it to
 * bind. bind checks each child in turn and either constructs the binding or throws naming the
 * first ID it could not find. Callers then read the image and caption text through public final
 * fields.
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

public final class ProfileBinding3 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final AppCompatTextView captionView;

    public ProfileBinding3(@NonNull ConstraintLayout rootView, @NonNull View avatar,
            @NonNull View caption, @NonNull AppCompatImageView image,
            @NonNull AppCompatTextView captionView) {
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
    public static ProfileBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is separate from inflation, so attachToParent true needs a non-null parent,
        // and bind always sees the same root either way.
        View root = inflater.inflate(LayoutIds.profile3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileBinding3 bind(@NonNull View rootView) {
        int id;
        missingId: {
            // avatar and caption are fetched as plain View, so any view type passes here, but each
            // must still exist or binding throws.
            id = ViewIds.avatar;
            View avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }
            id = ViewIds.caption;
            View caption = rootView.findViewById(id);
            if (caption == null) {
                break missingId;
            }
            // The order of lookups decides which ID the error names: avatar, caption, profile
            // image, then profile caption.
            id = ViewIds.profile_image;
            AppCompatImageView image = (AppCompatImageView) rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }
            id = ViewIds.profile_caption;
            AppCompatTextView captionView = (AppCompatTextView) rootView.findViewById(id);
            if (captionView == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs last, so a missing child is reported before a wrong
            // root type would throw ClassCastException.
            return new ProfileBinding3((ConstraintLayout) rootView, avatar, caption, image, captionView);
        }
        // For example, if the profile image is absent, id equals ViewIds.profile_image here and
        // the later caption lookup never runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
