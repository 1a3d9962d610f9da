/*
 * Binds a card-style body layout rooted at a ConstraintLayout to typed references for its image,
 * text, stub, card and button children, plus a ComplexBody widget. bind searches the tree once for
 * each id and stops at the first id it cannot find, reporting it through handleMissingId, which
 * always throws. Otherwise it hands every found view to the constructor. inflate builds the tree
 * from the layout resource and then calls bind, so both routes run the same checks. The result
 * holds only final references and keeps no other state.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ixretro.presentation.widget.complexbody.ComplexBody;

/**
 * Instances are plain holders: every field is public and final and is set only in the constructor,
 * so callers read views directly with no further lookups.
 */
public final class ComplexBodyBinding
        implements
            ViewBinding {

    public final ConstraintLayout rootLayout;

    public final AppCompatImageView badgeImage;

    public final AppCompatTextView captionText;

    public final ComplexBody complexBody;

    public final View dividerView;

    public final ViewStub placeholderStub;

    public final CardView cardView;

    public final ImageButton closeButton;

    public final ViewStub contentStub;

    public final TextView titleText;

    public final TextView subtitleText;

    public final AppCompatImageView avatarImage;

    /**
     * Looks up each required id under rootView in a fixed order and returns on the first null.
     * Because handleMissingId throws, only the first absent id is reported: with both closeButton
     * and avatarImage absent, the error names closeButton because it is checked first. rootView is
     * cast to ConstraintLayout only in the final constructor call, after all lookups succeed, so a
     * wrong root type shows up as a ClassCastException there rather than as the missing-view
     * error.
     */
    public static ComplexBodyBinding bind(View rootView) {
        int id;

        id = ViewIds.bodyLayout;
        // The explicit cast means a view with this id but of another type fails with
        // ClassCastException here, not with the missing-view message.
        final ConstraintLayout bodyLayoutObj = (ConstraintLayout) rootView.findViewById(id);
        if (bodyLayoutObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.complexBody;
        final ComplexBody complexBodyObj = (ComplexBody) rootView.findViewById(id);
        if (complexBodyObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.cardView;
        final CardView cardViewObj = (CardView) rootView.findViewById(id);
        if (cardViewObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.closeButton;
        final ImageButton closeButtonObj = (ImageButton) rootView.findViewById(id);
        if (closeButtonObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.avatarImage;
        final AppCompatImageView avatarImageObj = (AppCompatImageView) rootView.findViewById(id);
        if (avatarImageObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.badgeImage;
        final AppCompatImageView badgeImageObj = (AppCompatImageView) rootView.findViewById(id);
        if (badgeImageObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.placeholderStub;
        final ViewStub placeholderStubObj = (ViewStub) rootView.findViewById(id);
        if (placeholderStubObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.contentStub;
        final ViewStub contentStubObj = (ViewStub) rootView.findViewById(id);
        if (contentStubObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.titleText;
        final TextView titleTextObj = (TextView) rootView.findViewById(id);
        if (titleTextObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.subtitleText;
        final TextView subtitleTextObj = (TextView) rootView.findViewById(id);
        if (subtitleTextObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.captionText;
        final AppCompatTextView captionTextObj = (AppCompatTextView) rootView.findViewById(id);
        if (captionTextObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.dividerView;
        final View dividerViewObj = rootView.findViewById(id);
        if (dividerViewObj == null) {
            return handleMissingId(rootView, id);
        }

        return new ComplexBodyBinding(
                (ConstraintLayout) rootView,
                bodyLayoutObj,
                complexBodyObj,
                cardViewObj,
                closeButtonObj,
                avatarImageObj,
                badgeImageObj,
                placeholderStubObj,
                contentStubObj,
                titleTextObj,
                subtitleTextObj,
                captionTextObj,
                dividerViewObj
        );
    }

    /**
     * Inflates the layout and returns a ViewBinding instance.
     *
     * @param inflater
     *              Inflater for the ViewBinding instance.
     * @param parent
     *              Parent the inflated view may be added to.
     * @param attachToParent
     *              Whether the inflated view should be added to the parent or not.
     * @return Created ViewBinding instance.
     */

    public static ComplexBodyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToParent false lets the inflater build the root's
        // layout parameters from parent while still returning the new root view. Passing true
        // would return parent instead, and bind would then search from the wrong root.
        final int resId = LayoutIds.complexBody;
        final View view = inflater.inflate(resId, parent, false);

        // The view is attached only when asked; with attachToParent true and a null parent,
        // addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * Stores each reference exactly as passed and checks none of them for null, so code that calls
     * this directly instead of bind must supply views that exist.
     */
    public ComplexBodyBinding(
            ConstraintLayout viewTreeRoot,
            ConstraintLayout bodyLayout,
            ComplexBody complexBody,
            CardView cardView,
            ImageButton closeButton,
            AppCompatImageView avatarImage,
            AppCompatImageView badgeImage,
            ViewStub placeholderStub,
            ViewStub contentStub,
            TextView titleText,
            TextView subtitleText,
            AppCompatTextView captionText,
            View dividerView
    ) {
        this.rootLayout = viewTreeRoot;
        this.complexBody = complexBody;
        this.cardView = cardView;
        this.closeButton = closeButton;
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.placeholderStub = placeholderStub;
        this.contentStub = contentStub;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.dividerView = dividerView;
    }

    /**
     * Always throws, so its return type exists only to let callers write return
     * handleMissingId(...). getResourceName turns the numeric id into its full resource name for
     * the message. If the id is not a known resource, that call throws Resources.NotFoundException
     * instead of the NullPointerException.
     */
    private static ComplexBodyBinding handleMissingId(View root, int id) {
        final String missingResourceName = root.getResources().getResourceName(id);
        final String exceptionMsg = "Missing required view with ID: ".concat(missingResourceName);

        throw new NullPointerException(exceptionMsg);
    }


    /**
     * Returns the view passed as the tree root: the one inflate created, or the one bind received.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

}
