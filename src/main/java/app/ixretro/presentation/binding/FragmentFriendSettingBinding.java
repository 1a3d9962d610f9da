/*
 * Binds the switch-banner layout and exposes two row containers, an image and a material switch
 * under names of their own. inflate builds LayoutIds.switch_banner detached and passes the root to
 * bind. bind looks up eight ViewIds through a nested chain of null checks, entering each level
 * only if the previous view was found. The constructor receives every looked-up view plus the
 * root, so the views it does not store serve only as presence checks at bind time.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ixretro.presentation.widget.banner.AwesomeBanner;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Binding for a switch banner layout; eight child views must exist but only four are kept as
 * fields.
 */
public final class FragmentFriendSettingBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Holds the view found under ViewIds.first_layout.
     */
    @NonNull
    public final ConstraintLayout clReport;

    /**
     * Holds the view found under ViewIds.second_layout.
     */
    @NonNull
    public final ConstraintLayout clDelete;

    @NonNull
    public final AppCompatImageView ivBack;

    /**
     * Holds the SwitchMaterial found under ViewIds.action_switch.
     */
    @NonNull
    public final SwitchMaterial swBlock;

    /**
     * Parameter order follows bind's lookup order, first_layout through divider, so arguments are
     * matched by position rather than by name.
     */
    public FragmentFriendSettingBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintLayout,
            @NonNull ConstraintLayout secondConstraintLayout,
            @NonNull AppCompatImageView doubleImage,
            @NonNull LinearLayout linearLayout,
            @NonNull AwesomeBanner awesomeBanner,
            @NonNull SwitchMaterial actionSwitch,
            @NonNull ConstraintLayout finalConstraintLayout,
            @NonNull View divider) {
        this.rootView = rootView;
        this.clReport = constraintLayout;
        this.clDelete = secondConstraintLayout;
        // iconView holds the image found under the thumbnail ID.
        this.ivBack = doubleImage;
        this.swBlock = actionSwitch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root view passed to bind, already cast to ConstraintLayout.
        return rootView;
    }

    @NonNull

    public static FragmentFriendSettingBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the root by hand so bind gets it; a null parent with
        // attachToParent true throws.
        View root = inflater.inflate(LayoutIds.switch_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a missing view throws with the root already attached to
        // parent.
        return bind(root);
    }

    @NonNull
    public static FragmentFriendSettingBinding bind(@NonNull View rootView) {
        // id ends up holding the ID of the first missing view.
        int id;
        missingId:
        {
            // Each id is set before its lookup so the exception below reports the first missing
            // view.
            id = ViewIds.first_layout;
            // The nested ifs replace break statements: any null skips every later lookup and falls
            // out of the block with id still set to the failed lookup.
            ConstraintLayout constraintLayout = rootView.findViewById(id);
            if (constraintLayout != null) {
                id = ViewIds.second_layout;
                ConstraintLayout secondConstraintLayout = rootView.findViewById(id);
                if (secondConstraintLayout != null) {
                    id = ViewIds.thumbnail;
                    AppCompatImageView doubleImage = rootView.findViewById(id);
                    if (doubleImage != null) {
                        id = ViewIds.banner_container;
                        LinearLayout linearLayout = rootView.findViewById(id);
                        if (linearLayout != null) {
                            id = ViewIds.banner;
                            AwesomeBanner awesomeBanner = rootView.findViewById(id);
                            if (awesomeBanner != null) {
                                id = ViewIds.action_switch;
                                SwitchMaterial actionSwitch = rootView.findViewById(id);
                                if (actionSwitch != null) {
                                    id = ViewIds.container_layout;
                                    ConstraintLayout finalConstraintLayout = rootView.findViewById(id);
                                    if (finalConstraintLayout != null) {
                                        id = ViewIds.divider;
                                        View divider = rootView.findViewById(id);
                                        if (divider != null) {
                                            // The banner container, banner, container layout and
                                            // divider are checked but not kept; the root must be a
                                            // ConstraintLayout.
                                            return new FragmentFriendSettingBinding((ConstraintLayout) rootView, constraintLayout, secondConstraintLayout, doubleImage, linearLayout, awesomeBanner, actionSwitch, finalConstraintLayout, divider);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, because the innermost branch returns.
        // Example: a missing action_switch leaves id at ViewIds.action_switch.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
