/*
 * Gives typed access to a card layout made of a CardView root and a single label TextView; inflate
 * builds LayoutIds.card and passes the result to bind, which checks that the label exists.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class CardBinding implements ViewBinding {
    @NonNull
    public final CardView root;

    @NonNull
    public final TextView label;

    public CardBinding(@NonNull CardView root, @NonNull TextView label) {
        this.root = root;
        this.label = label;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, so the returned view is the card itself, then added to
        // parent only on request; parent must be non-null in that case.
        View root = inflater.inflate(LayoutIds.card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardBinding bind(@NonNull View rootView) {
        int id = ViewIds.cardLabel;
        TextView label = rootView.findViewById(id);
        if (label == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The label has already been found here; the cast throws ClassCastException if rootView is
        // not a CardView.
        return new CardBinding((CardView) rootView, label);
    }
}
