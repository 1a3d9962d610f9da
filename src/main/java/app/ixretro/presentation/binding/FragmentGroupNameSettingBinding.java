/*
 * Binds the input form layout by looking up nine views in a fixed order and keeping four of them
 * plus the root. inflate builds the layout from LayoutIds.input_form unattached, optionally adds
 * it to parent, and hands the root to bind. bind throws with the resource name of the first
 * missing id. Field names differ from the ids they hold: btnFinish holds button, ivBack holds
 * header_image and tvCurrentCount holds section_title.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;
import app.ixretro.presentation.widget.banner.AwesomeBanner;

/**
 * Keeps button, text input, image and a text view; the other ids must exist but are not exposed.
 */
public final class FragmentGroupNameSettingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Holds the view with id button.
     */
    @NonNull
    public final AppCompatButton btnFinish;

    @NonNull
    public final WidgetSingleLineTextInputBox textInputBox;

    /**
     * Holds the header_image view, passed to the constructor as image.
     */
    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatTextView tvCurrentCount;

    /**
     * Both input icons, banner and inputForm are required by bind yet not stored.
     */
    public FragmentGroupNameSettingBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton button,
                              @NonNull WidgetSingleLineTextInputBox textInputBox,
                              @NonNull AppCompatImageView inputIconAppearance,
                              @NonNull AppCompatImageView inputIconDisappearance,
                              @NonNull AppCompatImageView image,
                              @NonNull AwesomeBanner banner, @NonNull ConstraintLayout inputForm,
                              @NonNull AppCompatTextView sectionTitle,
                              @NonNull AppCompatTextView textView) {
        this.rootView = rootView;
        this.btnFinish = button;
        this.textInputBox = textInputBox;
        this.ivBack = image;
        // textView holds sectionTitle, not the textView argument; the form_text view is checked in
        // bind but discarded.
        this.tvCurrentCount = sectionTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Only this three-argument overload exists; callers with no parent pass null and false.
     */
    @NonNull
    public static FragmentGroupNameSettingBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so this layout's root is returned; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.input_form, parent, false);
        // The root is added here, after inflation, so it is attached at most once.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing view throws even though the root has already
        // been added to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentGroupNameSettingBinding bind(@NonNull View rootView) {
        int id;
        // The first missing view in this sequence is the one named in the exception.
        missingId: {
            id = ViewIds.button;
            // Each lookup is cast to its declared widget class, so a view of another class with
            // this id throws ClassCastException rather than the missing-view error.
            AppCompatButton button = (AppCompatButton) rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }
            id = ViewIds.text_input_box;
            WidgetSingleLineTextInputBox textInputBox = (WidgetSingleLineTextInputBox) rootView.findViewById(id);
            if (textInputBox == null) {
                break missingId;
            }
            id = ViewIds.input_icon_appearance;
            AppCompatImageView inputIconAppearance = (AppCompatImageView) rootView.findViewById(id);
            if (inputIconAppearance == null) {
                break missingId;
            }
            id = ViewIds.input_icon_disappearance;
            AppCompatImageView inputIconDisappearance = (AppCompatImageView) rootView.findViewById(id);
            if (inputIconDisappearance == null) {
                break missingId;
            }
            id = ViewIds.header_image;
            AppCompatImageView image = (AppCompatImageView) rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }
            id = ViewIds.banner;
            AwesomeBanner banner = (AwesomeBanner) rootView.findViewById(id);
            if (banner == null) {
                break missingId;
            }
            // The view with layout_center ID is held locally as inputForm.
            id = ViewIds.layout_center;
            ConstraintLayout inputForm = (ConstraintLayout) rootView.findViewById(id);
            if (inputForm == null) {
                break missingId;
            }
            id = ViewIds.section_title;
            AppCompatTextView sectionTitle = (AppCompatTextView) rootView.findViewById(id);
            if (sectionTitle == null) {
                break missingId;
            }
            id = ViewIds.form_text;
            AppCompatTextView textView = (AppCompatTextView) rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            // Argument order must match the constructor exactly. Three image views and two text
            // views share types, so a swap would still compile and move references into the wrong
            // fields.
            return new FragmentGroupNameSettingBinding((ConstraintLayout) rootView, button, textInputBox, inputIconAppearance, inputIconDisappearance, image, banner,
                    inputForm, sectionTitle, textView);
        }
        // id is left at the failed lookup, giving the missing view's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if banner is absent, layout_center and the later ids are never looked up,
        // and the message ends with the resource name of ViewIds.banner in Android's
        // package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
