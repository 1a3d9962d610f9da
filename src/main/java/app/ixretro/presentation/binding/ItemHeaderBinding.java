/*
 * Binds a header row layout and exposes its divider and title text. The layout is either inflated
 * from LayoutIds.itemHeader by inflate or supplied to bind directly. bind needs a spacer, a
 * divider and a title view under the root. The spacer must be found for bind to return, yet the
 * constructor stores only the divider and title.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class ItemHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatTextView titleText;

    public ItemHeaderBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View spacer,
            @NonNull View divider,
            @NonNull AppCompatTextView titleText
    ) {
        this.rootView = rootView;
        this.divider = divider;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHeaderBinding bind(@NonNull View rootView) {
        int id;
        // The first lookup that returns null ends the nesting with id still set to that lookup's
        // ID. Only the first missing view, in the order spacer, divider, title, is named in the
        // exception.
        missingId:
        {
            id = ViewIds.headerSpacer;
            View spacer = rootView.findViewById(id);

            if (spacer != null) {
                id = ViewIds.headerDivider;
                View divider = rootView.findViewById(id);

                if (divider != null) {
                    id = ViewIds.headerTitleText;
                    AppCompatTextView titleText = rootView.findViewById(id);

                    if (titleText != null) {
                        return new ItemHeaderBinding((ConstraintLayout) rootView, spacer, divider, titleText);
                    }
                }
            }
        }

        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the inflated root instead of the parent, which
        // is what bind needs to cast to ConstraintLayout. Attaching happens by hand afterwards.
        View rootView = inflater.inflate(LayoutIds.itemHeader, parent, false);

        if (attachToParent) {
            parent.addView(rootView);
        }

        return bind(rootView);
    }
}
