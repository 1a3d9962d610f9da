/*
 * Binds a form layout rooted at a ConstraintLayout to a submit button, six single-line text input
 * widgets and an included detail section, which is itself bound through ItemDetailBinding. bind
 * checks each id under the given view in order and stops through handleMissingId, which throws, at
 * the first one absent. The included section is checked for presence before it is passed to
 * ItemDetailBinding.bind. inflate builds the tree from the form layout resource and passes it
 * through bind, so both routes give the same populated, immutable holder.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;

public final class InputFormBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final AppCompatButton inputButton;

    /**
     * A nested binding for the included detail section, not a plain view; the section's children
     * are reached through this object.
     */
    public final ItemDetailBinding footerText;

    public final WidgetSingleLineTextInputBox inputAddress;

    public final WidgetSingleLineTextInputBox inputCity;

    public final WidgetSingleLineTextInputBox inputEmail;

    public final WidgetSingleLineTextInputBox inputName;

    public final WidgetSingleLineTextInputBox inputPhone;

    public final WidgetSingleLineTextInputBox inputZip;

    /**
     * Order decides which error is reported: the submit button is checked first, so a layout
     * missing both it and the name field reports the button. The include is looked up as a plain
     * View and only then bound, so a missing include tag gets this class's message, while anything
     * wrong inside it is left to ItemDetailBinding.bind.
     */
    public static InputFormBinding bind(View view) {
        int id;

        id = ViewIds.submitButton;
        final AppCompatButton inputButtonObj = view.findViewById(id);
        if (inputButtonObj == null) {
            return handleMissingId(view, id);
        }

        id = ViewIds.formLayout;
        final ConstraintLayout contentLayoutObj = view.findViewById(id);
        if (contentLayoutObj == null) {
            return handleMissingId(view, id);
        }

        id = ViewIds.inputName;
        final WidgetSingleLineTextInputBox inputNameObj = view.findViewById(id);
        if (inputNameObj == null) {
            return handleMissingId(view, id);
        }

        id = ViewIds.inputEmail;
        final WidgetSingleLineTextInputBox inputEmailObj = view.findViewById(id);
        if (inputEmailObj == null) {
            return handleMissingId(view, id);
        }

        id = ViewIds.inputPhone;
        final WidgetSingleLineTextInputBox inputPhoneObj = view.findViewById(id);
        if (inputPhoneObj == null) {
            return handleMissingId(view, id);
        }

        id = ViewIds.inputAddress;
        final WidgetSingleLineTextInputBox inputAddressObj = view.findViewById(id);
        if (inputAddressObj == null) {
            return handleMissingId(view, id);
        }

        id = ViewIds.inputCity;
        // Passed to the constructor as inputCityState and stored in the inputCity field.
        final WidgetSingleLineTextInputBox inputCityStateObj = view.findViewById(id);
        if (inputCityStateObj == null) {
            return handleMissingId(view, id);
        }

        id = ViewIds.inputZip;
        final WidgetSingleLineTextInputBox inputZipObj = view.findViewById(id);
        if (inputZipObj == null) {
            return handleMissingId(view, id);
        }

        id = ViewIds.detailInclude;
        final View footerTextObj = view.findViewById(id);
        if (footerTextObj == null) {
            return handleMissingId(view, id);
        }

        // The include is bound only after every other lookup has passed, so anything it raises
        // surfaces last.
        final ItemDetailBinding footerTextBinding = ItemDetailBinding.bind(footerTextObj);

        return new InputFormBinding(
                (ConstraintLayout) view,
                inputButtonObj,
                contentLayoutObj,
                inputNameObj,
                inputEmailObj,
                inputPhoneObj,
                inputAddressObj,
                inputCityStateObj,
                inputZipObj,
                footerTextBinding
        );
    }

    /**
     * Inflates the layout and returns a ViewBinding instance.
     *
     * @param inflater
     *              Inflater for the ViewBinding instance.
     * @param parent
     *              Parent the inflated view may be added to.
     * @param attachToParent
     *              Whether the inflated view should be added to the parent or not.
     * @return Created ViewBinding instance.
     */

    public static InputFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        final int resId = LayoutIds.inputForm;
        // parent supplies only layout parameters here. Attaching is done separately below, so bind
        // receives the inflated root rather than parent.
        final View view = inflater.inflate(resId, parent, false);

        // A null parent works only when attachToParent is false; otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * The parameter order differs from the order of the field declarations. For example, the
     * trailing ItemDetailBinding argument becomes footerText, and inputCityState becomes
     * inputCity.
     */
    public InputFormBinding(
            ConstraintLayout viewTreeRoot,
            AppCompatButton inputButton,
            ConstraintLayout container,
            WidgetSingleLineTextInputBox inputName,
            WidgetSingleLineTextInputBox inputEmail,
            WidgetSingleLineTextInputBox inputPhone,
            WidgetSingleLineTextInputBox inputAddress,
            WidgetSingleLineTextInputBox inputCityState,
            WidgetSingleLineTextInputBox inputZip,
            ItemDetailBinding footerText
    ) {
        this.rootLayout = viewTreeRoot;
        this.inputButton = inputButton;
        this.inputName = inputName;
        this.inputEmail = inputEmail;
        this.inputPhone = inputPhone;
        this.inputAddress = inputAddress;
        this.inputCity = inputCityState;
        this.inputZip = inputZip;
        this.footerText = footerText;
    }

    /**
     * Always throws; the message carries the resource name of the first absent id, and the return
     * type only lets bind use the call in a return statement.
     */
    private static InputFormBinding handleMissingId(View root, int id) {
        final String missingResourceName = root.getResources().getResourceName(id);
        final String exceptionMsg = "Missing required view with ID: ".concat(missingResourceName);

        throw new NullPointerException(exceptionMsg);
    }


    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

}
