/*
 * Binds the text_input_form layout to typed fields: a ConstraintLayout root with a description, a
 * LinearLayout of inputs, a submit button, two WidgetSingleLineTextInputBox fields, an indicator,
 * an inner ConstraintLayout and two title texts. inflate builds the tree and hands its root to
 * bind, which looks up nine IDs in order and builds the binding only if all of them are present. A
 * missing ID ends in a NullPointerException that carries the ID's resource name.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;

public final class TextInputFormBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Holds the view with ID input_layout.
     */
    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final AppCompatButton submitButton;

    /**
     * nameInput and emailInput hold the name_input and email_input widgets.
     */
    @NonNull
    public final WidgetSingleLineTextInputBox nameInput;

    @NonNull
    public final WidgetSingleLineTextInputBox emailInput;

    /**
     * Holds the view with ID name_title.
     */
    @NonNull
    public final AppCompatTextView titleView;

    public TextInputFormBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView description,
            @NonNull LinearLayout layout,
            @NonNull AppCompatButton submitButton,
            @NonNull WidgetSingleLineTextInputBox nameInput,
            @NonNull WidgetSingleLineTextInputBox emailInput,
            @NonNull View indicator,
            @NonNull ConstraintLayout layout_0,
            @NonNull AppCompatTextView nameTitle,
            @NonNull AppCompatTextView emailTitle) {
        this.rootView = rootView;
        this.layout = layout;
        this.submitButton = submitButton;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.titleView = nameTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull

    public static TextInputFormBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with parent for layout params but not attached, so bind gets the layout root;
        // addView attaches it when attachToParent is true.
        View root = inflater.inflate(LayoutIds.text_input_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return TextInputFormBinding.bind(root);
    }

    @NonNull
    public static TextInputFormBinding bind(@NonNull View rootView) {
        // id ends up holding the ID of the first missing view.
        int id;
        missingId:
        {
            // id is updated before every lookup so it names the view being searched; for example,
            // if description, input_layout and submit_button are found but name_input is not, the
            // message names name_input.
            id = ViewIds.description;
            AppCompatTextView description = rootView.findViewById(id);
            if (description != null) {
                id = ViewIds.input_layout;
                LinearLayout layout = rootView.findViewById(id);
                if (layout != null) {
                    id = ViewIds.submit_button;
                    AppCompatButton submitButton = rootView.findViewById(id);
                    if (submitButton != null) {
                        id = ViewIds.name_input;
                        // If the view with ID name_input is some other class, this generic
                        // assignment throws ClassCastException instead of returning null.
                        WidgetSingleLineTextInputBox nameInput = rootView.findViewById(id);
                        if (nameInput != null) {
                            id = ViewIds.email_input;
                            WidgetSingleLineTextInputBox emailInput = rootView.findViewById(id);
                            if (emailInput != null) {
                                id = ViewIds.indicator;
                                View indicator = rootView.findViewById(id);
                                if (indicator != null) {
                                    id = ViewIds.container_layout;
                                    ConstraintLayout layout_0 = rootView.findViewById(id);
                                    if (layout_0 != null) {
                                        id = ViewIds.name_title;
                                        AppCompatTextView nameTitle = rootView.findViewById(id);
                                        if (nameTitle != null) {
                                            id = ViewIds.email_title;
                                            AppCompatTextView emailTitle = rootView.findViewById(id);
                                            if (emailTitle != null) {
                                                // Reached after all nine lookups succeed; the root
                                                // must be a ConstraintLayout for the cast.
                                                return new TextInputFormBinding((ConstraintLayout) rootView, description, layout, submitButton, nameInput, emailInput, indicator, layout_0, nameTitle, emailTitle);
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
        // getResourceName converts the ID left in id to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
