/*
 * Binds the settings layout by checking fourteen views in order, wrapping the footer in an
 * IconRowBinding, and keeping the root plus nine references. inflate builds the layout from
 * LayoutIds.settings unattached, optionally adds it to parent, and passes the root to bind, which
 * throws naming the first missing id. Field names differ from the ids they hold: ivReportChevron
 * holds settings_image, rvUserRoleOptions holds settings_recycler, swNotify holds toggle, and
 * tvNotify through tvDeleteAndLeave hold first_text through fourth_text in that order.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Exposes image, list, toggle, footer row and four texts; icon rows and dividers must exist but
 * are not kept.
 */
public final class FragmentGroupSettingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivReportChevron;

    @NonNull
    public final RecyclerView rvUserRoleOptions;

    @NonNull
    public final SwitchMaterial swNotify;

    /**
     * A nested binding for the footer row, so the row's inner views are reached through it rather
     * than through fields here.
     */
    @NonNull
    public final IconRowBinding footerBinding;

    /**
     * Holds the first_text view.
     */
    @NonNull
    public final TextView tvNotify;

    /**
     * Holds the second_text view.
     */
    @NonNull
    public final TextView tvReport;

    /**
     * Holds the third_text view.
     */
    @NonNull
    public final TextView tvDeleteHistory;

    /**
     * Holds the fourth_text view.
     */
    @NonNull
    public final TextView tvDeleteAndLeave;

    /**
     * firstIconRow, secondIconRow and the three dividers are accepted only so bind can require
     * them.
     */
    public FragmentGroupSettingBinding(@NonNull ConstraintLayout rootView,
                            @NonNull ConstraintLayout firstIconRow,
                            @NonNull ConstraintLayout secondIconRow,
                            @NonNull View firstDivider, @NonNull View secondDivider,
                            @NonNull View thirdDivider, @NonNull AppCompatImageView image,
                            @NonNull RecyclerView recyclerView, @NonNull SwitchMaterial toggle,
                            @NonNull IconRowBinding footerBinding, @NonNull TextView firstText,
                            @NonNull TextView secondText, @NonNull TextView thirdText,
                            @NonNull TextView fourthText) {
        // Nothing here checks for null; only bind guarantees that every argument was found.
        this.rootView = rootView;
        this.ivReportChevron = image;
        this.rvUserRoleOptions = recyclerView;
        this.swNotify = toggle;
        this.footerBinding = footerBinding;
        this.tvNotify = firstText;
        this.tvReport = secondText;
        this.tvDeleteHistory = thirdText;
        this.tvDeleteAndLeave = fourthText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * There is no single-argument overload; pass null and false to inflate without a parent.
     */
    @NonNull
    public static FragmentGroupSettingBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is this layout's root; attaching happens only
        // when asked.
        View root = inflater.inflate(LayoutIds.settings, parent, false);
        // parent must be non-null whenever attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing view throws with the root already added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static FragmentGroupSettingBinding bind(@NonNull View rootView) {
        int id;
        // Fourteen ordered lookups; the first missing one ends binding and is the only one
        // reported.
        missingId: {
            id = ViewIds.first_icon_row;
            // The icon rows are cast to ConstraintLayout, so a row of another layout class throws
            // ClassCastException at this line.
            ConstraintLayout firstIconRow = (ConstraintLayout) rootView.findViewById(id);
            if (firstIconRow == null) {
                break missingId;
            }
            id = ViewIds.second_icon_row;
            ConstraintLayout secondIconRow = (ConstraintLayout) rootView.findViewById(id);
            if (secondIconRow == null) {
                break missingId;
            }
            // Dividers are looked up as plain View, so any view type with these IDs passes.
            id = ViewIds.first_divider;
            View firstDivider = rootView.findViewById(id);
            if (firstDivider == null) {
                break missingId;
            }
            id = ViewIds.second_divider;
            View secondDivider = rootView.findViewById(id);
            if (secondDivider == null) {
                break missingId;
            }
            id = ViewIds.third_divider;
            View thirdDivider = rootView.findViewById(id);
            if (thirdDivider == null) {
                break missingId;
            }
            id = ViewIds.settings_image;
            // The image must be an AppCompatImageView; another class with this id fails the cast
            // instead of reaching the null check.
            AppCompatImageView image = (AppCompatImageView) rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }
            id = ViewIds.settings_recycler;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }
            // The cast needs a SwitchMaterial; another widget with this ID throws
            // ClassCastException, not the missing-view error.
            id = ViewIds.toggle;
            SwitchMaterial toggle = (SwitchMaterial) rootView.findViewById(id);
            if (toggle == null) {
                break missingId;
            }
            id = ViewIds.footer;
            View footerView = rootView.findViewById(id);
            if (footerView == null) {
                break missingId;
            }
            // The footer row is bound as soon as it is found; its own missing-view error comes
            // before the text views are checked.
            IconRowBinding footerBinding = IconRowBinding.bind(footerView);
            // The four texts are cast to TextView, so any TextView subclass is accepted.
            id = ViewIds.first_text;
            TextView firstText = (TextView) rootView.findViewById(id);
            if (firstText == null) {
                break missingId;
            }
            id = ViewIds.second_text;
            TextView secondText = (TextView) rootView.findViewById(id);
            if (secondText == null) {
                break missingId;
            }
            id = ViewIds.third_text;
            TextView thirdText = (TextView) rootView.findViewById(id);
            if (thirdText == null) {
                break missingId;
            }
            id = ViewIds.fourth_text;
            TextView fourthText = (TextView) rootView.findViewById(id);
            if (fourthText == null) {
                break missingId;
            }

            // Argument order must match the constructor. The three dividers and four texts share
            // types, so swapping two of them compiles and silently exchanges which view each field
            // holds.
            return new FragmentGroupSettingBinding((ConstraintLayout) rootView, firstIconRow, secondIconRow, firstDivider, secondDivider,
                    thirdDivider, image, recyclerView, toggle, footerBinding,
                    firstText, secondText, thirdText, fourthText);
        }
        // id holds the last ID tried, which is the one that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if second_divider is absent, third_divider, the footer and the texts are
        // never looked up, and only second_divider's resource name appears in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
