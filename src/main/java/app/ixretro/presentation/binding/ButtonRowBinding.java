/*
 * Exposes a button row's button, two icons and an included detail section as typed fields. bind
 * checks for each required child in a fixed order and throws on the first one missing. The
 * included section is bound through ItemDetailBinding.bind on its own subtree. inflate creates the
 * row layout, optionally adds it to the parent, and then delegates to bind.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class ButtonRowBinding implements ViewBinding {

    /** Root ConstraintLayout of the row. */
    @NonNull
    public final ConstraintLayout root;

    /** The primary button. */
    @NonNull
    public final AppCompatButton actionButton;

    /** First icon. */
    @NonNull
    public final AppCompatImageView icon;

    /** Second icon. */
    @NonNull
    public final AppCompatImageView secondaryIcon;

    /** Included footer section. */
    @NonNull
    public final ItemDetailBinding footer;

    public ButtonRowBinding(@NonNull ConstraintLayout root,
                             @NonNull AppCompatButton actionButton,
                             @NonNull AppCompatImageView icon,
                             @NonNull AppCompatImageView secondaryIcon,
                             @NonNull ItemDetailBinding footer) {
        this.root = root;
        this.actionButton = actionButton;
        this.icon = icon;
        this.secondaryIcon = secondaryIcon;
        this.footer = footer;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Lookups run in order: action button, row icon, secondary icon, then the included section.
     * Only the first missing view is reported, because the method stops there.
     */
    public static ButtonRowBinding bind(@NonNull View rootView) {
        int id = ViewIds.actionButton;
        AppCompatButton actionButton = rootView.findViewById(id);
        if (actionButton != null) {
            id = ViewIds.rowIcon;
            AppCompatImageView icon = rootView.findViewById(id);
            if (icon != null) {
                id = ViewIds.secondaryIcon;
                AppCompatImageView secondaryIcon = rootView.findViewById(id);
                if (secondaryIcon != null) {
                    // The included section is located as a plain View by its include ID, then
                    // bound by its own binding class. An exception thrown inside that bind passes
                    // out of this method unchanged.
                    id = ViewIds.itemDetail;
                    View footerView = rootView.findViewById(id);
                    if (footerView != null) {
                        ItemDetailBinding footer = ItemDetailBinding.bind(footerView);
                        // The cast requires the row's root view to be a ConstraintLayout.
                        return new ButtonRowBinding((ConstraintLayout) rootView, actionButton, icon, secondaryIcon, footer);
                    }
                }
            }
        }
        // id holds the ID of the lookup that failed. For example, if the action button and row
        // icon exist but the secondary icon does not, id is ViewIds.secondaryIcon and the message
        // names that resource.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

    public static ButtonRowBinding inflate(@NonNull LayoutInflater inflater,
                                           @NonNull ViewGroup parent,
                                           boolean attachToParent) {
        // The layout is inflated against the parent without attaching it, so it gets the parent's
        // layout params. Whether it is added depends only on attachToParent.
        View root = inflater.inflate(LayoutIds.buttonRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
