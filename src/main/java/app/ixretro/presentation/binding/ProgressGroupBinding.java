/*
 * Binds the progress_group layout: a ConstraintLayout root with a constraint Group, a status
 * image, a ProgressBar and two text views. The inflate overloads build the tree, optionally attach
 * it, and pass it to bind. bind confirms each child by ID before creating the holder. Through the
 * Group field, callers can act on the views that Group references, since a ConstraintLayout Group
 * applies its visibility to them.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

public final class ProgressGroupBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    /**
     * Looked up under loading_group. It is the first ID checked, so a layout missing it reports
     * that ID ahead of the rest.
     */
    public final Group progressGroup;

    public final AppCompatImageView imageView;

    public final ProgressBar progressBar;

    public final TextView primaryText;

    public final TextView secondaryText;

    public ProgressGroupBinding(ConstraintLayout rootLayout, Group progressGroup,
            AppCompatImageView imageView, ProgressBar progressBar, TextView primaryText,
            TextView secondaryText) {
        this.rootLayout = rootLayout;
        this.progressGroup = progressGroup;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * The root cast assumes the layout's top view is a ConstraintLayout. Any other root type fails
     * with ClassCastException, and only after every child lookup has succeeded.
     */
    public static ProgressGroupBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.loading_group;
            Group progressGroup = rootView.findViewById(id);
            if (progressGroup == null) {
                break missingId;
            }
            id = R.id.status_image;
            AppCompatImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.progress_bar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.primary_text;
            TextView primaryText = rootView.findViewById(id);
            if (primaryText == null) {
                break missingId;
            }
            id = R.id.secondary_text;
            TextView secondaryText = rootView.findViewById(id);
            if (secondaryText == null) {
                break missingId;
            }

            return new ProgressGroupBinding((ConstraintLayout) rootView, progressGroup, imageView,
                    progressBar, primaryText, secondaryText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Delegates with a null parent and no attachment, the only combination that works without a
     * container, since attaching would call addView on null.
     */
    public static ProgressGroupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProgressGroupBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.progress_group, parent, false);
        if (attachToParent) {
parent.addView(root);
        }
        return bind(root);
    }
}
