/*
 * Binds an existing row made of leading, middle and trailing icons and two text views. No inflate
 * method is provided, so callers must already hold a root view from elsewhere and pass it to bind.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.ViewIds;

public final class IconTextBinding implements ViewBinding {

    /** Root ConstraintLayout of the row. */
    @NonNull
    public final ConstraintLayout root;

    /** Leading icon. */
    @NonNull
    public final AppCompatImageView leftIcon;

    /** Trailing icon. */
    @NonNull
    public final AppCompatImageView rightIcon;

    /** Primary text. */
    @NonNull
    public final AppCompatTextView primaryText;

    /** Secondary text. */
    @NonNull
    public final AppCompatTextView secondaryText;

    /**
     * bind supplies the middle icon as iconMiddle. It must be present for bind to succeed, and no
     * field exposes it.
     */
    public IconTextBinding(@NonNull ConstraintLayout root,
                            @NonNull AppCompatImageView leftIcon,
                            @NonNull AppCompatImageView iconMiddle,
                            @NonNull AppCompatImageView rightIcon,
                            @NonNull AppCompatTextView primaryText,
                            @NonNull AppCompatTextView secondaryText) {
        this.root = root;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static IconTextBinding bind(@NonNull View rootView) {
        // id has no initial value, but every path assigns it before it is read, including the
        // exception path.
        int id;
        id = ViewIds.leftIcon;
        AppCompatImageView leftIcon = rootView.findViewById(id);
        if (leftIcon != null) {
            // The middle icon is required: if ViewIds.middleIcon is not found, bind throws even
            // when every other view exists.
            id = ViewIds.middleIcon;
            AppCompatImageView iconMiddle = rootView.findViewById(id);
            if (iconMiddle != null) {
                id = ViewIds.rightIcon;
                AppCompatImageView rightIcon = rootView.findViewById(id);
                if (rightIcon != null) {
                    id = ViewIds.primaryText;
                    AppCompatTextView primaryText = rootView.findViewById(id);
                    if (primaryText != null) {
                        id = ViewIds.secondaryText;
                        AppCompatTextView secondaryText = rootView.findViewById(id);
                        if (secondaryText != null) {
                            // The cast requires rootView to be a ConstraintLayout.
                            return new IconTextBinding((ConstraintLayout) rootView,
                                    leftIcon, iconMiddle, rightIcon,
                                    primaryText, secondaryText);
                        }
                    }
                }
            }
        }
        // The message names whichever of the five IDs was checked last, which is the missing one,
        // because checking stops at the first null.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
