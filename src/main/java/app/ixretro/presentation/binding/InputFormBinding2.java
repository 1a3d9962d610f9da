/*
 * Binds an input form made of a submit button, a clear button, an edit field and several
 * supporting views. bind requires seven children to exist. Only the root, the two buttons and the
 * input field are kept as fields. inflate creates the form layout, optionally adds it to a parent,
 * and then binds it.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class InputFormBinding2 implements ViewBinding {

    /**
     * The form's root, returned by getRoot; bind casts the root it is given to this type.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatButton submitButton;

    @NonNull
    public final AppCompatImageButton clearButton;

    @NonNull
    public final AppCompatEditText inputField;

    /**
     * The four trailing arguments are required parameters, so bind must find those views before it
     * can call this constructor.
     */
    public InputFormBinding2(@NonNull ConstraintLayout root,
                             @NonNull AppCompatButton submitButton,
                             @NonNull AppCompatImageButton clearButton,
                             @NonNull AppCompatEditText inputField,
                             @NonNull ConstraintLayout insets,
                             @NonNull AppCompatTextView hint,
                             @NonNull AppCompatTextView helper,
                             @NonNull AppCompatTextView error) {
        this.root = root;
        this.submitButton = submitButton;
        this.clearButton = clearButton;
        this.inputField = inputField;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Seven lookups run in order: submit, clear, input, insets layout, hint, helper, error. The
     * first null ends the chain and goes straight to the throw.
     */
    @NonNull
    public static InputFormBinding2 bind(@NonNull View rootView) {
        int id;
        id = ViewIds.submitButton;
        AppCompatButton submit = rootView.findViewById(id);
        if (submit != null) {
            id = ViewIds.clearButton;
            AppCompatImageButton clear = rootView.findViewById(id);
            if (clear != null) {
                id = ViewIds.inputField;
                AppCompatEditText input = rootView.findViewById(id);
                if (input != null) {
                    // View.findViewById also matches the view it is called on. If the root itself
                    // carries ViewIds.insetsLayout, this lookup returns the root.
                    id = ViewIds.insetsLayout;
                    ConstraintLayout insets = rootView.findViewById(id);
                    if (insets != null) {
                        id = ViewIds.hintText;
                        AppCompatTextView hint = rootView.findViewById(id);
                        if (hint != null) {
                            id = ViewIds.helperText;
                            AppCompatTextView helper = rootView.findViewById(id);
                            if (helper != null) {
                                id = ViewIds.errorText;
                                AppCompatTextView error = rootView.findViewById(id);
                                if (error != null) {
                                    // The instance is built only after all seven lookups have
                                    // succeeded; the cast needs the root to be a ConstraintLayout.
                                    return new InputFormBinding2((ConstraintLayout) rootView, submit, clear, input, insets, hint, helper, error);
                                }
                            }
                        }
                    }
                }
            }
        }
        // If submit, clear and input exist but the hint is missing, id is ViewIds.hintText and the
        // message names that resource.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static InputFormBinding2 inflate(@NonNull LayoutInflater inflater,
                                           @NonNull ViewGroup parent,
                                           boolean attachToParent) {
        // Inflates without attaching so the parent can provide layout params; attachToParent alone
        // decides whether addView runs.
        View root = inflater.inflate(LayoutIds.inputForm2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
