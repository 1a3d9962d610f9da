/*
 * Binds the banner screen layout by looking up twenty views inside the root in a fixed order. Each
 * lookup is nested inside the success branch of the one before, so the constructor is reached only
 * when every view is present. The int i is reassigned before every lookup; when a check fails,
 * control falls out of all the nesting with i still naming that view, and the method throws
 * NullPointerException with its resource name. The constructor receives the root and all twenty
 * views but stores only the root and eight of them, picked by argument position. inflate inflates
 * the layout detached, optionally attaches it, then binds.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.banner.AwesomeBanner;
import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

/**
 * Binding for the banner screen; many looked-up views, including the banner itself, are checked
 * for presence but not kept as fields.
 */
public final class FragmentPersonalProfileBinding implements ViewBinding {
    /**
     * This is the view passed to bind, cast to ConstraintLayout, and getRoot returns it.
     */
    public final ConstraintLayout root;
    /**
     * Filled from the second constructor argument, which bind takes from
     * ViewIds.bannerFirstSection.
     */
    public final ConstraintLayout clNicknameLayout;
    /**
     * Filled from the fourth constructor argument, the view found by ViewIds.bannerThirdSection.
     * The sections found by bannerSecondSection and bannerFourthSection are not stored.
     */
    public final ConstraintLayout clAccountRemarkLayout;
    /**
     * Holds appCompatImageView5. The first four icons, found by bannerFirstIcon through
     * bannerFourthIcon, are required but not stored.
     */
    public final AppCompatImageView ivBack;
    /**
     * Holds the view found by ViewIds.bannerSixthIcon.
     */
    public final AppCompatImageView ivScan;
    /**
     * Holds the view found by ViewIds.bannerEighthIcon; the seventh icon is checked but not
     * stored.
     */
    public final AppCompatImageView ivAvatar;
    /**
     * Holds the view found by ViewIds.bannerSecondLabel; the first label is required but not
     * stored.
     */
    public final AppCompatTextView tvNicknameValue;
    /**
     * Holds the view found by ViewIds.bannerFourthLabel; the third and fifth labels are dropped.
     */
    public final AppCompatTextView tvIdValue;
    /**
     * Holds the view found by ViewIds.bannerSixthLabel; the seventh label is dropped.
     */
    public final AppCompatTextView tvAccountRemarkValue;

    /**
     * Arguments follow the lookup order in bind, with the banner and the fourth section placed
     * between the icons and the labels; changing either side alone breaks the mapping.
     */
    public FragmentPersonalProfileBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, AppCompatImageView appCompatImageView4, AppCompatImageView appCompatImageView5, AppCompatImageView appCompatImageView6, AppCompatImageView appCompatImageView7, AppCompatImageView appCompatImageView8, AwesomeBanner awesomeBanner, ConstraintLayout constraintLayout5, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, AppCompatTextView appCompatTextView5, AppCompatTextView appCompatTextView6, AppCompatTextView appCompatTextView7) {
        // Mapping is purely positional. With twenty-one arguments of only four types, swapping two
        // same-typed arguments at the call in bind still compiles and binds the wrong view without
        // any error.
        this.root = constraintLayout;
        this.clNicknameLayout = constraintLayout2;
        // thirdSection takes the fourth ConstraintLayout argument, which bind fills with the
        // layout's third section, because the first argument is the root.
        this.clAccountRemarkLayout = constraintLayout4;
        // fifthIcon is the view bind finds by iconImage, not by a banner-specific id.
        this.ivBack = appCompatImageView5;
        this.ivScan = appCompatImageView6;
        // This skips appCompatImageView7, so the seventh icon, and the banner that follows it in
        // the argument list, are required by bind but never reachable from this binding.
        this.ivAvatar = appCompatImageView8;
        // Labels are taken at even positions only: appCompatTextView2, 4 and 6.
        this.tvNicknameValue = appCompatTextView2;
        this.tvIdValue = appCompatTextView4;
        this.tvAccountRemarkValue = appCompatTextView6;
    }

    /**
     * Requires three sections, eight icons, the banner, a fourth section and seven labels, checked
     * in that order; i names the first id that is missing.
     */
    public static FragmentPersonalProfileBinding bind(View view) {
        // i holds the id of the lookup in progress; it is overwritten before each later
        // findViewById, never after one.
        int i = ViewIds.bannerFirstSection;
        // Each lookup uses an explicit cast, so a view with this id of another class throws
        // ClassCastException here rather than reaching the missing-view message.
        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(i);
        if (constraintLayout != null) {
            i = ViewIds.bannerSecondSection;
            ConstraintLayout constraintLayout2 = (ConstraintLayout) view.findViewById(i);
            if (constraintLayout2 != null) {
                i = ViewIds.bannerThirdSection;
                ConstraintLayout constraintLayout3 = (ConstraintLayout) view.findViewById(i);
                if (constraintLayout3 != null) {
                    // The eight icon lookups follow the three sections, so a missing section stops
                    // the chain before any icon is fetched.
                    i = ViewIds.bannerFirstIcon;
                    AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(i);
                    if (appCompatImageView != null) {
                        i = ViewIds.bannerSecondIcon;
                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) view.findViewById(i);
                        if (appCompatImageView2 != null) {
                            i = ViewIds.bannerThirdIcon;
                            AppCompatImageView appCompatImageView3 = (AppCompatImageView) view.findViewById(i);
                            if (appCompatImageView3 != null) {
                                i = ViewIds.bannerFourthIcon;
                                AppCompatImageView appCompatImageView4 = (AppCompatImageView) view.findViewById(i);
                                if (appCompatImageView4 != null) {
                                    // This lookup uses the shared iconImage id instead of a
                                    // banner-prefixed one, so the layout must define that id.
                                    i = ViewIds.iconImage;
                                    AppCompatImageView appCompatImageView5 = (AppCompatImageView) view.findViewById(i);
                                    if (appCompatImageView5 != null) {
                                        i = ViewIds.bannerSixthIcon;
                                        AppCompatImageView appCompatImageView6 = (AppCompatImageView) view.findViewById(i);
                                        if (appCompatImageView6 != null) {
                                            i = ViewIds.bannerSeventhIcon;
                                            AppCompatImageView appCompatImageView7 = (AppCompatImageView) view.findViewById(i);
                                            if (appCompatImageView7 != null) {
                                                i = ViewIds.bannerEighthIcon;
                                                AppCompatImageView appCompatImageView8 = (AppCompatImageView) view.findViewById(i);
                                                if (appCompatImageView8 != null) {
                                                    // Worked case: if this lookup returns null, i equals
                                                    // ViewIds.bannerView, and neither the fourth section
                                                    // nor any label is looked up. The thrown message
                                                    // then names the banner's resource.
                                                    i = ViewIds.bannerView;
                                                    AwesomeBanner awesomeBanner = (AwesomeBanner) view.findViewById(i);
                                                    if (awesomeBanner != null) {
                                                        // The fourth section is checked after the banner, so
                                                        // it only affects the outcome when the banner
                                                        // exists.
                                                        i = ViewIds.bannerFourthSection;
                                                        ConstraintLayout constraintLayout4 = (ConstraintLayout) view.findViewById(i);
                                                        if (constraintLayout4 != null) {
                                                            // The seven labels come last, so a failure here
                                                            // means every section, every icon and the banner
                                                            // were already found.
                                                            i = ViewIds.bannerFirstLabel;
                                                            AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(i);
                                                            if (appCompatTextView != null) {
                                                                i = ViewIds.bannerSecondLabel;
                                                                AppCompatTextView appCompatTextView2 = (AppCompatTextView) view.findViewById(i);
                                                                if (appCompatTextView2 != null) {
                                                                    i = ViewIds.bannerThirdLabel;
                                                                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) view.findViewById(i);
                                                                    if (appCompatTextView3 != null) {
                                                                        i = ViewIds.bannerFourthLabel;
                                                                        AppCompatTextView appCompatTextView4 = (AppCompatTextView) view.findViewById(i);
                                                                        if (appCompatTextView4 != null) {
                                                                            i = ViewIds.bannerFifthLabel;
                                                                            AppCompatTextView appCompatTextView5 = (AppCompatTextView) view.findViewById(i);
                                                                            if (appCompatTextView5 != null) {
                                                                                i = ViewIds.bannerSixthLabel;
                                                                                AppCompatTextView appCompatTextView6 = (AppCompatTextView) view.findViewById(i);
                                                                                if (appCompatTextView6 != null) {
                                                                                    i = ViewIds.bannerSeventhLabel;
                                                                                    AppCompatTextView appCompatTextView7 = (AppCompatTextView) view.findViewById(i);
                                                                                    if (appCompatTextView7 != null) {
                                                                                        // The root argument is the view passed in, cast to
                                                                                        // ConstraintLayout, which throws ClassCastException
                                                                                        // for any other root type. The remaining twenty
                                                                                        // arguments follow lookup order.
                                                                                        return new FragmentPersonalProfileBinding((ConstraintLayout) view, constraintLayout, constraintLayout2, constraintLayout3, appCompatImageView, appCompatImageView2, appCompatImageView3, appCompatImageView4, appCompatImageView5, appCompatImageView6, appCompatImageView7, appCompatImageView8, awesomeBanner, constraintLayout4, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, appCompatTextView5, appCompatTextView6, appCompatTextView7);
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
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; i still holds that lookup's id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * viewGroup must be non-null when z is true, since the new view is added to it.
     */
    public static FragmentPersonalProfileBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false, so inflate returns the new view itself rather than viewGroup,
        // which is what bind needs. viewGroup still supplies layout parameters.
        View inflate = layoutInflater.inflate(LayoutIds.bannerScreen, viewGroup, false);
        if (z) {
            // Attaching comes before bind, so a missing view throws after the new view is already
            // in viewGroup.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        // This is the same object as the view handed to bind.
        return this.root;
    }
}
