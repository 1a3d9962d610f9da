/*
 * Holds the divider, icon, image and text of a row layout, produced either by inflate from
 * LayoutIds.itemRow or by bind on a view inflated elsewhere. bind finds all four children by
 * searching rootView, and the constructor stores each one in its matching field.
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

public final class ItemRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final AppCompatTextView text;

    public ItemRowBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View divider,
            @NonNull AppCompatImageView icon,
            @NonNull AppCompatImageView image,
            @NonNull AppCompatTextView text
    ) {
        this.rootView = rootView;
        this.divider = divider;
        this.icon = icon;
        this.image = image;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRowBinding bind(@NonNull View rootView) {
        int id;
        // The order is divider, icon, image, text, and id tracks the current lookup. If the icon
        // and image exist but the text is missing, control leaves the block with id equal to
        // ViewIds.itemText, and that name goes into the message.
        missingId:
        {
            id = ViewIds.divider;
            View divider = rootView.findViewById(id);

            if (divider != null) {
                id = ViewIds.rowIcon;
                AppCompatImageView icon = rootView.findViewById(id);

                if (icon != null) {
                    id = ViewIds.rowImage;
                    AppCompatImageView image = rootView.findViewById(id);

                    if (image != null) {
                        // ViewIds.itemText is the same ID ItemCardBinding uses for its caption,
                        // and ViewIds.divider is the one ItemDetailBinding requires.
                        id = ViewIds.itemText;
                        AppCompatTextView text = rootView.findViewById(id);

                        if (text != null) {
                            return new ItemRowBinding((ConstraintLayout) rootView, divider, icon, image, text);
                        }
                    }
                }
            }
        }

        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public static ItemRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(LayoutIds.itemRow, parent, false);

        // attachToParent true with a null parent fails on addView. With false, the caller adds
        // getRoot() itself.
        if (attachToParent) {
            parent.addView(rootView);
        }

        return bind(rootView);
    }
}
