/*
 * Binds the list screen: inflate builds LayoutIds.listScreen, and bind walks its views in a fixed
 * order, throwing NullPointerException with the resource name of the first one it cannot find.
 * Along the way it binds the header row as a ButtonRowBinding2, so the screen binding is only
 * built if that nested binding succeeds too. Callers then reach the back and action buttons, the
 * header row and the RecyclerView through final fields.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

/**
 * Holds the list screen's views. The header bar is kept as a nested ButtonRowBinding2, so its own
 * required views are checked when this binding is built.
 */
public final class ListScreenBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final ButtonRowBinding2 headerBar;

    @NonNull
    public final RecyclerView recyclerView;

    public ListScreenBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatImageButton backButton, @NonNull AppCompatButton actionButton,
            @NonNull View titleSpacer, @NonNull View subtitleSpacer,
            @NonNull ButtonRowBinding2 headerBar, @NonNull RecyclerView recyclerView,
            @NonNull ConstraintLayout root2, @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText) {
        this.root = root;
        this.backButton = backButton;
        this.actionButton = actionButton;
        this.headerBar = headerBar;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that the returned view is this layout's root, not parent;
        // attaching is done by hand below.
        View root = inflater.inflate(LayoutIds.listScreen, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Nine lookups run here, plus whatever ButtonRowBinding2.bind checks. The cast of rootView to
     * ConstraintLayout comes last, so a root of the wrong type only shows up as ClassCastException
     * once every view has been found.
     */
    @NonNull
    public static ListScreenBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one breaks out to the error below.
        int id;
        missingId: {
            id = ViewIds.backButton;
            AppCompatImageButton backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = ViewIds.listActionButton;
            AppCompatButton actionButton = rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.titleSpacer;
            View titleSpacer = rootView.findViewById(id);
            if (titleSpacer == null) {
                break missingId;
            }

            id = ViewIds.subtitleSpacer;
            View subtitleSpacer = rootView.findViewById(id);
            if (subtitleSpacer == null) {
                break missingId;
            }

            id = ViewIds.buttonRow;
            // The row is fetched as a plain View first, so its absence is reported with this
            // screen's own message before it is handed to the nested binding.
            View headerBar = rootView.findViewById(id);
            if (headerBar == null) {
                break missingId;
            }
            // Binding the nested row here means a view missing inside it throws from
            // ButtonRowBinding2 with its own ID, before the later views of this screen are checked.
            ButtonRowBinding2 binding_headerBar = ButtonRowBinding2.bind(headerBar);

            // Reached only if the nested row bound without throwing; from here id moves on from
            // ViewIds.buttonRow.
            id = ViewIds.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.contentLayout;
            ConstraintLayout root = rootView.findViewById(id);
            if (root == null) {
                break missingId;
            }

            id = ViewIds.listTitleText;
            AppCompatTextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // The view under ViewIds.headerText is passed as the constructor's subtitleText
            // argument.
            id = ViewIds.headerText;
            AppCompatTextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            return new ListScreenBinding((ConstraintLayout) rootView, backButton, actionButton,
                    titleSpacer, subtitleSpacer, binding_headerBar, recyclerView, root, titleText,
                    subtitleText);
        }
        // For example, if the RecyclerView is absent, id is ViewIds.recyclerView here and the
        // message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
