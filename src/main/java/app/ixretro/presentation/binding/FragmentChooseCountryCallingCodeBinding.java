/*
 * Wraps an inflated search-list layout so callers get typed references to its back icon, list and
 * search bar without repeated lookups. inflate builds the view tree detached, optionally adds it
 * to the parent, and hands the root to bind. bind checks six child ids in a fixed order and either
 * builds the binding or throws, naming the first absent id. The binding holds no state beyond the
 * view references set once in the constructor.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * Binds the search list; the divider, banner and title text must be present but only the icon,
 * recycler and search bar are kept.
 */
public final class FragmentChooseCountryCallingCodeBinding implements ViewBinding {

    /**
     * Same object as the View passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    public final ConstraintLayout root;

    /**
     * Set from the view found under ViewIds.headerIcon.
     */
    public final AppCompatImageView ivBack;

    /**
     * Set from the view found under ViewIds.searchRecycler.
     */
    public final RecyclerView rvCountryList;

    /**
     * Set from the view found under ViewIds.searchBar.
     */
    public final CustomSearchBar searchBar;

    /**
     * The View, AwesomeBanner and AppCompatTextView4 parameters are accepted but not assigned to
     * any field.
     */
    public FragmentChooseCountryCallingCodeBinding(ConstraintLayout rootView, View View, AppCompatImageView AppCompatImageView, AwesomeBanner AwesomeBanner, RecyclerView RecyclerView, CustomSearchBar CustomSearchBar, AppCompatTextView AppCompatTextView4) {
        this.root = rootView;
        this.ivBack = AppCompatImageView;
        this.rvCountryList = RecyclerView;
        this.searchBar = CustomSearchBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Lookups stop at the first null, so only one missing id is reported even if several are
     * absent.
     */
    public static FragmentChooseCountryCallingCodeBinding bind(View View) {
        // Each id is stored before its lookup, so after a break it names the view that failed. For
        // example, if the banner is absent, control leaves the block with id equal to
        // ViewIds.banner, and the divider and headerIcon lookups have already succeeded.
        int id;

        missingId: {
            id = ViewIds.divider;
            View view_View = View.findViewById(id);
            if (view_View == null) {
                break missingId;
            }
            id = ViewIds.headerIcon;
            AppCompatImageView view_AppCompatImageView = View.findViewById(id);
            if (view_AppCompatImageView == null) {
                break missingId;
            }
            id = ViewIds.banner;
            AwesomeBanner view_AwesomeBanner = View.findViewById(id);
            if (view_AwesomeBanner == null) {
                break missingId;
            }
            id = ViewIds.searchRecycler;
            RecyclerView view_RecyclerView = View.findViewById(id);
            if (view_RecyclerView == null) {
                break missingId;
            }
            id = ViewIds.searchBar;
            CustomSearchBar view_CustomSearchBar = View.findViewById(id);
            if (view_CustomSearchBar == null) {
                break missingId;
            }
            id = ViewIds.titleText;
            AppCompatTextView view_AppCompatTextView4 = View.findViewById(id);
            if (view_AppCompatTextView4 == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return new FragmentChooseCountryCallingCodeBinding((ConstraintLayout) View,  view_View,  view_AppCompatImageView,  view_AwesomeBanner,  view_RecyclerView,  view_CustomSearchBar,  view_AppCompatTextView4);
        }

        // Reached when a required child view is missing; id holds the missing one.
        throw new NullPointerException("Missing required view with ID: ".concat(View.getResources().getResourceName(id)));
    }

    /**
     * Inflates detached and attaches only when asked, so bind always works on the inflated root.
     */
    public static FragmentChooseCountryCallingCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params from it while attachment is
        // deferred; with attachToParent true, a null parent makes the addView call throw.
        View view = inflater.inflate(LayoutIds.searchList2, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        
        // bind runs after addView, so a missing id throws with the view already attached to
        // parent.
        return bind(view);
    }
}
