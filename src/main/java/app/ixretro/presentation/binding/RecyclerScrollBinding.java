/*
 * Binds a screen rooted at a ConstraintLayout that combines a header row (back button, title,
 * avatar), a RecyclerView and an empty-state text. bind also requires three divider views, a
 * ScrollView, an inner ConstraintLayout and two more text views to exist in the same tree. Each id
 * is checked in a fixed order, and the first absent one makes handleMissingId throw. inflate
 * creates the tree from the layout resource and passes it to bind, so both routes apply the same
 * checks.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class RecyclerScrollBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final AppCompatImageButton backButton;

    public final AppCompatTextView titleText;

    public final AppCompatImageView avatarImage;

    public final RecyclerView recyclerView;

    public final AppCompatTextView emptyText;

    /**
     * Each of the twelve lookups is mandatory. A layout that lacks, for example, the dividerThree
     * id fails here with that id's resource name, and no binding is returned.
     */
    public static RecyclerScrollBinding bind(View rootView) {
        int id;

        id = ViewIds.recyclerBackButton;
        final AppCompatImageButton backButtonObj = rootView.findViewById(id);
        if (backButtonObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.recyclerTitle;
        final AppCompatTextView titleTextObj = rootView.findViewById(id);
        if (titleTextObj == null) {
            return handleMissingId(rootView, id);
        }

        // Dividers are fetched as plain View, so a view of any type with these ids passes.
        id = ViewIds.dividerOne;
        final View dividerOneObj = rootView.findViewById(id);
        if (dividerOneObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.dividerTwo;
        final View dividerTwoObj = rootView.findViewById(id);
        if (dividerTwoObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.dividerThree;
        final View dividerThreeObj = rootView.findViewById(id);
        if (dividerThreeObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.recyclerAvatar;
        final AppCompatImageView avatarImageObj = rootView.findViewById(id);
        if (avatarImageObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.recyclerView;
        final RecyclerView recyclerViewObj = rootView.findViewById(id);
        if (recyclerViewObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.scrollView;
        // Assigned through findViewById's generic return type: a view with this id whose type is
        // not a ScrollView fails with ClassCastException rather than the missing-view message.
        final ScrollView scrollObj = rootView.findViewById(id);
        if (scrollObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.contentLayout;
        final ConstraintLayout contentLayoutObj = rootView.findViewById(id);
        if (contentLayoutObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.headerText;
        final AppCompatTextView headerTextObj = rootView.findViewById(id);
        if (headerTextObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.emptyText;
        final AppCompatTextView emptyTextObj = rootView.findViewById(id);
        if (emptyTextObj == null) {
            return handleMissingId(rootView, id);
        }

        // The view found under labelText is passed to the constructor as its subtitleText
        // argument.
        id = ViewIds.labelText;
        final AppCompatTextView subtitleTextObj = rootView.findViewById(id);
        if (subtitleTextObj == null) {
            return handleMissingId(rootView, id);
        }

        // The root cast happens here, after all lookups, so a root that is not a ConstraintLayout
        // is reported only once every id has been found.
        return new RecyclerScrollBinding(
                (ConstraintLayout) rootView,
                backButtonObj,
                titleTextObj,
                dividerOneObj,
                dividerTwoObj,
                dividerThreeObj,
                avatarImageObj,
                recyclerViewObj,
                scrollObj,
                contentLayoutObj,
                headerTextObj,
                emptyTextObj,
                subtitleTextObj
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

    public static RecyclerScrollBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        final int resId = LayoutIds.recyclerScroll;
        // Inflating with attachToParent false returns the new root rather than parent, so the bind
        // call below searches the inflated tree.
        final View view = inflater.inflate(resId, parent, false);

        // With attachToParent true and a null parent, this call throws NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * The argument order must match bind's call exactly. The three divider parameters are all
     * plain View, and several text parameters share AppCompatTextView, so swapping two of them
     * compiles without error but puts views in the wrong fields.
     */
    public RecyclerScrollBinding(
            ConstraintLayout viewTreeRoot,
            AppCompatImageButton back,
            AppCompatTextView title,
            View dividerOne,
            View dividerTwo,
            View dividerThree,
            AppCompatImageView avatar,
            RecyclerView recyclerView,
            ScrollView scroller,
            ConstraintLayout contentLayout,
            AppCompatTextView headerText,
            AppCompatTextView emptyText,
            AppCompatTextView subtitleText
    ) {
        this.rootLayout = viewTreeRoot;
        this.backButton = back;
        this.titleText = title;
        this.avatarImage = avatar;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    /**
     * Always throws, naming the first missing id by resource name; the return type only lets bind
     * write return handleMissingId(...).
     */
    private static RecyclerScrollBinding handleMissingId(View root, int id) {
        final String missingResourceName = root.getResources().getResourceName(id);
        final String exceptionMsg = "Missing required view with ID: ".concat(missingResourceName);

        throw new NullPointerException(exceptionMsg);
    }


    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
