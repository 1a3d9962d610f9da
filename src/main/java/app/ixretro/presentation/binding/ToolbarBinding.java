/*
 * Binds a toolbar ConstraintLayout with three image buttons and three text views, exposed as final
 * fields. There is no inflate method: bind takes an existing view, finds six views in a fixed
 * order and throws a NullPointerException naming the resource of the first one missing.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.ViewIds;

public final class ToolbarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Filled from the view with ViewIds.backButton, the same ID that ListScreenBinding and
     * SearchBarBinding2 use for their backButton field.
     */
    @NonNull
    public final AppCompatImageButton latest;

    @NonNull
    public final AppCompatImageButton address;

    @NonNull
    public final AppCompatImageButton search;

    @NonNull
    public final AppCompatTextView location;

    /**
     * Filled from the view with ViewIds.headerText.
     */
    @NonNull
    public final AppCompatTextView addressName;

    @NonNull
    public final AppCompatTextView searchTitle;

    public ToolbarBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageButton latest,
            @NonNull AppCompatImageButton address, @NonNull AppCompatImageButton search,
            @NonNull AppCompatTextView location, @NonNull AppCompatTextView addressName,
            @NonNull AppCompatTextView searchTitle) {
        this.root = root;
        this.latest = latest;
        this.address = address;
        this.search = search;
        this.location = location;
        this.addressName = addressName;
        this.searchTitle = searchTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one breaks out to the error below.
        int id;
        missingId: {
            id = ViewIds.backButton;
            AppCompatImageButton latest = rootView.findViewById(id);
            if (latest == null) {
                break missingId;
            }

            id = ViewIds.addressButton;
            AppCompatImageButton address = rootView.findViewById(id);
            if (address == null) {
                break missingId;
            }

            id = ViewIds.searchIconButton;
            AppCompatImageButton search = rootView.findViewById(id);
            if (search == null) {
                break missingId;
            }

            id = ViewIds.locationText;
            AppCompatTextView location = rootView.findViewById(id);
            if (location == null) {
                break missingId;
            }

            id = ViewIds.headerText;
            AppCompatTextView addressName = rootView.findViewById(id);
            if (addressName == null) {
                break missingId;
            }

            id = ViewIds.searchTitle;
            AppCompatTextView searchTitle = rootView.findViewById(id);
            if (searchTitle == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed; a root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new ToolbarBinding((ConstraintLayout) rootView, latest, address, search,
                    location, addressName, searchTitle);
        }
        // For example, if locationText is absent, id is ViewIds.locationText and searchTitle is
        // never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
