/*
 * Wraps an already inflated card view and its three child views so callers reach them through
 * final fields instead of repeated lookups. bind is the only way here to build one from a view: it
 * looks up each child by ID and passes it to the constructor, which stores what it is given. There
 * is no inflate method, so the caller inflates the layout and passes a root that must be a
 * CardView.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.ViewIds;

public final class CardItemBinding2 implements ViewBinding {
    @NonNull
    public final CardView rootView;

    @NonNull
    public final AppCompatImageView image1;

    @NonNull
    public final AppCompatImageView image2;

    @NonNull
    public final AppCompatTextView caption;

    public CardItemBinding2(
            @NonNull CardView rootView,
            @NonNull AppCompatImageView image1,
            @NonNull AppCompatImageView image2,
            @NonNull AppCompatTextView caption
    ) {
        this.rootView = rootView;
        this.image1 = image1;
        this.image2 = image2;
        this.caption = caption;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardItemBinding2 bind(@NonNull View rootView) {
        int id;
        // Each lookup overwrites id before searching. When a child is missing, control falls out
        // of this block with id still holding that child's ID, so the exception below names the
        // first missing view in lookup order.
        missingId:
        {
            id = ViewIds.cardFirstImage;
            AppCompatImageView image1 = rootView.findViewById(id);

            if (image1 != null) {
                id = ViewIds.cardSecondImage;
                AppCompatImageView image2 = rootView.findViewById(id);

                if (image2 != null) {
                    id = ViewIds.cardCaption;
                    AppCompatTextView caption = rootView.findViewById(id);

                    if (caption != null) {
                        return new CardItemBinding2((CardView) rootView, image1, image2, caption);
                    }
                }
            }
        }

        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
