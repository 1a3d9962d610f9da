/*
 * Binds LayoutIds.search_banner into five public fields: the root, the search bar, the header
 * image, a nested InfoBinding and the search RecyclerView. inflate loads the layout unattached and
 * attaches it only when asked. bind then looks up ten required ids in a fixed order and casts each
 * result to its widget type. Views that are looked up but not kept still make bind fail when they
 * are absent. A missing id ends bind with a NullPointerException naming it, so no partly filled
 * binding exists.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ixretro.presentation.widget.banner.AwesomeBanner;
import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

/**
 * Only searchBar, image, infoBinding and recyclerView are kept; the other views are still required
 * by bind.
 */
public final class FragmentBuddyListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CustomSearchBar searchBar;

    /**
     * Holds the view found under header_image.
     */
    @NonNull
    public final AppCompatImageView ivAddUser;

    /**
     * Nested binding of the view found under info.
     */
    @NonNull
    public final InfoBinding layoutEmpty;

    /**
     * Holds the RecyclerView found under search_recycler.
     */
    @NonNull
    public final RecyclerView rvTopContents;

    /**
     * guidelineLeft, banner, layoutCenter, guidelineRight and textFooter are accepted but dropped,
     * so the layout must still contain them.
     */
    public FragmentBuddyListBinding(@NonNull ConstraintLayout rootView, @NonNull View guidelineLeft,
            @NonNull CustomSearchBar searchBar, @NonNull AppCompatImageView image,
            @NonNull InfoBinding infoBinding, @NonNull AwesomeBanner banner,
            @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout layoutCenter,
            @NonNull View guidelineRight, @NonNull AppCompatTextView textFooter) {
        // Stored by position: image becomes ivAddUser, infoBinding becomes layoutEmpty and
        // recyclerView becomes rvTopContents; nothing else outlives the call.
        this.rootView = rootView;
        this.searchBar = searchBar;
        this.ivAddUser = image;
        this.layoutEmpty = infoBinding;
        this.rvTopContents = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBuddyListBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form that never attaches: null parent with attachToParent false.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static FragmentBuddyListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With a null parent the root's layout params from XML are not resolved against a parent.
        View root = inflater.inflate(LayoutIds.search_banner, parent, false);
        if (attachToParent) {
            // Needs a non-null parent, and bind runs afterwards, so a missing view throws once the
            // root is already added.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBuddyListBinding bind(@NonNull View rootView) {
        int id;
        // Lookups are ordered; the first null breaks out with id naming that view.
        missingId: {
            id = ViewIds.guideline_left;
            // guideline_left is only checked for presence, as a plain View.
            View guidelineLeft = rootView.findViewById(id);
            if (guidelineLeft == null) {
                break missingId;
            }
            id = ViewIds.search_bar;
            // A view of another type under search_bar throws ClassCastException here instead of
            // reaching the break.
            CustomSearchBar searchBar = (CustomSearchBar) rootView.findViewById(id);
            if (searchBar == null) {
                break missingId;
            }
            // The image comes from header_image, not image, unlike ImageOnlyBinding.
            id = ViewIds.header_image;
            AppCompatImageView image = (AppCompatImageView) rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }
            id = ViewIds.info;
            View infoView = rootView.findViewById(id);
            if (infoView == null) {
                break missingId;
            }
            // The nested binding is built as soon as the included view is found, so its own
            // missing-view error is raised before the later IDs here are checked.
            InfoBinding infoBinding = InfoBinding.bind(infoView);
            id = ViewIds.banner;
            // banner is type-checked by the cast and then dropped by the constructor.
            AwesomeBanner banner = (AwesomeBanner) rootView.findViewById(id);
            if (banner == null) {
                break missingId;
            }
            id = ViewIds.search_recycler;
            // The explicit RecyclerView cast also fails fast on a wrong widget type.
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }
            id = ViewIds.layout_center;
            ConstraintLayout layoutCenter = (ConstraintLayout) rootView.findViewById(id);
            if (layoutCenter == null) {
                break missingId;
            }
            id = ViewIds.guideline_right;
            View guidelineRight = rootView.findViewById(id);
            if (guidelineRight == null) {
                break missingId;
            }
            id = ViewIds.text_footer;
            // text_footer is the last check; once it passes, every required view exists and the
            // binding can be built.
            AppCompatTextView textFooter = (AppCompatTextView) rootView.findViewById(id);
            if (textFooter == null) {
                break missingId;
            }

            // Arguments in constructor order; image is fourth, infoBinding fifth and recyclerView
            // seventh, matching the positions the constructor stores.
            return new FragmentBuddyListBinding((ConstraintLayout) rootView, guidelineLeft, searchBar, image,
                    infoBinding, banner, recyclerView, layoutCenter, guidelineRight,
                    textFooter);
        }
        // Reached only after a break; id is the ID of the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        // For example, a layout lacking only layout_center passes six checks and then reports
        // id/layout_center.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
