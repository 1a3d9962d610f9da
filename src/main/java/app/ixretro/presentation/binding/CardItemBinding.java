/*
 * Binds a card item layout: a card, three images and a label under a ConstraintLayout root. bind
 * finds the five children in a fixed order and builds the instance only once all are found;
 * otherwise it throws, naming the resource of the missing view. inflate creates the card layout,
 * adds it to the parent if asked, and then binds it.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class CardItemBinding implements ViewBinding {

    /**
     * The bound root view; getRoot returns this same object.
     */
    @NonNull
    public final ConstraintLayout root;

    /** Card view. */
    @NonNull
    public final CardView card;

    /** Thumbnail image. */
    @NonNull
    public final AppCompatImageView thumbnail;

    /** Badge icon. */
    @NonNull
    public final AppCompatImageView badgeIcon;

    /** Status icon. */
    @NonNull
    public final AppCompatImageView statusIcon;

    /** Item label. */
    @NonNull
    public final AppCompatTextView label;

    public CardItemBinding(@NonNull ConstraintLayout root,
                            @NonNull CardView card,
                            @NonNull AppCompatImageView thumbnail,
                            @NonNull AppCompatImageView badgeIcon,
                            @NonNull AppCompatImageView statusIcon,
                            @NonNull AppCompatTextView label) {
        this.root = root;
        this.card = card;
        this.thumbnail = thumbnail;
        this.badgeIcon = badgeIcon;
        this.statusIcon = statusIcon;
        this.label = label;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Each nested check runs only if the previous view was found. The order card, thumbnail, badge
     * icon, status icon, label decides which ID a failure reports.
     */
    public static CardItemBinding bind(@NonNull View rootView) {
        int id = ViewIds.card;
        CardView card = rootView.findViewById(id);
        if (card != null) {
            id = ViewIds.thumbnail;
            AppCompatImageView thumbnail = rootView.findViewById(id);
            if (thumbnail != null) {
                id = ViewIds.badgeIcon;
                AppCompatImageView badgeIcon = rootView.findViewById(id);
                if (badgeIcon != null) {
                    id = ViewIds.statusIcon;
                    AppCompatImageView statusIcon = rootView.findViewById(id);
                    if (statusIcon != null) {
                        // The label is found through ViewIds.labelText, the same ID BadgeBinding
                        // uses for its title text.
                        id = ViewIds.labelText;
                        AppCompatTextView label = rootView.findViewById(id);
                        if (label != null) {
                            // The cast requires the root passed to bind to be a ConstraintLayout
                            // itself.
                            return new CardItemBinding((ConstraintLayout) rootView,
                                    card, thumbnail, badgeIcon, statusIcon, label);
                        }
                    }
                }
            }
        }
        // If the card and thumbnail exist but the badge icon does not, id is ViewIds.badgeIcon at
        // this point. getResourceName then produces that view's full resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

    public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
                                          @NonNull ViewGroup parent,
                                          boolean attachToParent) {
        // Inflation uses the parent for layout params but does not attach; addView above runs only
        // when attachToParent is true.
        View root = inflater.inflate(LayoutIds.cardItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
