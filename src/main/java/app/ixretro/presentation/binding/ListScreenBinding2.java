/*
 * Binds a list screen whose root is a LinearLayoutCompat. bind requires sixteen views, all but one
 * found by ID, and keeps seven of them (root, edit button, container, two image views, the
 * RecyclerView and the empty-state text) as fields. A single failing lookup aborts the whole bind
 * with an exception naming the missing ID. inflate creates the screen layout, adds it to a parent
 * when asked, and hands the root to bind, so inflating and binding always share the same checks.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class ListScreenBinding2 implements ViewBinding {

    /**
     * The screen's root, returned by getRoot; bind requires the given root to be a
     * LinearLayoutCompat.
     */
    @NonNull
    public final LinearLayoutCompat root;

    /**
     * The edit button, found through ViewIds.editButton.
     */
    @NonNull
    public final AppCompatImageButton edit;

    /**
     * The container layout, found through ViewIds.listContainer.
     */
    @NonNull
    public final ConstraintLayout constraintLayout3;

    /**
     * Found through ViewIds.secondaryIcon, the same ID ButtonRowBinding uses for its second icon.
     */
    @NonNull
    public final AppCompatImageView header;

    /**
     * Found through ViewIds.statusIcon.
     */
    @NonNull
    public final AppCompatImageView header2;

    /**
     * The item list, found through ViewIds.itemList.
     */
    @NonNull
    public final RecyclerView list;

    /**
     * Found through ViewIds.emptyText.
     */
    @NonNull
    public final AppCompatTextView empty;

    /**
     * bind has to supply every parameter. The constructor therefore keeps its set of required
     * views, even where a parameter is not assigned to a field.
     */
    public ListScreenBinding2(@NonNull LinearLayoutCompat root,
                             @NonNull AppCompatImageButton edit,
                             @NonNull ConstraintLayout constraintLayout3,
                             @NonNull View divider4,
                             @NonNull View divider5,
                             @NonNull View divider6,
                             @NonNull View divider7,
                             @NonNull AppCompatImageView header,
                             @NonNull AppCompatImageView footer,
                             @NonNull AppCompatImageView header2,
                             @NonNull RecyclerView list,
                             @NonNull LinearLayoutCompat actionbar,
                             @NonNull ConstraintLayout insets,
                             @NonNull AppCompatTextView empty,
                             @NonNull AppCompatTextView meta,
                             @NonNull AppCompatTextView divider,
                             @NonNull AppCompatTextView unreadCount) {
        this.root = root;
        this.edit = edit;
        this.constraintLayout3 = constraintLayout3;
        this.header = header;
        this.header2 = header2;
        this.list = list;
        this.empty = empty;
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }

    /**
     * Fifteen ID lookups run in a fixed nesting order, and each one runs only if the previous view
     * was found. The actionbar value between the list and insets lookups is not a lookup; it is
     * the root itself.
     */
    @NonNull
    public static ListScreenBinding2 bind(@NonNull View rootView) {
        int id;
        id = ViewIds.editButton;
        AppCompatImageButton edit = rootView.findViewById(id);
        if (edit != null) {
            id = ViewIds.listContainer;
            ConstraintLayout constraintLayout3 = rootView.findViewById(id);
            if (constraintLayout3 != null) {
                // The four dividers are looked up as plain View, so any widget type with these IDs
                // satisfies the check.
                id = ViewIds.listFirstDivider;
                View divider4 = rootView.findViewById(id);
                if (divider4 != null) {
                    id = ViewIds.listSecondDivider;
                    View divider5 = rootView.findViewById(id);
                    if (divider5 != null) {
                        id = ViewIds.listThirdDivider;
                        View divider6 = rootView.findViewById(id);
                        if (divider6 != null) {
                            id = ViewIds.listFourthDivider;
                            View divider7 = rootView.findViewById(id);
                            if (divider7 != null) {
                                // The fields and IDs do not line up by name. header comes from
                                // ViewIds.secondaryIcon, the footer parameter from
                                // ViewIds.iconImage, and header2 from ViewIds.statusIcon.
                                id = ViewIds.secondaryIcon;
                                AppCompatImageView header = rootView.findViewById(id);
                                if (header != null) {
                                    id = ViewIds.iconImage;
                                    AppCompatImageView footer = rootView.findViewById(id);
                                    if (footer != null) {
                                        id = ViewIds.statusIcon;
                                        AppCompatImageView header2 = rootView.findViewById(id);
                                        if (header2 != null) {
                                            id = ViewIds.itemList;
                                            RecyclerView list = rootView.findViewById(id);
                                            if (list != null) {
                                                // The root is reused as actionbar without a lookup.
                                                // id is not changed here, so a failure in this cast
                                                // is a ClassCastException, not the missing-view
                                                // exception.
                                                LinearLayoutCompat actionbar = (LinearLayoutCompat) rootView;
                                                id = ViewIds.insetsLayout;
                                                ConstraintLayout insets = rootView.findViewById(id);
                                                if (insets != null) {
                                                    id = ViewIds.emptyText;
                                                    AppCompatTextView empty = rootView.findViewById(id);
                                                    if (empty != null) {
                                                        id = ViewIds.metaText;
                                                        AppCompatTextView meta = rootView.findViewById(id);
                                                        if (meta != null) {
                                                            id = ViewIds.dividerText;
                                                            AppCompatTextView divider = rootView.findViewById(id);
                                                            if (divider != null) {
                                                                // unreadCount is looked up through
                                                                // ViewIds.errorText, the same ID InputFormBinding2
                                                                // uses for its error text.
                                                                id = ViewIds.errorText;
                                                                AppCompatTextView unreadCount = rootView.findViewById(id);
                                                                if (unreadCount != null) {
                                                                    // The root is cast again here for the root
                                                                    // parameter, and the same root object is passed a
                                                                    // second time as actionbar.
                                                                    return new ListScreenBinding2((LinearLayoutCompat) rootView, edit, constraintLayout3, divider4, divider5, divider6, divider7, header, footer, header2, list, actionbar, insets, empty, meta, divider, unreadCount);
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
        // For example, if the edit button, container and first two dividers exist but the third
        // divider is missing, id is ViewIds.listThirdDivider. The message then names that
        // resource, and no later lookup has run.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ListScreenBinding2 inflate(@NonNull LayoutInflater inflater,
                                           @NonNull ViewGroup parent,
                                           boolean attachToParent) {
        // Inflating with attachToRoot false gives the root the parent's layout params without
        // adding it. The addView below is the only place it joins the parent.
        View root = inflater.inflate(LayoutIds.listScreen2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
