/*
 * Binds the settings screen layout, LayoutIds.settingsScreen, whose root must be a
 * ConstraintLayout. inflate builds the tree detached and passes its root to bind. bind checks
 * fourteen child views through nested null checks and delegates the header and footer to
 * ProfileHeaderBinding and FooterBinding. Only when the innermost check passes is the constructor
 * called, and it keeps ten of the fifteen values it receives. Every failed lookup leaves the
 * method through the single throw at the end of bind.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

/**
 * Holds typed references to the views of the settings screen layout; every reference is set once
 * in the constructor and never changes.
 */
public final class FragmentGroupDetailEmbeddedSettingBinding implements ViewBinding {

    /** Root ConstraintLayout for the screen. */
    public final ConstraintLayout root;

    /** Included header section. */
    public final ProfileHeaderBinding clGroupDetail;

    /** Avatar image. */
    public final AppCompatImageView ivReportChevron;

    /** Main list. */
    public final RecyclerView rvUserRoleOptions;

    /** Toggle switch. */
    public final SwitchMaterial swNotify;

    /** Included footer section. */
    public final FooterBinding footer;

    /** Title text view. */
    public final TextView tvNotify;

    /** Subtitle text view. */
    public final TextView tvReport;

    /** Caption text view. */
    public final TextView tvDeleteHistory;

    /** Status label. */
    public final TextView tvDeleteAndLeave;

    /**
     * Takes every view that bind() requires, but keeps only some of them as fields; the container,
     * content layout and three dividers are checked for presence and then dropped.
     */
    public FragmentGroupDetailEmbeddedSettingBinding(@NonNull ConstraintLayout root,
                                  @NonNull ConstraintLayout container,
                                  @NonNull ProfileHeaderBinding header,
                                  @NonNull ConstraintLayout constraintLayout4,
                                  @NonNull View divider1,
                                  @NonNull View divider2,
                                  @NonNull View divider3,
                                  @NonNull AppCompatImageView avatar,
                                  @NonNull RecyclerView list,
                                  @NonNull SwitchMaterial toggle,
                                  @NonNull FooterBinding footer,
                                  @NonNull TextView title,
                                  @NonNull TextView subtitle,
                                  @NonNull TextView caption,
                                  @NonNull TextView status) {
        // root is the same object bind received as rootView, cast to ConstraintLayout.
        this.root = root;
        // clGroupDetail is an already completed header binding, so ProfileHeaderBinding verified
        // its children before this constructor ran.
        this.clGroupDetail = header;
        // ivReportChevron receives the view looked up under ViewIds.settingsAvatar, so changing
        // that id changes which image this field holds.
        this.ivReportChevron = avatar;
        // rvUserRoleOptions is the RecyclerView found under ViewIds.settingsList.
        this.rvUserRoleOptions = list;
        // swNotify is the SwitchMaterial found under ViewIds.settingsToggle.
        this.swNotify = toggle;
        // footer is likewise a completed FooterBinding, verified before the title lookup in bind.
        this.footer = footer;
        // tvNotify, tvReport, tvDeleteHistory and tvDeleteAndLeave come, in that order, from
        // ViewIds.settingsTitle, settingsSubtitle, settingsCaption and settingsStatus.
        this.tvNotify = title;
        this.tvReport = subtitle;
        this.tvDeleteHistory = caption;
        this.tvDeleteAndLeave = status;
    }

    /**
     * Returns the same ConstraintLayout that bind() cast from the view it was given.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Looks up each required view in a fixed order and stops at the first one that is missing. The
     * id variable always holds the id of the lookup that failed, so the exception names that exact
     * view.
     */
    public static FragmentGroupDetailEmbeddedSettingBinding bind(@NonNull View rootView) {
        int id;
        id = ViewIds.settingsContainer;
        // The container is checked first, so a layout without it fails before the header is bound
        // at all.
        ConstraintLayout container = rootView.findViewById(id);
        if (container != null) {
            id = ViewIds.settingsHeader;
            // The header is fetched as a plain View and handed whole to ProfileHeaderBinding.bind,
            // which works on the included layout's root.
            View headerView = rootView.findViewById(id);
            if (headerView != null) {
                // The header and footer views are handed to their own binding classes, which check
                // their own children and may throw before this method continues.
                ProfileHeaderBinding header = ProfileHeaderBinding.bind(headerView);
                id = ViewIds.settingsContent;
                // constraintLayout4 is the view under ViewIds.settingsContent. It must be a
                // ConstraintLayout, or the assignment from the generic findViewById throws
                // ClassCastException.
                ConstraintLayout constraintLayout4 = rootView.findViewById(id);
                if (constraintLayout4 != null) {
                    id = ViewIds.settingsFirstDivider;
                    // The dividers are typed as plain View, so any widget under these ids passes
                    // the check.
                    View divider1 = rootView.findViewById(id);
                    if (divider1 != null) {
                        id = ViewIds.settingsSecondDivider;
                        View divider2 = rootView.findViewById(id);
                        if (divider2 != null) {
                            id = ViewIds.settingsThirdDivider;
                            View divider3 = rootView.findViewById(id);
                            // divider3 is the last view that is only checked for presence; every
                            // value found after it is kept in a field.
                            if (divider3 != null) {
                                id = ViewIds.settingsAvatar;
                                AppCompatImageView avatar = rootView.findViewById(id);
                                if (avatar != null) {
                                    // For example, if every view from settingsContainer through
                                    // settingsAvatar is found but settingsList is not, id is
                                    // ViewIds.settingsList when control falls out of the nested
                                    // ifs. The toggle, footer and the four text views are never
                                    // looked up.
                                    id = ViewIds.settingsList;
                                    RecyclerView list = rootView.findViewById(id);
                                    if (list != null) {
                                        id = ViewIds.settingsToggle;
                                        // The view under settingsToggle must be a SwitchMaterial
                                        // from the Material Components library. A plain platform
                                        // Switch fails the cast rather than the null check.
                                        SwitchMaterial toggle = rootView.findViewById(id);
                                        if (toggle != null) {
                                            id = ViewIds.settingsFooter;
                                            View footerView = rootView.findViewById(id);
                                            if (footerView != null) {
                                                // Because FooterBinding.bind runs here, a footer
                                                // failure is reported before any of the four text
                                                // views is checked, even if those are also absent.
                                                FooterBinding footer = FooterBinding.bind(footerView);
                                                id = ViewIds.settingsTitle;
                                                // TextView is the declared type, so an
                                                // AppCompatTextView or any other TextView subclass
                                                // under these ids is accepted.
                                                TextView title = rootView.findViewById(id);
                                                if (title != null) {
                                                    id = ViewIds.settingsSubtitle;
                                                    TextView subtitle = rootView.findViewById(id);
                                                    if (subtitle != null) {
                                                        id = ViewIds.settingsCaption;
                                                        TextView caption = rootView.findViewById(id);
                                                        if (caption != null) {
                                                            id = ViewIds.settingsStatus;
                                                            TextView status = rootView.findViewById(id);
                                                            if (status != null) {
                                                                // The cast assumes the root of the layout is a
                                                                // ConstraintLayout; any other root type fails here
                                                                // with a ClassCastException, not the missing-view
                                                                // error.
                                                                return new FragmentGroupDetailEmbeddedSettingBinding(
                                                                        (ConstraintLayout) rootView,
                                                                        container,
                                                                        header,
                                                                        constraintLayout4,
                                                                        divider1,
                                                                        divider2,
                                                                        divider3,
                                                                        avatar,
                                                                        list,
                                                                        toggle,
                                                                        footer,
                                                                        title,
                                                                        subtitle,
                                                                        caption,
                                                                        status);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null; getResourceName throws its own
        // exception if the id has no resource name.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }

    /**
     * Always inflates with attachToParent set to false and adds the view afterwards if asked, so
     * bind() always receives the inflated root itself and never the parent.
     */
    @NonNull
    public static FragmentGroupDetailEmbeddedSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // When parent is given, it only supplies layout parameters to the inflated root, because
        // the attach flag passed to the inflater is false.
        View root = inflater.inflate(LayoutIds.settingsScreen, parent, false);
        // attachToParent true requires a non-null parent; with a null parent, addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so if bind throws, the inflated view stays
        // attached to parent.
        return bind(root);
    }
}
