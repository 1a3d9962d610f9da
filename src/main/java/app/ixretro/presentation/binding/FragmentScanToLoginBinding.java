/*
 * Binds LayoutIds.barcodeScanner, a screen built around a DecoratedBarcodeView. inflate inflates
 * detached, optionally attaches, then binds. bind looks up six ids in order and fails on the first
 * one missing with a NullPointerException naming it. The constructor keeps the root, the scanner,
 * the frame, and the views found under ViewIds.iconView and ViewIds.rightIcon as ivBack and
 * ivFlashlight. The inner ConstraintLayout and the label are required for binding to succeed but
 * are not kept.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

/**
 * Holds the barcode scanner screen's views: the DecoratedBarcodeView, a frame, and two icons; the
 * inner content layout and label are required but not stored.
 */
public final class FragmentScanToLoginBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final DecoratedBarcodeView scannerView;

    @NonNull
    public final FrameLayout frameView;

    /**
     * Holds the view found under ViewIds.iconView, the constructor's leftIcon argument.
     */
    @NonNull
    public final AppCompatImageView ivBack;

    /**
     * Holds the view found under ViewIds.rightIcon.
     */
    @NonNull
    public final AppCompatImageView ivFlashlight;

    /**
     * root2 and labelText are accepted so that bind can require them, but nothing stores them.
     */
    public FragmentScanToLoginBinding(@NonNull ConstraintLayout root,
            @NonNull DecoratedBarcodeView scannerView, @NonNull FrameLayout frameView,
            @NonNull AppCompatImageView leftIcon, @NonNull AppCompatImageView rightIcon,
            @NonNull ConstraintLayout root2, @NonNull AppCompatTextView labelText) {
        this.root = root;
        this.scannerView = scannerView;
        this.frameView = frameView;
        this.ivBack = leftIcon;
        this.ivFlashlight = rightIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentScanToLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.barcodeScanner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A bind failure here leaves an already added root attached to the parent.
        return bind(root);
    }

    @NonNull
    public static FragmentScanToLoginBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one breaks out to the error below.
        int id;
        missingId: {
            id = ViewIds.scannerView;
            DecoratedBarcodeView scannerView = rootView.findViewById(id);
            if (scannerView == null) {
                break missingId;
            }

            id = ViewIds.frameView;
            FrameLayout frameView = rootView.findViewById(id);
            if (frameView == null) {
                break missingId;
            }

            id = ViewIds.iconView;
            // leftIcon is looked up by the iconView ID, the same ID the banner radio layout uses
            // for its icon.
            AppCompatImageView leftIcon = rootView.findViewById(id);
            if (leftIcon == null) {
                break missingId;
            }

            id = ViewIds.rightIcon;
            AppCompatImageView rightIcon = rootView.findViewById(id);
            if (rightIcon == null) {
                break missingId;
            }

            id = ViewIds.contentLayout;
            // A second ConstraintLayout inside the screen, distinct from the cast root passed
            // first to the constructor.
            ConstraintLayout root = rootView.findViewById(id);
            // This local is the child view found under ViewIds.contentLayout, not the root field
            // or the method's rootView.
            if (root == null) {
                break missingId;
            }

            id = ViewIds.labelText;
            AppCompatTextView labelText = rootView.findViewById(id);
            if (labelText == null) {
                break missingId;
            }

            // The cast comes only after every lookup succeeds, so a missing view is reported
            // before a wrong root type.
            return new FragmentScanToLoginBinding((ConstraintLayout) rootView, scannerView, frameView,
                    leftIcon, rightIcon, root, labelText);
        }
        // Example: if the scanner, frame and both icons exist but ViewIds.contentLayout is absent,
        // the message names contentLayout and labelText is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
