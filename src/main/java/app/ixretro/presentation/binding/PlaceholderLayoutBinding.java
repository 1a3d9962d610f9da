/*
 * Binds a layout of two side panels, three icons, two ConstraintLayout Placeholders and three text
 * views. There is no inflate method, so callers supply the root. bind looks up ten views, casting
 * rootView to ConstraintLayout part way through, and throws a NullPointerException naming the
 * resource of any missing view. The root, both panels and the logo become final public fields.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;

import app.ui.res.ViewIds;

public final class PlaceholderLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout panelLeft;

    @NonNull
    public final ConstraintLayout panelRight;

    @NonNull
    public final AppCompatImageView logo;

    public PlaceholderLayoutBinding(@NonNull ConstraintLayout root,
            @NonNull ConstraintLayout panelLeft, @NonNull ConstraintLayout panelRight,
            @NonNull ConstraintLayout root2, @NonNull AppCompatImageView backIcon,
            @NonNull AppCompatImageView logo, @NonNull AppCompatImageView starIcon,
            @NonNull Placeholder placeholderName, @NonNull Placeholder placeholderPost,
            @NonNull AppCompatTextView ibanText, @NonNull AppCompatTextView nameText,
            @NonNull AppCompatTextView postText) {
        this.root = root;
        this.panelLeft = panelLeft;
        this.panelRight = panelRight;
        this.logo = logo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PlaceholderLayoutBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one breaks out to the error below.
        int id;
        missingId: {
            id = ViewIds.panelLeft;
            ConstraintLayout panelLeft = rootView.findViewById(id);
            if (panelLeft == null) {
                break missingId;
            }

            id = ViewIds.panelRight;
            ConstraintLayout panelRight = rootView.findViewById(id);
            if (panelRight == null) {
                break missingId;
            }

            // The cast comes after the panels are found but before the remaining lookups. A
            // missing panel therefore throws NullPointerException first, while a root that is not
            // a ConstraintLayout throws ClassCastException before backIcon and the rest are
            // checked.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = ViewIds.backIcon;
            AppCompatImageView backIcon = rootView.findViewById(id);
            if (backIcon == null) {
                break missingId;
            }

            id = ViewIds.logo;
            AppCompatImageView logo = rootView.findViewById(id);
            if (logo == null) {
                break missingId;
            }

            id = ViewIds.starIcon;
            AppCompatImageView starIcon = rootView.findViewById(id);
            if (starIcon == null) {
                break missingId;
            }

            id = ViewIds.placeholderName;
            // Placeholder is ConstraintLayout's helper that shows another view by reference; it is
            // still found by ID like any other view.
            Placeholder placeholderName = rootView.findViewById(id);
            if (placeholderName == null) {
                break missingId;
            }

            id = ViewIds.placeholderPost;
            Placeholder placeholderPost = rootView.findViewById(id);
            if (placeholderPost == null) {
                break missingId;
            }

            id = ViewIds.ibanText;
            AppCompatTextView ibanText = rootView.findViewById(id);
            if (ibanText == null) {
                break missingId;
            }

            id = ViewIds.nameText;
            AppCompatTextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = ViewIds.postText;
            AppCompatTextView postText = rootView.findViewById(id);
            if (postText == null) {
                break missingId;
            }

            // The cast rootView is passed as both the first and the fourth argument; no separate
            // content layout is looked up in this method.
            return new PlaceholderLayoutBinding(root, panelLeft, panelRight, root, backIcon, logo,
                    starIcon, placeholderName, placeholderPost, ibanText, nameText, postText);
        }
        // id holds the last ID assigned before the break. For example, if logo is absent, the
        // message names the resource for ViewIds.logo.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
