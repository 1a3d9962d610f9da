/*
 * Binds the main banner layout: a ConstraintLayout root holding a barrier, an image button, two
 * buttons, a frame, a banner widget, a recycler view and five included sub-layouts. Control runs
 * from inflate to bind, then through the nested bind calls of CardImageBinding, SearchFormBinding,
 * PlaceholderLayoutBinding, IconTextBinding and ToolbarBinding, and finally into the constructor.
 * Every lookup must succeed. The first null result stops the chain with an exception naming that
 * id. A missing child inside a sub-layout is instead reported by that sub-layout's own bind,
 * before this method's later lookups run.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ixretro.presentation.widget.banner.AwesomeBanner;

public final class MainBannerBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final AppCompatImageButton AppCompatImageButton;

    public final AppCompatButton AppCompatButton;

    public final AppCompatButton AppCompatButton2;

    /**
     * Built by CardImageBinding.bind from the root of the included header. The children that
     * binding requires must therefore also be present for this binding to exist.
     */
    public final CardImageBinding headerBinding;

    public final SearchFormBinding bodyBinding;

    public final PlaceholderLayoutBinding footerBinding;

    public final IconTextBinding sidebarBinding;

    public final ToolbarBinding panelBinding;

    /**
     * Holds the same object as root, because bind passes the same cast root view for both
     * constructor arguments.
     */
    public final ConstraintLayout ConstraintLayout;

    public final RecyclerView RecyclerView;

    /**
     * Parameters must be passed in bind's order. Several share a type, such as the two
     * AppCompatButton arguments and the two ConstraintLayout arguments, so swapping them compiles
     * without error.
     */
    public MainBannerBinding(ConstraintLayout rootView, Barrier Barrier, AppCompatImageButton AppCompatImageButton, AppCompatButton AppCompatButton, AppCompatButton AppCompatButton2, CardImageBinding headerBinding, SearchFormBinding bodyBinding, PlaceholderLayoutBinding footerBinding, IconTextBinding sidebarBinding, FrameLayout FrameLayout, ToolbarBinding panelBinding, AwesomeBanner AwesomeBanner, ConstraintLayout ConstraintLayout, RecyclerView RecyclerView) {
        this.root = rootView;
        this.AppCompatImageButton = AppCompatImageButton;
        this.AppCompatButton = AppCompatButton;
        this.AppCompatButton2 = AppCompatButton2;
        this.headerBinding = headerBinding;
        this.bodyBinding = bodyBinding;
        this.footerBinding = footerBinding;
        this.sidebarBinding = sidebarBinding;
        this.panelBinding = panelBinding;
        this.ConstraintLayout = ConstraintLayout;
        this.RecyclerView = RecyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Looks up the required views in order: barrier, buttons, the header, body, footer and sidebar
     * includes, the frame, the panel include, the banner, and then the recycler. The id variable
     * is updated before each lookup, so the label exit always reports the lookup that failed.
     */
    public static MainBannerBinding bind(View View) {
        int id;

        missingId: {
            id = ViewIds.barrier;
            Barrier view_Barrier = View.findViewById(id);
            if (view_Barrier == null) {
                break missingId;
            }
            id = ViewIds.iconButton;
            AppCompatImageButton view_AppCompatImageButton = View.findViewById(id);
            if (view_AppCompatImageButton == null) {
                break missingId;
            }
            id = ViewIds.firstButton;
            AppCompatButton view_AppCompatButton = View.findViewById(id);
            if (view_AppCompatButton == null) {
                break missingId;
            }
            id = ViewIds.secondButton;
            AppCompatButton view_AppCompatButton2 = View.findViewById(id);
            if (view_AppCompatButton2 == null) {
                break missingId;
            }
            id = ViewIds.headerInclude;
            // For each include, the code first finds the include's root by id and then hands it to
            // the sub-binding. That sub-binding's lookups search only within the subtree.
            View view_headerBinding = View.findViewById(id);
            CardImageBinding view_CardImageBinding;
            if (view_headerBinding == null) {
                break missingId;
            } else {
                view_CardImageBinding = CardImageBinding.bind(view_headerBinding);
            }
            id = ViewIds.bodyInclude;
            View view_bodyBinding = View.findViewById(id);
            SearchFormBinding view_SearchFormBinding;
            if (view_bodyBinding == null) {
                break missingId;
            } else {
                view_SearchFormBinding = SearchFormBinding.bind(view_bodyBinding);
            }
            id = ViewIds.footerInclude;
            View view_footerBinding = View.findViewById(id);
            PlaceholderLayoutBinding view_PlaceholderLayoutBinding;
            if (view_footerBinding == null) {
                break missingId;
            } else {
                view_PlaceholderLayoutBinding = PlaceholderLayoutBinding.bind(view_footerBinding);
            }
            id = ViewIds.sidebarInclude;
            View view_sidebarBinding = View.findViewById(id);
            IconTextBinding view_IconTextBinding;
            if (view_sidebarBinding == null) {
                break missingId;
            } else {
                view_IconTextBinding = IconTextBinding.bind(view_sidebarBinding);
            }
            id = ViewIds.frameContainer;
            FrameLayout view_FrameLayout = View.findViewById(id);
            if (view_FrameLayout == null) {
                break missingId;
            }
            id = ViewIds.panelInclude;
            View view_panelBinding = View.findViewById(id);
            ToolbarBinding view_ToolbarBinding;
            if (view_panelBinding == null) {
                break missingId;
            } else {
                view_ToolbarBinding = ToolbarBinding.bind(view_panelBinding);
            }
            id = ViewIds.banner;
            AwesomeBanner view_AwesomeBanner = View.findViewById(id);
            if (view_AwesomeBanner == null) {
                break missingId;
            }
            // The root is cast here, before the recycler lookup. A root that is not a
            // ConstraintLayout throws ClassCastException even when the recycler view exists.
            ConstraintLayout view_ConstraintLayout = (ConstraintLayout) View;
            id = ViewIds.mainRecycler;
            RecyclerView view_RecyclerView = View.findViewById(id);
            if (view_RecyclerView == null) {
                break missingId;
            }

            return new MainBannerBinding(view_ConstraintLayout,  view_Barrier,  view_AppCompatImageButton,  view_AppCompatButton,  view_AppCompatButton2,  view_CardImageBinding,  view_SearchFormBinding,  view_PlaceholderLayoutBinding,  view_IconTextBinding,  view_FrameLayout,  view_ToolbarBinding,  view_AwesomeBanner,  view_ConstraintLayout,  view_RecyclerView);
        }

        // Reached when a required child view is missing; id holds the missing one.
        throw new NullPointerException("Missing required view with ID: ".concat(View.getResources().getResourceName(id)));
    }

    /**
     * Inflates with attachToParent set to false so that the returned view is the layout's own
     * root, not the parent. The view is then added by hand only when requested. When
     * attachToParent is true, parent must be non-null, because parent.addView is called on it.
     */
    public static MainBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.mainBanner, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        
        return bind(view);
    }
}
