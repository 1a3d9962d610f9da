/*
 * Binds the complex-body screen layout and holds typed references to its close button, ComplexBody
 * widget, two icons, two ViewStubs, title and subtitle texts and a divider. inflate builds
 * LayoutIds.complexBodyScreen and forwards the root to bind. bind looks up nine views in a fixed
 * order; if one is absent, it throws a NullPointerException whose message carries that view's
 * resource name. Every view found is kept as a final public field, so the binding is fixed once
 * built.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.complexbody.ComplexBody;
import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class ComplexBodyBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final ComplexBody body;

    @NonNull
    public final AppCompatImageView startIcon;

    @NonNull
    public final AppCompatImageView endIcon;

    /**
     * These fields hold the ViewStub objects themselves. Once a stub is inflated it is replaced in
     * the hierarchy, so the reference then points at a view that is no longer in the tree.
     */
    @NonNull
    public final ViewStub startStub;

    @NonNull
    public final ViewStub endStub;

    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final AppCompatTextView subtitleView;

    @NonNull
    public final View divider;

    public ComplexBodyBinding2(@NonNull ConstraintLayout root,
            @NonNull AppCompatImageButton closeButton, @NonNull ComplexBody body,
            @NonNull AppCompatImageView startIcon, @NonNull AppCompatImageView endIcon,
            @NonNull ViewStub startStub, @NonNull ViewStub endStub,
            @NonNull AppCompatTextView titleView, @NonNull AppCompatTextView subtitleView,
            @NonNull View divider) {
        this.root = root;
        this.closeButton = closeButton;
        this.body = body;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.startStub = startStub;
        this.endStub = endStub;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ComplexBodyBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that inflate returns this layout's root rather than
        // parent; attaching, if asked for, is done by hand below.
        View root = inflater.inflate(LayoutIds.complexBodyScreen, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComplexBodyBinding2 bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one breaks out to the error below.
        int id;
        missingId: {
            id = ViewIds.closeButton;
            AppCompatImageButton closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = ViewIds.body;
            ComplexBody body = rootView.findViewById(id);
            if (body == null) {
                break missingId;
            }

            id = ViewIds.startIcon;
            AppCompatImageView startIcon = rootView.findViewById(id);
            if (startIcon == null) {
                break missingId;
            }

            id = ViewIds.endIcon;
            AppCompatImageView endIcon = rootView.findViewById(id);
            if (endIcon == null) {
                break missingId;
            }

            id = ViewIds.startStub;
            // bind expects the stubs not yet inflated. After inflation the ViewStub is gone from
            // the tree, so this lookup returns null or a view of another type.
            ViewStub startStub = rootView.findViewById(id);
            if (startStub == null) {
                break missingId;
            }

            id = ViewIds.endStub;
            ViewStub endStub = rootView.findViewById(id);
            if (endStub == null) {
                break missingId;
            }

            id = ViewIds.titleView;
            AppCompatTextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = ViewIds.subtitleView;
            AppCompatTextView subtitleView = rootView.findViewById(id);
            if (subtitleView == null) {
                break missingId;
            }

            id = ViewIds.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all nine views are found; a
            // root of another type throws ClassCastException.
            return new ComplexBodyBinding2((ConstraintLayout) rootView, closeButton, body,
                    startIcon, endIcon, startStub, endStub, titleView, subtitleView, divider);
        }
        // id still holds the ID of the lookup that broke out. For example, it is ViewIds.endIcon
        // if startIcon was found but endIcon was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
