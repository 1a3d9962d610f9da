/*
 * Binds a two-line text layout held in a LinearLayoutCompat, giving typed access to its primary
 * and secondary TextViews; inflate builds LayoutIds.textPair and bind checks that both texts are
 * present.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class TextPairBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat root;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    public TextPairBinding(@NonNull LinearLayoutCompat root, @NonNull TextView primaryText,
            @NonNull TextView secondaryText) {
        this.root = root;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static TextPairBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the returned view is the LinearLayoutCompat itself; it is
        // added to parent only on request, and parent must then be non-null.
        View root = inflater.inflate(LayoutIds.textPair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextPairBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one breaks out to the error below.
        int id;
        missingId: {
            id = ViewIds.primaryText;
            TextView primaryText = rootView.findViewById(id);
            if (primaryText == null) {
                break missingId;
            }

            id = ViewIds.secondaryText;
            TextView secondaryText = rootView.findViewById(id);
            if (secondaryText == null) {
                break missingId;
            }

            // Both texts must be found before the cast; a root that is not a LinearLayoutCompat
            // then throws ClassCastException.
            return new TextPairBinding((LinearLayoutCompat) rootView, primaryText, secondaryText);
        }
        // If primaryText is missing, secondaryText is never looked up, and the message names the
        // primary one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
