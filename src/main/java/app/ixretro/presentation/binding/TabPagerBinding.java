/*
 * Binds an existing view tree rooted at a ConstraintLayout to a TabLayout and a ViewPager2. bind
 * is the only factory shown, so the caller supplies a view that is already inflated. bind checks
 * the tab layout id first, then the pager id, and throws through handleMissingId at the first one
 * absent.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.ui.res.ViewIds;

public final class TabPagerBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    /** The tab layout. */

    public final  TabLayout tabLayout;

    /** The pager. */

    public final  ViewPager2 pager;

    /**
     * If both ids are missing, the message names the tab layout, because it is checked first. The
     * root is cast only after both lookups pass, so a root of the wrong type raises
     * ClassCastException at that point.
     */
    public static TabPagerBinding bind(View rootView) {
        int id;

        id = ViewIds.tabLayout;
        final TabLayout tabLayoutObj = rootView.findViewById(id);
        if (tabLayoutObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.pager;
        final ViewPager2 pagerObj = rootView.findViewById(id);
        if (pagerObj == null) {
            return handleMissingId(rootView, id);
        }

        return new TabPagerBinding(
                (ConstraintLayout) rootView,
                tabLayoutObj, pagerObj
        );
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Constructor.
     *
     * @param viewTreeRoot
     *            The container layout.
     * @param tabLayout
     *          The child tab view.
     * @param pager
     *          The child pager.
     */

    public TabPagerBinding(ConstraintLayout viewTreeRoot, TabLayout tabLayout, ViewPager2 pager) {
        this.rootLayout = viewTreeRoot;
        this.tabLayout = tabLayout;
        this.pager = pager;
    }

    /**
     * Throws with the missing id's resource name; the return type only lets bind use the call in a
     * return statement.
     */
    private static TabPagerBinding handleMissingId(View root, int id) {
        final String missingResourceName = root.getResources().getResourceName(id);
        final String exceptionMsg = "Missing required view with ID: ".concat(missingResourceName);

        throw new NullPointerException(exceptionMsg);
    }


}
