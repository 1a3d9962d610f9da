/*
 * Gives typed access to the views of the agree_form layout so callers can reach them without
 * repeated id lookups. inflate builds the layout without attaching it, attaches it only on
 * request, and hands the root to bind. bind looks up fifteen ids under that root in a fixed order
 * and stops at the first one not found, throwing with that id's resource name. When all are found
 * it passes every view to the constructor, which keeps the root and eight of them in public final
 * fields.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;

public final class AgreeFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final AppCompatCheckBox agreeCheckBox;

  @NonNull
  public final ConstraintLayout formLayout;

  /**
   * Holds the view with id first_input; secondInput below holds the one with id second_input.
   */
  @NonNull
  public final WidgetSingleLineTextInputBox firstInput;

  @NonNull
  public final WidgetSingleLineTextInputBox secondInput;

  @NonNull
  public final AppCompatTextView headerText;

  /**
   * Holds the view with id caption, not one with a footer-style id.
   */
  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Assigns references without checking them; bind calls it only after every lookup has returned a
   * non-null view, so anyone calling it directly must keep the same guarantee.
   */
  public AgreeFormBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView topTitle,
      @NonNull LinearLayout listLayout, @NonNull AppCompatButton submitButton,
      @NonNull AppCompatCheckBox agreeCheckBox, @NonNull ConstraintLayout formLayout,
      @NonNull WidgetSingleLineTextInputBox firstInput,
      @NonNull WidgetSingleLineTextInputBox secondInput, @NonNull View space4,
      @NonNull View space5, @NonNull AppCompatImageView icon,
      @NonNull ConstraintLayout iconLayout,
      @NonNull AppCompatTextView headerText, @NonNull AppCompatTextView bottomTitle,
      @NonNull AppCompatTextView footerText, @NonNull AppCompatTextView status) {
    this.rootView = root;
    this.listLayout = listLayout;
    this.submitButton = submitButton;
    this.agreeCheckBox = agreeCheckBox;
    this.formLayout = formLayout;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.headerText = headerText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The view must be a ConstraintLayout: the cast in the return runs only after all fifteen
   * lookups pass, and it throws ClassCastException otherwise. findViewById searches the view
   * itself and its descendants.
   */
  @NonNull
  public static AgreeFormBinding bind(@NonNull View view) {
    // Any missing view breaks out with its id for the error below.
    int id;
    // A break jumps past the return to the code after this block, and id still holds the id just
    // tried, which is why id is assigned before each lookup rather than inlined.
    missingId: {
      id = R.id.top_title;
      AppCompatTextView topTitle = view.findViewById(id);
      if (topTitle == null) {
        break missingId;
      }

      id = R.id.list_layout;
      LinearLayout listLayout = view.findViewById(id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.submit_button;
      AppCompatButton submitButton = view.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.agree_check_box;
      AppCompatCheckBox agreeCheckBox = view.findViewById(id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = R.id.form_layout;
      ConstraintLayout formLayout = view.findViewById(id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.first_input;
      WidgetSingleLineTextInputBox firstInput = view.findViewById(id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.second_input;
      WidgetSingleLineTextInputBox secondInput = view.findViewById(id);
      if (secondInput == null) {
        break missingId;
      }

      // The view with id clip_image fills the space4 argument; bind fails if it is absent.
      id = R.id.clip_image;
      View space4 = view.findViewById(id);
      if (space4 == null) {
        break missingId;
      }

      id = R.id.space5;
      View space5 = view.findViewById(id);
      if (space5 == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = view.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      ConstraintLayout iconLayout = view.findViewById(id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.header_text;
      AppCompatTextView headerText = view.findViewById(id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.bottom_title;
      AppCompatTextView bottomTitle = view.findViewById(id);
      if (bottomTitle == null) {
        break missingId;
      }

      id = R.id.caption;
      AppCompatTextView footerText = view.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.status;
      AppCompatTextView status = view.findViewById(id);
      if (status == null) {
        break missingId;
      }

      return new AgreeFormBinding((ConstraintLayout) view, topTitle, listLayout, submitButton,
          agreeCheckBox, formLayout, firstInput, secondInput, space4, space5, icon, iconLayout,
          headerText, bottomTitle, footerText, status);
    }
    // For example, if agree_check_box is absent, id still equals R.id.agree_check_box and
    // getResourceName yields the package:id/agree_check_box form, which ends the message; ids
    // after it are never checked.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static AgreeFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive the root's layout params from parent
    // without attaching it; attaching happens only if requested, and bind then runs on the
    // attached root.
    View root = inflater.inflate(R.layout.agree_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
