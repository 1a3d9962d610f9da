/*
 * Binds the text_input_form2 layout: a form with a confirm button, a check box, a
 * WidgetSingleLineTextInputBox, an included row bound through ItemDetailBinding, and several text
 * views inside a ConstraintLayout root. inflate creates the tree and passes it to bind. bind
 * checks twelve IDs in a fixed order, binds the included row as soon as its view is found, and
 * throws with the resource name of the first absent ID. Callers work through the public fields,
 * which hold the nested row binding alongside the direct views.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;
import app.ixretro.presentation.R;

public final class TextInputFormBinding2 implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final AppCompatButton confirmButton;

    public final AppCompatCheckBox checkBox;

    /**
     * Holds the view with ID input_layout; a separate left_layout view must also be present for
     * bind to succeed.
     */
    public final ConstraintLayout layout;

    public final WidgetSingleLineTextInputBox inputBox;

    /**
     * Created by ItemDetailBinding.bind from the view with ID included_row, so it exists only once
     * bind has passed that lookup.
     */
    public final ItemDetailBinding includedRow;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public TextInputFormBinding2(ConstraintLayout rootLayout, AppCompatButton confirmButton,
            AppCompatCheckBox checkBox, ConstraintLayout leftLayout,
            ConstraintLayout layout, WidgetSingleLineTextInputBox inputBox,
            View headerView, AppCompatImageView imageView,
            ItemDetailBinding includedRow, AppCompatTextView titleText,
            AppCompatTextView subtitleUndoText, AppCompatTextView subtitleText,
            AppCompatTextView subtitleDefaultText) {
        this.rootLayout = rootLayout;
        this.confirmButton = confirmButton;
        this.checkBox = checkBox;
        this.layout = layout;
        this.inputBox = inputBox;
        this.includedRow = includedRow;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Lookups run from the confirm button down to description_text. The first null breaks out of
     * the block with id still pointing at that view, so the message names the earliest missing
     * one. For example, a layout lacking both input_box and undo_text reports input_box.
     */
    public static TextInputFormBinding2 bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.confirm_button;
            AppCompatButton confirmButton = rootView.findViewById(id);
            if (confirmButton == null) {
                break missingId;
            }
            id = R.id.check_box;
            AppCompatCheckBox checkBox = rootView.findViewById(id);
            if (checkBox == null) {
                break missingId;
            }
            id = R.id.left_layout;
            ConstraintLayout leftLayout = rootView.findViewById(id);
            if (leftLayout == null) {
                break missingId;
            }
            id = R.id.input_layout;
            ConstraintLayout layout = rootView.findViewById(id);
            if (layout == null) {
                break missingId;
            }
            id = R.id.input_box;
            // The view under input_box must be a WidgetSingleLineTextInputBox, or the assignment
            // throws ClassCastException.
            WidgetSingleLineTextInputBox inputBox = rootView.findViewById(id);
            if (inputBox == null) {
                break missingId;
            }
            id = R.id.top_view;
            View headerView = rootView.findViewById(id);
            if (headerView == null) {
                break missingId;
            }
            id = R.id.input_image;
            AppCompatImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.included_row;
            View includedRowView = rootView.findViewById(id);
            if (includedRowView == null) {
                break missingId;
            }
            ItemDetailBinding includedRow = ItemDetailBinding.bind(includedRowView);
            id = R.id.form_title_text;
            AppCompatTextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.undo_text;
            AppCompatTextView subtitleUndoText = rootView.findViewById(id);
            if (subtitleUndoText == null) {
                break missingId;
            }
            // subtitleText reads form_subtitle_text; the undo_text and description_text views
            // around it must also be present for bind to succeed.
            id = R.id.form_subtitle_text;
            AppCompatTextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }
            id = R.id.description_text;
            AppCompatTextView subtitleDefaultText = rootView.findViewById(id);
            if (subtitleDefaultText == null) {
                break missingId;
            }

            // The root cast requires the layout's top view to be a ConstraintLayout, and it is
            // reached only after every child has been found.
            return new TextInputFormBinding2((ConstraintLayout) rootView, confirmButton, checkBox,
                    leftLayout, layout, inputBox, headerView, imageView, includedRow, titleText,
                    subtitleUndoText, subtitleText, subtitleDefaultText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with attachToRoot false, so LayoutParams come from parent without adding the view,
     * then calls addView only when asked. A true flag with a null parent fails at that call.
     */
    public static TextInputFormBinding2 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.text_input_form2, parent, false);
        if (attachToParent) {
parent.addView(root);
        }
        return bind(root);
    }
}
