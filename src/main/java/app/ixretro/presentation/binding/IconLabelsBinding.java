/*
 * Binds the icon_labels layout, a ConstraintLayout with one image and three text views, to typed
 * fields. inflate builds the tree and delegates to bind, which looks up main_image, first_text,
 * second_text and third_text in that order. It builds the binding only when all four exist, and
 * reports the first missing one through a NullPointerException.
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

public final class IconLabelsBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView iconView;

    /**
     * Holds the view with ID first_text.
     */
    @NonNull
    public final AppCompatTextView tvName;

    /**
     * Holds the view with ID second_text.
     */
    @NonNull
    public final AppCompatTextView tvLastMessage;

    /**
     * Holds the view with ID third_text.
     */
    @NonNull
    public final AppCompatTextView thirdLabel;

    public IconLabelsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView iconView,
            @NonNull AppCompatTextView firstText,
            @NonNull AppCompatTextView secondText,
            @NonNull AppCompatTextView  thirdText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.tvName = firstText;
        this.tvLastMessage = secondText;
        this.thirdLabel = thirdText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull

    public static IconLabelsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Built against parent for layout params but left detached; when attachToParent is true
        // addView attaches it, and bind receives the layout root either way.
        View root = inflater.inflate(LayoutIds.icon_labels, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return IconLabelsBinding.bind(root);
    }

    @NonNull
    public static IconLabelsBinding bind(@NonNull View rootView) {
        // id ends up holding the ID of the first missing view.
        int id;
        missingId:
        {
            // id tracks the lookup in progress; for example, if main_image and first_text exist
            // but second_text does not, the exception names second_text.
            id = ViewIds.main_image;
            AppCompatImageView iconView = rootView.findViewById(id);
            if (iconView != null) {
                id = ViewIds.first_text;
                AppCompatTextView firstText = rootView.findViewById(id);
                if (firstText != null) {
                    id = ViewIds.second_text;
                    AppCompatTextView secondText = rootView.findViewById(id);
                    if (secondText != null) {
                        id = ViewIds.third_text;
                        AppCompatTextView thirdText = rootView.findViewById(id);
                        if (thirdText != null) {
                            return new IconLabelsBinding((ConstraintLayout) rootView, iconView, firstText, secondText, thirdText);
                        }
                    }
                }
            }
        }
        // getResourceName gives the full resource name for the ID left in id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
