/*
 * Binds the divider_action layout, a ConstraintLayout with a divider view, an action button, an
 * icon and two text views, to typed fields. inflate creates the view tree and passes it to bind,
 * which checks the five child IDs in a fixed order and returns a binding only when all of them
 * exist. Otherwise it throws a NullPointerException carrying the resource name of the first
 * missing ID.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class DividerActionBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    public DividerActionBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View dotView,
            @NonNull AppCompatButton actionButton,
            @NonNull AppCompatImageView iconImage,
            @NonNull AppCompatTextView  textItem,
            @NonNull AppCompatTextView textItemValue) {
        this.root = rootView;
        this.divider = dotView;
        this.actionButton = actionButton;
        this.titleText = textItem;
        this.subtitleText = textItemValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull

    public static DividerActionBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent for layout params but not attached; if attachment is asked for,
        // addView does it next, and bind then works on the layout root rather than on parent.
        View root = inflater.inflate(LayoutIds.divider_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DividerActionBinding bind(@NonNull View rootView) {
        // id ends up holding the ID of the first missing view.
        int id;
        missingId:
        {
            // Each lookup first stores its ID in id, so when a check fails id still names that
            // view; for example, if dot_view and action_button exist but icon_image does not, the
            // exception message names icon_image.
            id = ViewIds.dot_view;
            View dotView = rootView.findViewById(id);
            if (dotView != null) {
                id = ViewIds.action_button;
                AppCompatButton actionButton = rootView.findViewById(id);
                if (actionButton != null) {
                    id = ViewIds.icon_image;
                    AppCompatImageView iconImage = rootView.findViewById(id);
                    if (iconImage != null) {
                        id = ViewIds.item_text;
                        AppCompatTextView textItem = rootView.findViewById(id);
                        if (textItem != null) {
                            id = ViewIds.item_value_text;
                            AppCompatTextView textItemValue = rootView.findViewById(id);
                            if (textItemValue != null) {
                                // All five views were found; the root must also be a
                                // ConstraintLayout for this cast to pass.
                                return new DividerActionBinding((ConstraintLayout) rootView, dotView, actionButton, iconImage, textItem, textItemValue);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the integer ID left in
        // id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
