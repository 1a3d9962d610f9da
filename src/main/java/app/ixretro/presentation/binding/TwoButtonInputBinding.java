/*
 * Binds a single-field input layout rooted at a ConstraintLayout to its two buttons, a
 * WidgetSingleLineTextInputBox and an included detail section wrapped in ItemDetailBinding. bind
 * checks each id in a fixed order and also requires a form container, a divider and a label text
 * to be present. It throws through handleMissingId at the first absent id. inflate creates the
 * tree from its layout resource and passes it to bind.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;

public final class TwoButtonInputBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final AppCompatButton inputButtonFirst;

    public final AppCompatButton inputButtonSecond;

    public final ItemDetailBinding footerText;

    public final WidgetSingleLineTextInputBox inputField;

    /**
     * The include is bound midway, before the label text lookup. Anything ItemDetailBinding.bind
     * raises therefore surfaces before a missing labelText id would be reported.
     */
    public static TwoButtonInputBinding bind(View rootView) {
        int id;

        id = ViewIds.firstButton;
        // Both buttons share a type, so only their ids decide which field each lands in:
        // firstButton becomes inputButtonFirst and secondButton becomes inputButtonSecond.
        final AppCompatButton inputButtonFirstObj = rootView.findViewById(id);
        if (inputButtonFirstObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.secondButton;
        final AppCompatButton inputButtonSecondObj = rootView.findViewById(id);
        if (inputButtonSecondObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.formLayout;
        final ConstraintLayout contentLayoutObj = rootView.findViewById(id);
        if (contentLayoutObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.inputDivider;
        final View dividerViewObj = rootView.findViewById(id);
        if (dividerViewObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.inputField;
        final WidgetSingleLineTextInputBox inputFieldObj = rootView.findViewById(id);
        if (inputFieldObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.detailInclude;
        final View footerTextObj = rootView.findViewById(id);
        if (footerTextObj == null) {
            return handleMissingId(rootView, id);
        }

        // ItemDetailBinding.bind runs as soon as the include is found, so its checks take effect
        // before the remaining lookup.
        final ItemDetailBinding binding = ItemDetailBinding.bind(footerTextObj);
        // The view found under labelText is passed to the constructor as its headerText argument.
        id = ViewIds.labelText;
        final AppCompatTextView headerTextObj = rootView.findViewById(id);
        if (headerTextObj == null) {
            return handleMissingId(rootView, id);
        }

        return new TwoButtonInputBinding(
                (ConstraintLayout) rootView,
                inputButtonFirstObj,
                inputButtonSecondObj,
                contentLayoutObj,
                dividerViewObj,
                inputFieldObj,
                binding,
                headerTextObj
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

    public static TwoButtonInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        final int resId = LayoutIds.twoButtonInput;
        // Inflating with attachToParent false returns the new root, not parent, so bind searches
        // the right tree. Attaching happens below, and only on request.
        final View view = inflater.inflate(resId, parent, false);

        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * The argument order mirrors bind's call. The two AppCompatButton parameters share a type, so
     * swapping them compiles and silently exchanges the buttons.
     */
    public TwoButtonInputBinding(
            ConstraintLayout viewTreeRoot,
            AppCompatButton inputButtonFirst,
            AppCompatButton inputButtonSecond,
            ConstraintLayout container,
            View dividerView,
            WidgetSingleLineTextInputBox inputField,
            ItemDetailBinding bodyBinding,
            AppCompatTextView headerText
    ) {
        this.rootLayout = viewTreeRoot;
        this.inputButtonFirst = inputButtonFirst;
        this.inputButtonSecond = inputButtonSecond;
        this.inputField = inputField;
        this.footerText = bodyBinding;
    }

    /**
     * Always throws with the resource name of the first absent id; the return type only lets bind
     * write return handleMissingId(...).
     */
    private static TwoButtonInputBinding handleMissingId(View root, int id) {
        final String missingResourceName = root.getResources().getResourceName(id);
        final String exceptionMsg = "Missing required view with ID: ".concat(missingResourceName);

        throw new NullPointerException(exceptionMsg);
    }


    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

}
