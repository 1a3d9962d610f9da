/*
 * Binds LayoutIds.home, requiring ten views but keeping only the root, the search bar, one image,
 * a nested InfoBinding and a RecyclerView. inflate produces the root, and bind looks up
 * guideline_left through text_footer in a fixed order, casting each result. The included info view
 * is bound through InfoBinding.bind as soon as it is found. The remaining views are checked only
 * so that bind fails when the layout lacks them. Any absent id ends bind with a
 * NullPointerException that carries its resource name.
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
 * Same fields and constructor shape as SearchBannerBinding but bound to the home layout and IDs.
 */
public final class FragmentBlacklistBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Bound from search_bar.
     */
    @NonNull
    public final CustomSearchBar searchBar;

    /**
     * Holds the view found under home_image.
     */
    @NonNull
    public final AppCompatImageView ivBack;

    /**
     * The InfoBinding built from the view with id info.
     */
    @NonNull
    public final InfoBinding layoutEmpty;

    /**
     * Holds the RecyclerView found under home_recycler.
     */
    @NonNull
    public final RecyclerView rvBlacklist;

    /**
     * guidelineLeft, banner, layoutCenter, guidelineRight and textFooter are required but dropped.
     */
    public FragmentBlacklistBinding(@NonNull ConstraintLayout rootView, @NonNull View guidelineLeft,
            @NonNull CustomSearchBar searchBar, @NonNull AppCompatImageView image,
            @NonNull InfoBinding infoBinding, @NonNull AwesomeBanner banner,
            @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout layoutCenter,
            @NonNull View guidelineRight, @NonNull AppCompatTextView textFooter) {
        // Parameters map by position: image becomes ivBack, infoBinding becomes layoutEmpty and
        // recyclerView becomes rvBlacklist.
        this.rootView = rootView;
        this.searchBar = searchBar;
        this.ivBack = image;
        this.layoutEmpty = infoBinding;
        this.rvBlacklist = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root as bind cast it, which is the same view inflate created.
        return rootView;
    }

    @NonNull
    public static FragmentBlacklistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so this layout's root is returned; attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(LayoutIds.home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach, so a missing view throws with the root already
        // inside parent.
        return bind(root);
    }

    @NonNull
    public static FragmentBlacklistBinding bind(@NonNull View rootView) {
        int id;
        // Checks run in declaration order; id names the first missing view.
        missingId: {
            id = ViewIds.guideline_left;
            // Fetched as a plain View, so no cast is involved; only its presence matters.
            View guidelineLeft = rootView.findViewById(id);
            if (guidelineLeft == null) {
                break missingId;
            }
            id = ViewIds.search_bar;
            // The explicit cast throws ClassCastException if the view under search_bar is not a
            // CustomSearchBar, rather than breaking out.
            CustomSearchBar searchBar = (CustomSearchBar) rootView.findViewById(id);
            if (searchBar == null) {
                break missingId;
            }
            // Uses home_image and home_recycler where SearchBannerBinding uses header_image and
            // search_recycler; the other IDs are shared.
            id = ViewIds.home_image;
            AppCompatImageView image = (AppCompatImageView) rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }
            id = ViewIds.info;
            View infoView = rootView.findViewById(id);
            if (infoView == null) {
                break missingId;
            }
            // A failure inside the nested bind surfaces before the later IDs here are checked.
            InfoBinding infoBinding = InfoBinding.bind(infoView);
            id = ViewIds.banner;
            // banner is not stored, so this cast serves only to check that the view is an
            // AwesomeBanner.
            AwesomeBanner banner = (AwesomeBanner) rootView.findViewById(id);
            if (banner == null) {
                break missingId;
            }
            id = ViewIds.home_recycler;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }
            id = ViewIds.layout_center;
            // layout_center is dropped too, so the ConstraintLayout cast is again only a type
            // check.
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
            AppCompatTextView textFooter = (AppCompatTextView) rootView.findViewById(id);
            if (textFooter == null) {
                break missingId;
            }

            // Ten arguments in constructor order; image, infoBinding and recyclerView sit fourth,
            // fifth and seventh, and the constructor keeps them by those positions.
            return new FragmentBlacklistBinding((ConstraintLayout) rootView, guidelineLeft, searchBar, image,
                    infoBinding, banner, recyclerView, layoutCenter, guidelineRight,
                    textFooter);
        }
        // Reached only via break, with id set to the absent view's ID.
        String missingId = rootView.getResources().getResourceName(id);
        // With only text_footer absent, every earlier check passes and the message ends with the
        // id/text_footer resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
