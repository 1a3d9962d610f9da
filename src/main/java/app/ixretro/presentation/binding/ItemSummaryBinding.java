/*
 * Binds a summary layout with three text labels. inflate inflates LayoutIds.itemSummary and binds
 * the result; bind can also be called on an existing root. bind requires all three labels and a
 * ConstraintLayout root, and the constructor keeps every argument in a matching field.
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

public final class ItemSummaryBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView firstLabel;

    @NonNull
    public final AppCompatTextView secondLabel;

    @NonNull
    public final AppCompatTextView thirdLabel;

    public ItemSummaryBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView firstLabel,
            @NonNull AppCompatTextView secondLabel,
            @NonNull AppCompatTextView thirdLabel
    ) {
        this.rootView = rootView;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSummaryBinding bind(@NonNull View rootView) {
        int id;
        // Labels are looked up first, second, then third. On the first null, id still holds that
        // label's ID, and the code after the block turns it into the exception message. With only
        // the third label missing, the message names ViewIds.summaryThirdLabel.
        missingId:
        {
            id = ViewIds.summaryFirstLabel;
            AppCompatTextView firstLabel = rootView.findViewById(id);

            if (firstLabel != null) {
                id = ViewIds.summarySecondLabel;
                AppCompatTextView secondLabel = rootView.findViewById(id);

                if (secondLabel != null) {
                    id = ViewIds.summaryThirdLabel;
                    AppCompatTextView thirdLabel = rootView.findViewById(id);

                    if (thirdLabel != null) {
                        return new ItemSummaryBinding((ConstraintLayout) rootView, firstLabel, secondLabel, thirdLabel);
                    }
                }
            }
        }

        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public static ItemSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params. inflate does not attach here,
        // because with attachToRoot true the inflater would return the parent rather than the new
        // root.
        View rootView = inflater.inflate(LayoutIds.itemSummary, parent, false);

        if (attachToParent) {
            parent.addView(rootView);
        }

        return bind(rootView);
    }
}
