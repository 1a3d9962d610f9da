/*
 * Binds the main screen layout, giving callers typed access to its root, six section containers,
 * one icon, a linear content container and five text labels. bind walks twenty-one lookups in a
 * fixed order and builds the binding only when each one succeeds, so every looked-up view must
 * exist in the layout whether or not a field exposes it. A failed lookup throws a
 * NullPointerException naming that ID. inflate creates the layout detached, optionally adds it to
 * the parent and then runs the same bind.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class MainScreenBinding2 implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * Each section field holds the ConstraintLayout found at the mainSection ID with the same
     * ordinal; for example, fifthSection is the view at mainFifthSection.
     */
    public final ConstraintLayout firstSection;
    public final ConstraintLayout secondSection;
    public final ConstraintLayout thirdSection;
    public final ConstraintLayout fifthSection;
    public final ConstraintLayout sixthSection;
    public final ConstraintLayout seventhSection;
    /**
     * seventhIcon is the view found at mainSeventhIcon, the first lookup after the seven sections.
     */
    public final AppCompatImageView seventhIcon;
    /**
     * The view at mainContentContainer must be a LinearLayout rather than a ConstraintLayout for
     * the cast in bind to succeed.
     */
    public final LinearLayout contentContainer;
    /**
     * Labels are filled from mainFirstLabel through mainFifthLabel in that order.
     */
    public final AppCompatTextView firstLabel;
    public final AppCompatTextView secondLabel;
    public final AppCompatTextView thirdLabel;
    public final AppCompatTextView fourthLabel;
    public final AppCompatTextView fifthLabel;

    /**
     * Parameters are positional and their names are offset from the fields: the second through
     * eighth ConstraintLayout parameters are the seven sections in order, and appCompatTextView3
     * through appCompatTextView7 are the five labels, so constraintLayout2 becomes firstSection
     * and appCompatTextView3 becomes firstLabel.
     */
    public MainScreenBinding2(ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, AppCompatImageView appCompatImageView4, AppCompatImageView appCompatImageView5, AppCompatImageView appCompatImageView6, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, ConstraintLayout constraintLayout5, ConstraintLayout constraintLayout6, ConstraintLayout constraintLayout7, ConstraintLayout constraintLayout8, AppCompatImageView appCompatImageView7, AppCompatImageView appCompatImageView8, LinearLayout linearLayout, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, AppCompatTextView appCompatTextView5, AppCompatTextView appCompatTextView6, AppCompatTextView appCompatTextView7) {
        this.root = constraintLayout;
        this.firstSection = constraintLayout2;
        this.secondSection = constraintLayout3;
        this.thirdSection = constraintLayout4;
        // fifthSection comes from constraintLayout6, which bind fills with the view found at
        // mainFifthSection.
        this.fifthSection = constraintLayout6;
        this.sixthSection = constraintLayout7;
        this.seventhSection = constraintLayout8;
        this.seventhIcon = appCompatImageView7;
        this.contentContainer = linearLayout;
        this.firstLabel = appCompatTextView3;
        this.secondLabel = appCompatTextView4;
        this.thirdLabel = appCompatTextView5;
        this.fourthLabel = appCompatTextView6;
        this.fifthLabel = appCompatTextView7;
    }

    /**
     * Lookups run as six icons, seven sections, the seventh and eighth icons, the content
     * container, then five labels. Each step sets i before searching, so a failure names that ID;
     * for example, a layout lacking only mainThirdLabel passes the first eighteen checks and
     * reports mainThirdLabel.
     */
    public static MainScreenBinding2 bind(View view) {
        int i = ViewIds.mainFirstIcon;
        AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(i);
        if (appCompatImageView != null) {
            i = ViewIds.mainSecondIcon;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) view.findViewById(i);
            if (appCompatImageView2 != null) {
                i = ViewIds.mainThirdIcon;
                AppCompatImageView appCompatImageView3 = (AppCompatImageView) view.findViewById(i);
                if (appCompatImageView3 != null) {
                    i = ViewIds.mainFourthIcon;
                    AppCompatImageView appCompatImageView4 = (AppCompatImageView) view.findViewById(i);
                    if (appCompatImageView4 != null) {
                        i = ViewIds.mainFifthIcon;
                        AppCompatImageView appCompatImageView5 = (AppCompatImageView) view.findViewById(i);
                        if (appCompatImageView5 != null) {
                            i = ViewIds.mainSixthIcon;
                            AppCompatImageView appCompatImageView6 = (AppCompatImageView) view.findViewById(i);
                            if (appCompatImageView6 != null) {
                                // Local names restart here: constraintLayout is the first section,
                                // not the root, and the root comes only from the cast of view in
                                // the return.
                                i = ViewIds.mainFirstSection;
                                ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(i);
                                if (constraintLayout != null) {
                                    i = ViewIds.mainSecondSection;
                                    ConstraintLayout constraintLayout2 = (ConstraintLayout) view.findViewById(i);
                                    if (constraintLayout2 != null) {
                                        i = ViewIds.mainThirdSection;
                                        ConstraintLayout constraintLayout3 = (ConstraintLayout) view.findViewById(i);
                                        if (constraintLayout3 != null) {
                                            i = ViewIds.mainFourthSection;
                                            ConstraintLayout constraintLayout4 = (ConstraintLayout) view.findViewById(i);
                                            if (constraintLayout4 != null) {
                                                i = ViewIds.mainFifthSection;
                                                ConstraintLayout constraintLayout5 = (ConstraintLayout) view.findViewById(i);
                                                if (constraintLayout5 != null) {
                                                    i = ViewIds.mainSixthSection;
                                                    ConstraintLayout constraintLayout6 = (ConstraintLayout) view.findViewById(i);
                                                    if (constraintLayout6 != null) {
                                                        i = ViewIds.mainSeventhSection;
                                                        ConstraintLayout constraintLayout7 = (ConstraintLayout) view.findViewById(i);
                                                        if (constraintLayout7 != null) {
                                                            // Icon numbering continues from the six above, so
                                                            // these two locals are the seventh and eighth icons.
                                                            i = ViewIds.mainSeventhIcon;
                                                            AppCompatImageView appCompatImageView7 = (AppCompatImageView) view.findViewById(i);
                                                            if (appCompatImageView7 != null) {
                                                                i = ViewIds.mainEighthIcon;
                                                                AppCompatImageView appCompatImageView8 = (AppCompatImageView) view.findViewById(i);
                                                                if (appCompatImageView8 != null) {
                                                                    i = ViewIds.mainContentContainer;
                                                                    LinearLayout linearLayout = (LinearLayout) view.findViewById(i);
                                                                    if (linearLayout != null) {
                                                                        // Label locals are numbered from one here, while the
                                                                        // constructor parameters they fill are numbered from
                                                                        // three.
                                                                        i = ViewIds.mainFirstLabel;
                                                                        AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(i);
                                                                        if (appCompatTextView != null) {
                                                                            i = ViewIds.mainSecondLabel;
                                                                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) view.findViewById(i);
                                                                            if (appCompatTextView2 != null) {
                                                                                i = ViewIds.mainThirdLabel;
                                                                                AppCompatTextView appCompatTextView3 = (AppCompatTextView) view.findViewById(i);
                                                                                if (appCompatTextView3 != null) {
                                                                                    i = ViewIds.mainFourthLabel;
                                                                                    AppCompatTextView appCompatTextView4 = (AppCompatTextView) view.findViewById(i);
                                                                                    if (appCompatTextView4 != null) {
                                                                                        i = ViewIds.mainFifthLabel;
                                                                                        AppCompatTextView appCompatTextView5 = (AppCompatTextView) view.findViewById(i);
                                                                                        if (appCompatTextView5 != null) {
                                                                                            // Arguments must follow the constructor's positional
                                                                                            // order exactly, and a root that is not a
                                                                                            // ConstraintLayout throws ClassCastException here,
                                                                                            // after all the lookups have passed.
                                                                                            return new MainScreenBinding2((ConstraintLayout) view, appCompatImageView, appCompatImageView2, appCompatImageView3, appCompatImageView4, appCompatImageView5, appCompatImageView6, constraintLayout, constraintLayout2, constraintLayout3, constraintLayout4, constraintLayout5, constraintLayout6, constraintLayout7, appCompatImageView7, appCompatImageView8, linearLayout, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, appCompatTextView5);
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
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message,
        // and throws Resources.NotFoundException if the ID has no resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static MainScreenBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The root is inflated detached, so the parent only supplies layout params; when z is true
        // it is added to the parent before binding, and it stays there even if bind then throws.
        View inflate = layoutInflater.inflate(LayoutIds.mainScreen2, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
