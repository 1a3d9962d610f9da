/*
 * Binds a single toggle row: a ConstraintLayout root with a divider view, a SwitchMaterial and a
 * label text view. inflate creates the row unattached, adds it to the parent only when asked, and
 * passes it to bind. bind finds the three children by id in order and throws on the first one that
 * is absent.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ToggleRowBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final View divider;

    /**
     * Resolved from the id toggleSwitch.
     */
    public final SwitchMaterial swRole;

    public final AppCompatTextView labelText;

    public ToggleRowBinding(ConstraintLayout rootView, View divider, SwitchMaterial swRole, AppCompatTextView labelText) {
        this.root = rootView;
        this.divider = divider;
        this.swRole = swRole;
        this.labelText = labelText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Lookup order is divider, toggleSwitch, then labelText. With several children missing, only
     * the first in this order is reported.
     */
    public static ToggleRowBinding bind(View View) {
        int id;

        missingId: {
            id = ViewIds.divider;
            View view_View = View.findViewById(id);
            if (view_View == null) {
                break missingId;
            }
            id = ViewIds.toggleSwitch;
            SwitchMaterial view_SwitchMaterial = View.findViewById(id);
            if (view_SwitchMaterial == null) {
                break missingId;
            }
            id = ViewIds.labelText;
            AppCompatTextView view_labelText = View.findViewById(id);
            if (view_labelText == null) {
                break missingId;
            }

            // The bound view itself becomes root through a cast, so it must be a ConstraintLayout.
            return new ToggleRowBinding((ConstraintLayout) View,  view_View,  view_SwitchMaterial,  view_labelText);
        }

        // Reached when a required child view is missing; id holds the missing one.
        throw new NullPointerException("Missing required view with ID: ".concat(View.getResources().getResourceName(id)));
    }

    /**
     * Inflates with attachToParent set to false so that bind receives the row root, not the
     * parent. parent must be non-null when attachToParent is true.
     */
    public static ToggleRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.toggleRow, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        
        return bind(view);
    }
}
