/*
 * Binds the verify scan-to-login screen, which is inflated from LayoutIds.codeInput with view ids
 * taken from ViewIds rather than from a generated R class. inflate creates the root and hands it
 * to bind. bind checks six views in a nested chain and calls the constructor only when every one
 * is present. Before each lookup, id is updated, so the shared throw at the end can name whichever
 * view was absent. Callers reach the code field and its icon through the public fields afterwards.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ixretro.presentation.widget.CodeEditText;

/**
 * Keeps the code field and icon; the header, insets, hint and error views are required but not
 * stored.
 */
public final class FragmentVerifyScanToLoginBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * Holds the view found under ViewIds.codeInput.
     */
    @NonNull
    public final CodeEditText codeInput;

    /**
     * Holds the view found under ViewIds.codeIcon; the field name does not match that id.
     */
    @NonNull
    public final AppCompatImageView ivClose;

    /**
     * header, insets, hint and error are parameters only so that bind() fails when any of them is
     * missing from the layout.
     */
    public FragmentVerifyScanToLoginBinding(@NonNull ConstraintLayout root,
                            @NonNull View header,
                            @NonNull CodeEditText body,
                            @NonNull AppCompatImageView icon,
                            @NonNull ConstraintLayout insets,
                            @NonNull AppCompatTextView hint,
                            @NonNull AppCompatTextView error) {
        this.root = root;
        // The body and icon arguments are renamed here, so callers reach them only as codeInput
        // and ivClose.
        this.codeInput = body;
        this.ivClose = icon;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Looks up the header first; a missing header is reported before any of the input views are
     * checked.
     */
    @NonNull
    public static FragmentVerifyScanToLoginBinding bind(@NonNull View rootView) {
        int id;
        id = ViewIds.codeHeader;
        // header is taken as a plain View, so any view type under codeHeader passes the check.
        View header = rootView.findViewById(id);
        if (header != null) {
            id = ViewIds.codeInput;
            // The view with the codeInput id must be a CodeEditText; findViewById does not check
            // the type, so a mismatch throws a ClassCastException here rather than the
            // missing-view error.
            CodeEditText body = rootView.findViewById(id);
            if (body != null) {
                id = ViewIds.codeIcon;
                AppCompatImageView icon = rootView.findViewById(id);
                if (icon != null) {
                    id = ViewIds.insetsLayout;
                    // insets is a ConstraintLayout found inside rootView, separate from the root
                    // that the binding keeps.
                    ConstraintLayout insets = rootView.findViewById(id);
                    if (insets != null) {
                        id = ViewIds.codeHint;
                        AppCompatTextView hint = rootView.findViewById(id);
                        if (hint != null) {
                            id = ViewIds.codeError;
                            // Example: if codeHint is missing, the chain stops at the hint check,
                            // id is ViewIds.codeHint, and codeError is never looked up.
                            AppCompatTextView error = rootView.findViewById(id);
                            if (error != null) {
                                // The root is cast to ConstraintLayout; any other root type throws
                                // here.
                                return new FragmentVerifyScanToLoginBinding((ConstraintLayout) rootView, header, body, icon, insets, hint, error);
                            }
                        }
                    }
                }
            }
        }
        // id still holds the id of the lookup that failed.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * There is no one-argument overload here, so callers always supply parent and the attach flag.
     * A true flag needs a non-null parent, or addView throws.
     */
    @NonNull
    public static FragmentVerifyScanToLoginBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // Inflates without attaching and adds the view afterwards if asked, so bind() sees the
        // layout root.
        View root = inflater.inflate(LayoutIds.codeInput, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
