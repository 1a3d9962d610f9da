/*
 * Binds the edit form layout. bind looks up two inputs, a nested toolbar and four labels through
 * nested null checks, returns only when all are found, and otherwise throws naming the first
 * missing id. inflate builds the layout from LayoutIds.editForm and passes the root to bind; it
 * has no single-argument form. Only the root, the two inputs and the toolbar binding are kept,
 * with etNickname holding the formFirstInput view.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

/**
 * Holds the views of the edit form layout; built only through bind or inflate, which fail unless
 * all eight views are found.
 */
public final class FragmentMemberSettingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Holds the formFirstInput view.
     */
    @NonNull
    public final AppCompatEditText etNickname;

    /**
     * Holds the formSecondInput view.
     */
    @NonNull
    public final AppCompatEditText secondInput;

    /**
     * A binding built from the formToolbar view, so the toolbar's inner views are reached through
     * it.
     */
    @NonNull
    public final ImageLabelBinding layoutToolBar;

    /**
     * The four label views are required to exist by bind but are not kept in fields, so only the
     * inputs and toolbar are reachable from outside.
     */
    public FragmentMemberSettingBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatEditText firstInput,
            @NonNull AppCompatEditText secondInput,
            @NonNull ImageLabelBinding toolbar,
            @NonNull AppCompatTextView label1,
            @NonNull AppCompatTextView label2,
            @NonNull AppCompatTextView label3,
            @NonNull AppCompatTextView label4
    ) {
        this.rootView = rootView;
        this.etNickname = firstInput;
        this.secondInput = secondInput;
        this.layoutToolBar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMemberSettingBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before the null check, so breaking out of this block leaves id
        // pointing at the first view that was not found.
        missingId:
        {
            id = ViewIds.formFirstInput;
            // The generic return type is inferred as AppCompatEditText, so a view of another class
            // with this id throws ClassCastException at this assignment.
            AppCompatEditText firstInput = rootView.findViewById(id);

            // Each check guards the next. A failed check skips every nested step, and control
            // falls through to the end of the block and on to the throw.
            if (firstInput != null) {
                id = ViewIds.formSecondInput;
                AppCompatEditText secondInput = rootView.findViewById(id);

                if (secondInput != null) {
                    id = ViewIds.formToolbar;
                    View toolbarView = rootView.findViewById(id);

                    if (toolbarView != null) {
                        // The toolbar is a nested layout, so its own binding is built from the
                        // found view and throws on its own if that layout lacks a view.
                        ImageLabelBinding toolbar = ImageLabelBinding.bind(toolbarView);

                        id = ViewIds.formFirstLabel;
                        // The labels are checked only after the toolbar binding is built, so a
                        // failure inside the toolbar layout is reported before any missing label.
                        AppCompatTextView label1 = rootView.findViewById(id);

                        if (label1 != null) {
                            id = ViewIds.formSecondLabel;
                            AppCompatTextView label2 = rootView.findViewById(id);

                            if (label2 != null) {
                                id = ViewIds.formThirdLabel;
                                AppCompatTextView label3 = rootView.findViewById(id);

                                if (label3 != null) {
                                    id = ViewIds.formFourthLabel;
                                    AppCompatTextView label4 = rootView.findViewById(id);

                                    if (label4 != null) {
                                        // The cast assumes the layout root is a ConstraintLayout;
                                        // any other root type throws ClassCastException here, not
                                        // the missing-view error.
                                        return new FragmentMemberSettingBinding(
                                                (ConstraintLayout) rootView,
                                                firstInput,
                                                secondInput,
                                                toolbar,
                                                label1,
                                                label2,
                                                label3,
                                                label4
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; id then names that view, giving a message with
        // the resource name for the missing ID.
        String missingResourceName = rootView.getResources().getResourceName(id);
        // For example, if formThirdLabel is absent, formFourthLabel is never looked up, and the
        // message names only formThirdLabel.
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public static FragmentMemberSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so layout params come from parent but the view is
        // added only below, once.
        View rootView = inflater.inflate(LayoutIds.editForm, parent, false);

        if (attachToParent) {
            // parent is nullable, but passing null with attachToParent true throws a
            // NullPointerException here.
            parent.addView(rootView);
        }

        // bind runs after any attach, so a missing view throws with the root already added to
        // parent.
        return bind(rootView);
    }
}
