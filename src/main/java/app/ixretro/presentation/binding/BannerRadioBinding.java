/*
 * Wraps the banner layout with radio options so callers get typed views instead of calling
 * findViewById themselves. inflate builds LayoutIds.bannerRadio and hands the new root to bind.
 * bind checks that all twelve child views the constructor takes are present, and throws a
 * NullPointerException naming the first one it cannot find. The root, action button, icon and
 * radio group are kept as public final fields, so a binding never changes once built.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.banner.AwesomeBanner;
import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class BannerRadioBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final RadioGroup optionGroup;

    public BannerRadioBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatButton actionButton, @NonNull AppCompatImageView iconView,
            @NonNull AwesomeBanner banner, @NonNull AppCompatRadioButton optionOne,
            @NonNull AppCompatRadioButton optionTwo, @NonNull AppCompatRadioButton optionThree,
            @NonNull AppCompatRadioButton optionFour, @NonNull RadioGroup optionGroup,
            @NonNull AppCompatTextView questionText, @NonNull ConstraintLayout root2,
            @NonNull View divider1, @NonNull View divider2) {
        this.root = root;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.optionGroup = optionGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static BannerRadioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false makes inflate return the new layout root rather than
        // parent, while a non-null parent still supplies the layout params. The root is added by
        // hand below, so bind always gets the layout's own top view.
        View root = inflater.inflate(LayoutIds.bannerRadio, parent, false);
        // When attachToParent is true, parent must be non-null, or addView is called on null and
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a view is missing the exception comes after the root
        // is already inside parent.
        return bind(root);
    }

    /**
     * Accepts any view tree, including one inflated elsewhere. rootView must itself be a
     * ConstraintLayout, but that cast runs only after all twelve lookups succeed, so a wrong root
     * type shows up as ClassCastException last.
     */
    @NonNull
    public static BannerRadioBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one breaks out to the error below.
        int id;
        missingId: {
            // id is reassigned before every lookup so that on a break it holds exactly the ID that
            // was not found. For example, if optionThree is absent, the checks stop before
            // optionFour and id stays ViewIds.optionThree.
            id = ViewIds.bannerActionButton;
            AppCompatButton actionButton = rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.iconView;
            AppCompatImageView iconView = rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            id = ViewIds.banner;
            AwesomeBanner banner = rootView.findViewById(id);
            if (banner == null) {
                break missingId;
            }

            id = ViewIds.optionOne;
            AppCompatRadioButton optionOne = rootView.findViewById(id);
            if (optionOne == null) {
                break missingId;
            }

            id = ViewIds.optionTwo;
            AppCompatRadioButton optionTwo = rootView.findViewById(id);
            if (optionTwo == null) {
                break missingId;
            }

            id = ViewIds.optionThree;
            AppCompatRadioButton optionThree = rootView.findViewById(id);
            if (optionThree == null) {
                break missingId;
            }

            id = ViewIds.optionFour;
            AppCompatRadioButton optionFour = rootView.findViewById(id);
            if (optionFour == null) {
                break missingId;
            }

            id = ViewIds.optionGroup;
            RadioGroup optionGroup = rootView.findViewById(id);
            if (optionGroup == null) {
                break missingId;
            }

            id = ViewIds.questionText;
            AppCompatTextView questionText = rootView.findViewById(id);
            if (questionText == null) {
                break missingId;
            }

            // A second ConstraintLayout found beneath rootView, separate from the rootView passed
            // as the first constructor argument.
            id = ViewIds.contentLayout;
            ConstraintLayout root = rootView.findViewById(id);
            if (root == null) {
                break missingId;
            }

            id = ViewIds.firstDivider;
            View divider1 = rootView.findViewById(id);
            if (divider1 == null) {
                break missingId;
            }

            id = ViewIds.secondDivider;
            View divider2 = rootView.findViewById(id);
            if (divider2 == null) {
                break missingId;
            }

            // Construction is reached only when every lookup above found its view, so no binding
            // is returned with a view absent.
            return new BannerRadioBinding((ConstraintLayout) rootView, actionButton, iconView,
                    banner, optionOne, optionTwo, optionThree, optionFour, optionGroup, questionText,
                    root, divider1, divider2);
        }
        // getResourceName turns the integer ID into its package:type/entry name for the message.
        // It throws Resources.NotFoundException instead if the ID has no resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
