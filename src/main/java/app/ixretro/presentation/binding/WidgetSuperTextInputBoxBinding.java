/*
 * Gives typed access to the nine views of a text input widget whose layout is inflated straight
 * into a caller's ViewGroup. inflate adds the layout's views to parent and then binds parent
 * itself, so the binding's root is the caller's container rather than a layout root. bind looks up
 * each child by its layout id, and the constructor stores them under field names that differ from
 * those ids. Nothing here is annotated @NonNull and the root is never cast, so bind accepts any
 * View type.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * Binding for input_form, inflated straight into a parent; all nine child views are required.
 */
public final class WidgetSuperTextInputBoxBinding implements ViewBinding {
  /**
   * Holds whatever view was passed to bind; after inflate it is the caller's parent.
   */
  public final View rootView;

  /**
   * Field names map to layout ids as follows: cbSelector is checkBox, etInputText is inputField,
   * ivTitleIcon is startIcon, ivIconLeftOfSelector is endIcon, ivIconValidationResult is helpIcon,
   * llValidatorCheckList is button_row, and tvTitle is hintView. separator and clearButton keep
   * their ids.
   */
  public final AppCompatCheckBox cbSelector;

  public final View separator;

  public final EditText etInputText;

  public final AppCompatImageView ivTitleIcon;

  public final AppCompatImageView ivIconLeftOfSelector;

  public final AppCompatImageView clearButton;

  public final AppCompatImageView ivIconValidationResult;

  public final LinearLayout llValidatorCheckList;

  public final TextView tvTitle;

  public WidgetSuperTextInputBoxBinding(View rootView, AppCompatCheckBox checkBox,
      View separator, EditText inputField, AppCompatImageView startIcon,
      AppCompatImageView endIcon, AppCompatImageView clearButton,
      AppCompatImageView helpIcon, LinearLayout buttonRow,
      TextView hintView) {
    this.rootView = rootView;
    this.cbSelector = checkBox;
    this.separator = separator;
    this.etInputText = inputField;
    this.ivTitleIcon = startIcon;
    this.ivIconLeftOfSelector = endIcon;
    this.clearButton = clearButton;
    this.ivIconValidationResult = helpIcon;
    this.llValidatorCheckList = buttonRow;
    this.tvTitle = hintView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike inflate with attachToParent, this has no unattached form, so parent may not be null.
   */
  public static WidgetSuperTextInputBoxBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the layout's views to parent directly, so parent is what bind() receives and what
    // getRoot() returns.
    inflater.inflate(R.layout.input_form6, parent);
    // The search covers all of parent, so a view already in parent with one of these ids can be
    // matched instead of the one just inflated.
    return bind(parent);
  }

  /**
   * Fails on the first of the nine ids not found, in the order checked below; later ids are then
   * not looked up.
   */
  public static WidgetSuperTextInputBoxBinding bind(View rootView) {
    // Stops at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.checkBox;
      // A null rootView fails here with a NullPointerException from findViewById, before any id is
      // recorded.
      AppCompatCheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.inputField;
      EditText inputField = rootView.findViewById(id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.startIcon;
      AppCompatImageView startIcon = rootView.findViewById(id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.endIcon;
      AppCompatImageView endIcon = rootView.findViewById(id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.clearButton;
      AppCompatImageView clearButton = rootView.findViewById(id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.helpIcon;
      AppCompatImageView helpIcon = rootView.findViewById(id);
      if (helpIcon == null) {
        break missingId;
      }

      // This id uses an underscore, unlike the others in this layout, and must match the layout
      // file exactly.
      id = R.id.button_row;
      LinearLayout buttonRow = rootView.findViewById(id);
      if (buttonRow == null) {
        break missingId;
      }

      id = R.id.hintView;
      TextView hintView = rootView.findViewById(id);
      if (hintView == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters. Several of them share the type
      // AppCompatImageView, so a swap would still compile but put views in the wrong fields.
      return new WidgetSuperTextInputBoxBinding(rootView, checkBox, separator, inputField, startIcon, endIcon,
          clearButton, helpIcon, buttonRow, hintView);
    }
    // getResourceName gives the full package:type/name form, which ends up in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
