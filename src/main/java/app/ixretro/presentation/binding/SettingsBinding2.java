/*
 * Binds a settings layout made of four row layouts, a divider view, a banner widget, four
 * SwitchMaterial toggles and one included icon row. bind checks each piece by id in that order,
 * rows, divider, banner, switches, then the include. It delegates the include to
 * IconRowBinding.bind, so a missing image or caption inside it is reported with the include's own
 * id. inflate produces the root unattached, optionally adds it to the parent, and then binds it.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ixretro.presentation.widget.banner.AwesomeBanner;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SettingsBinding2 implements ViewBinding {

    public final ConstraintLayout root;

    /**
     * The four switch fields map in number order to the ids firstSwitch, secondSwitch, thirdSwitch
     * and fourthSwitch.
     */
    public final SwitchMaterial SwitchMaterial;

    public final SwitchMaterial SwitchMaterial2;

    public final SwitchMaterial SwitchMaterial3;

    public final SwitchMaterial SwitchMaterial4;

    /**
     * Binding of the view found by contentInclude. IconRowBinding casts that view to
     * ConstraintLayout, so the include's root must have that type.
     */
    public final IconRowBinding contentBinding;

    /**
     * Parameter order matches bind's lookup order. The four ConstraintLayout rows and the four
     * switches are each the same type, so the compiler cannot catch them being reordered.
     */
    public SettingsBinding2(ConstraintLayout rootView, ConstraintLayout ConstraintLayout, ConstraintLayout ConstraintLayout2, ConstraintLayout ConstraintLayout3, ConstraintLayout ConstraintLayout4, View View, AwesomeBanner AwesomeBanner, SwitchMaterial SwitchMaterial, SwitchMaterial SwitchMaterial2, SwitchMaterial SwitchMaterial3, SwitchMaterial SwitchMaterial4, IconRowBinding contentBinding) {
        this.root = rootView;
        this.SwitchMaterial = SwitchMaterial;
        this.SwitchMaterial2 = SwitchMaterial2;
        this.SwitchMaterial3 = SwitchMaterial3;
        this.SwitchMaterial4 = SwitchMaterial4;
        this.contentBinding = contentBinding;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Lookups search the subtree of the given view. An id such as ViewIds.banner, which
     * MainBannerBinding also uses, resolves only to the copy under this root.
     */
    public static SettingsBinding2 bind(View View) {
        int id;

        missingId: {
            id = ViewIds.firstRowLayout;
            ConstraintLayout view_ConstraintLayout = View.findViewById(id);
            if (view_ConstraintLayout == null) {
                break missingId;
            }
            id = ViewIds.secondRowLayout;
            ConstraintLayout view_ConstraintLayout2 = View.findViewById(id);
            if (view_ConstraintLayout2 == null) {
                break missingId;
            }
            id = ViewIds.thirdRowLayout;
            ConstraintLayout view_ConstraintLayout3 = View.findViewById(id);
            if (view_ConstraintLayout3 == null) {
                break missingId;
            }
            id = ViewIds.fourthRowLayout;
            ConstraintLayout view_ConstraintLayout4 = View.findViewById(id);
            if (view_ConstraintLayout4 == null) {
                break missingId;
            }
            id = ViewIds.settingsDivider;
            View view_View = View.findViewById(id);
            if (view_View == null) {
                break missingId;
            }
            id = ViewIds.banner;
            AwesomeBanner view_AwesomeBanner = View.findViewById(id);
            if (view_AwesomeBanner == null) {
                break missingId;
            }
            id = ViewIds.firstSwitch;
            SwitchMaterial view_SwitchMaterial = View.findViewById(id);
            if (view_SwitchMaterial == null) {
                break missingId;
            }
            id = ViewIds.secondSwitch;
            SwitchMaterial view_SwitchMaterial2 = View.findViewById(id);
            if (view_SwitchMaterial2 == null) {
                break missingId;
            }
            id = ViewIds.thirdSwitch;
            SwitchMaterial view_SwitchMaterial3 = View.findViewById(id);
            if (view_SwitchMaterial3 == null) {
                break missingId;
            }
            id = ViewIds.fourthSwitch;
            SwitchMaterial view_SwitchMaterial4 = View.findViewById(id);
            if (view_SwitchMaterial4 == null) {
                break missingId;
            }
            // The include's root is fetched first and then bound by IconRowBinding. That call can
            // itself throw before this method builds its result.
            id = ViewIds.contentInclude;
            View view_contentBinding = View.findViewById(id);
            IconRowBinding view_IconRowBinding;
            if (view_contentBinding == null) {
                break missingId;
            } else {
                view_IconRowBinding = IconRowBinding.bind(view_contentBinding);
            }

            // The cast of the bound view happens last. The root must be a ConstraintLayout, or a
            // ClassCastException follows all the successful lookups.
            return new SettingsBinding2((ConstraintLayout) View,  view_ConstraintLayout,  view_ConstraintLayout2,  view_ConstraintLayout3,  view_ConstraintLayout4,  view_View,  view_AwesomeBanner,  view_SwitchMaterial,  view_SwitchMaterial2,  view_SwitchMaterial3,  view_SwitchMaterial4,  view_IconRowBinding);
        }

        // Reached when a required child view is missing; id holds the missing one.
        throw new NullPointerException("Missing required view with ID: ".concat(View.getResources().getResourceName(id)));
    }

    /**
     * The layout is inflated unattached so that the returned view is its own root. When
     * attachToParent is true, parent must be non-null for the addView call.
     */
    public static SettingsBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.settings2, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        
        return bind(view);
    }
}
