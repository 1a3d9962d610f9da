/*
 * Binds the pager screen layout and gives callers its back button, an image, a title, a subtitle
 * and a ViewPager2. inflate inflates LayoutIds.pagerScreen and hands the root to bind, which must
 * find eleven children by ID before the constructor runs. The constructor takes all eleven but
 * keeps only five of them plus the root. The header, body and footer layouts, the body image, and
 * the footer title and subtitle must be present for bind to succeed, yet none of them has a field.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class PagerScreenBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton backButton;

    /**
     * image holds the view found under ViewIds.image, which bind treats as the header image.
     * ItemDetailBinding looks up the same ID.
     */
    @NonNull
    public final AppCompatImageView image;

    /**
     * title is the header title, not the footer title that is passed alongside it.
     */
    @NonNull
    public final AppCompatTextView title;

    /**
     * subtitle comes from the body text view under ViewIds.bodyText, not from the footer subtitle,
     * which is found but not kept.
     */
    @NonNull
    public final AppCompatTextView subtitle;

    @NonNull
    public final ViewPager2 viewPager;

    public PagerScreenBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton backButton,
            @NonNull ConstraintLayout headerLayout,
            @NonNull ConstraintLayout bodyLayout,
            @NonNull ConstraintLayout footerLayout,
            @NonNull AppCompatImageView headerImage,
            @NonNull AppCompatImageView bodyImage,
            @NonNull AppCompatTextView headerTitle,
            @NonNull AppCompatTextView footerTitle,
            @NonNull AppCompatTextView footerSubtitle,
            @NonNull AppCompatTextView bodyText,
            @NonNull ViewPager2 viewPager
    ) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.image = headerImage;
        this.title = headerTitle;
        this.subtitle = bodyText;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PagerScreenBinding bind(@NonNull View rootView) {
        int id;
        // The eleven lookups run in the same order as the constructor's arguments, and id is
        // reassigned before each. When one returns null, the block ends with id at that view's ID.
        // For example, if every view through the footer title exists but the footer subtitle does
        // not, id is ViewIds.pagerFooterSubtitle when control reaches the exception.
        missingId:
        {
            id = ViewIds.backButton;
            AppCompatImageButton backButton = rootView.findViewById(id);

            if (backButton != null) {
                id = ViewIds.pagerHeaderLayout;
                ConstraintLayout headerLayout = rootView.findViewById(id);

                if (headerLayout != null) {
                    id = ViewIds.pagerBodyLayout;
                    ConstraintLayout bodyLayout = rootView.findViewById(id);

                    if (bodyLayout != null) {
                        id = ViewIds.pagerFooterLayout;
                        ConstraintLayout footerLayout = rootView.findViewById(id);

                        if (footerLayout != null) {
                            // The header image is searched by the general ViewIds.image rather
                            // than a pager-specific ID, so any view with that ID under the root
                            // satisfies this step.
                            id = ViewIds.image;
                            AppCompatImageView headerImage = rootView.findViewById(id);

                            if (headerImage != null) {
                                id = ViewIds.pagerBodyImage;
                                AppCompatImageView bodyImage = rootView.findViewById(id);

                                if (bodyImage != null) {
                                    id = ViewIds.pagerHeaderTitle;
                                    AppCompatTextView headerTitle = rootView.findViewById(id);

                                    if (headerTitle != null) {
                                        id = ViewIds.pagerFooterTitle;
                                        AppCompatTextView footerTitle = rootView.findViewById(id);

                                        if (footerTitle != null) {
                                            id = ViewIds.pagerFooterSubtitle;
                                            AppCompatTextView footerSubtitle = rootView.findViewById(id);

                                            if (footerSubtitle != null) {
                                                id = ViewIds.bodyText;
                                                AppCompatTextView bodyText = rootView.findViewById(id);

                                                if (bodyText != null) {
                                                    id = ViewIds.viewPager;
                                                    ViewPager2 viewPager = rootView.findViewById(id);

                                                    if (viewPager != null) {
                                                        // The root is cast to ConstraintLayout only after
                                                        // all eleven lookups succeed. A root of another type
                                                        // therefore fails with ClassCastException rather
                                                        // than the missing-view message.
                                                        return new PagerScreenBinding(
                                                                (ConstraintLayout) rootView,
                                                                backButton,
                                                                headerLayout,
                                                                bodyLayout,
                                                                footerLayout,
                                                                headerImage,
                                                                bodyImage,
                                                                headerTitle,
                                                                footerTitle,
                                                                footerSubtitle,
                                                                bodyText,
                                                                viewPager
                                                        );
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

        // This uses the same message format as the other bindings. getResourceName needs id to be
        // a defined resource, or it throws Resources.NotFoundException instead.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public static PagerScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only, and the root is attached below when requested. A
        // true attachToParent needs a non-null parent.
        View rootView = inflater.inflate(LayoutIds.pagerScreen, parent, false);

        if (attachToParent) {
            parent.addView(rootView);
        }

        return bind(rootView);
    }
}
