/*
 * Gives typed access to the home fragment view tree, whose layout is named by
 * LayoutIds.homeFragment and whose children by ViewIds constants. inflate creates the tree
 * detached, optionally adds it to the parent, and always ends in bind. bind resolves twelve
 * children through nested null checks and passes all of them to the constructor, which keeps the
 * root plus five of them. Any absent child makes bind throw a NullPointerException carrying that
 * child's resource name instead of returning a binding.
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

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ixretro.presentation.widget.banner.AwesomeBanner;
import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

/**
 * Holds the home screen views; bind requires all twelve child views, but only five of them and the
 * root are kept in fields.
 */
public final class FragmentChatBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Filled from the view at ViewIds.homeTopSection; the field name and the id name differ.
     */
    @NonNull
    public final ConstraintLayout clEmptyChat;

    /**
     * Filled from the view at ViewIds.homeBottomSection.
     */
    @NonNull
    public final ConstraintLayout clEmptySearch;

    @NonNull
    public final CustomSearchBar searchBar;

    /**
     * The AppCompatImageView found at ViewIds.homeLogo.
     */
    @NonNull
    public final AppCompatImageView logo;

    /**
     * The RecyclerView found at ViewIds.homeRecyclerView.
     */
    @NonNull
    public final RecyclerView rvChatList;

    /**
     * icon1, icon2, divider, banner, title, subtitle and footer must exist for bind to succeed yet
     * are dropped here, so they cannot be reached through this binding.
     */
    public FragmentChatBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView icon1,
            @NonNull AppCompatImageView icon2,
            @NonNull ConstraintLayout topSection,
            @NonNull ConstraintLayout bottomSection,
            @NonNull CustomSearchBar searchBar,
            @NonNull View divider,
            @NonNull AppCompatImageView logo,
            @NonNull AwesomeBanner banner,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView title,
            @NonNull TextView subtitle,
            @NonNull ConstraintLayout footer
    ) {
        // Each kept field takes its argument as is, with nothing checked, so a caller that skips
        // bind can pass any views here.
        this.rootView = rootView;
        this.clEmptyChat = topSection;
        this.clEmptySearch = bottomSection;
        this.searchBar = searchBar;
        this.logo = logo;
        this.rvChatList = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view bind received, so for a binding made by inflate this is the
        // inflated layout root, not parent.
        return rootView;
    }

    @NonNull
    public static FragmentChatBinding bind(@NonNull View rootView) {
        // Declared without a value; because the first statement of the block assigns it on every
        // path, the compiler accepts reading it after the block.
        int id;
        // Every lookup assigns id before the null check, so leaving this block early makes id the
        // first missing view's ID.
        missingId:
        {
            // The order of these lookups decides which id is reported when several are missing,
            // with homeFirstIcon checked before all others.
            id = ViewIds.homeFirstIcon;
            AppCompatImageView icon1 = rootView.findViewById(id);

            // Each successful lookup nests one level deeper; a null at any level skips the
            // remaining checks and falls out of the labeled block to the throw below.
            if (icon1 != null) {
                id = ViewIds.homeSecondIcon;
                AppCompatImageView icon2 = rootView.findViewById(id);

                if (icon2 != null) {
                    id = ViewIds.homeTopSection;
                    ConstraintLayout topSection = rootView.findViewById(id);

                    if (topSection != null) {
                        id = ViewIds.homeBottomSection;
                        ConstraintLayout bottomSection = rootView.findViewById(id);

                        if (bottomSection != null) {
                            id = ViewIds.searchBar;
                            // The view with this ID must be a CustomSearchBar; findViewById
                            // returns a generic type, so a view of another class fails with
                            // ClassCastException at this assignment rather than as a missing view.
                            CustomSearchBar searchBar = rootView.findViewById(id);

                            if (searchBar != null) {
                                id = ViewIds.divider;
                                View divider = rootView.findViewById(id);

                                if (divider != null) {
                                    id = ViewIds.homeLogo;
                                    AppCompatImageView logo = rootView.findViewById(id);

                                    if (logo != null) {
                                        id = ViewIds.banner;
                                        // As with the search bar, this ID must belong to an
                                        // AwesomeBanner or the assignment throws
                                        // ClassCastException.
                                        AwesomeBanner banner = rootView.findViewById(id);

                                        if (banner != null) {
                                            id = ViewIds.homeRecyclerView;
                                            // Checked after the banner, so a layout lacking both
                                            // reports the banner id.
                                            RecyclerView recyclerView = rootView.findViewById(id);

                                            if (recyclerView != null) {
                                                id = ViewIds.homeTitle;
                                                // title and subtitle are plain TextViews, so any
                                                // TextView subclass such as AppCompatTextView passes
                                                // the assignment.
                                                TextView title = rootView.findViewById(id);

                                                if (title != null) {
                                                    id = ViewIds.homeSubtitle;
                                                    TextView subtitle = rootView.findViewById(id);

                                                    if (subtitle != null) {
                                                        id = ViewIds.homeFooter;
                                                        // footer is typed as ConstraintLayout here, so the
                                                        // view at homeFooter must be one, or the assignment
                                                        // throws ClassCastException.
                                                        ConstraintLayout footer = rootView.findViewById(id);

                                                        // Innermost check: only here are all twelve children
                                                        // known to be non-null.
                                                        if (footer != null) {
                                                            // The root is cast to ConstraintLayout; a different
                                                            // root element type throws ClassCastException here.
                                                            return new FragmentChatBinding(
                                                                    (ConstraintLayout) rootView,
                                                                    icon1,
                                                                    icon2,
                                                                    topSection,
                                                                    bottomSection,
                                                                    searchBar,
                                                                    divider,
                                                                    logo,
                                                                    banner,
                                                                    recyclerView,
                                                                    title,
                                                                    subtitle,
                                                                    footer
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
        }

        // Reached only after a null lookup; id then names the first view not found, in the order
        // listed above.
        String missingResourceName = rootView.getResources().getResourceName(id);
        // The failure is a plain NullPointerException rather than a dedicated type, so callers
        // handling it catch NullPointerException and can read the resource name from the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so parent only supplies layout params; attaching is
        // done below when asked.
        View rootView = inflater.inflate(LayoutIds.homeFragment, parent, false);

        // parent is nullable, but attachToParent true with a null parent throws in addView.
        if (attachToParent) {
            parent.addView(rootView);
        }

        // bind runs after the optional addView, so a missing view throws with the root already
        // added to parent.
        return bind(rootView);
    }
}
