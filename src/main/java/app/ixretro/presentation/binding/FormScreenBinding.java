/*
 * Binds the form screen layout and exposes as typed fields two single-line input widgets, a left
 * and a right button with their row, a panel and a header text. inflate builds the tree and passes
 * it to bind. bind checks sixteen children in sequence, stops at the first missing one and throws
 * with its resource name. A returned binding therefore means every one of those children was
 * present at bind time, including the ones not stored as fields.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class FormScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final AppCompatButton leftButton;

  @NonNull
  public final AppCompatButton rightButton;

  @NonNull
  public final ConstraintLayout panelLayout;

  @NonNull
  public final WidgetSingleLineTextInputBox firstInput;

  @NonNull
  public final WidgetSingleLineTextInputBox secondInput;

  @NonNull
  public final AppCompatTextView headerText;

  /**
   * Takes the root plus all sixteen children found by bind, in lookup order, and stores the root
   * and seven of them as fields.
   */
  public FormScreenBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView titleText,
      @NonNull LinearLayout buttonRow, @NonNull AppCompatButton leftButton,
      @NonNull AppCompatButton rightButton, @NonNull ConstraintLayout panelLayout,
      @NonNull WidgetSingleLineTextInputBox firstInput,
      @NonNull WidgetSingleLineTextInputBox secondInput, @NonNull View dividerTop,
      @NonNull View dividerBottom, @NonNull View dividerMiddle,
      @NonNull AppCompatImageView iconImage, @NonNull ConstraintLayout footerLayout,
      @NonNull AppCompatTextView headerText, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView actionText, @NonNull AppCompatTextView helperText) {
    this.rootView = rootView;
    this.buttonRow = buttonRow;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.panelLayout = panelLayout;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching lets parent supply layout parameters. When
    // attachToParent is true, addView attaches the root afterwards, which requires a non-null
    // parent.
    View root = inflater.inflate(LayoutIds.formScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each step reassigns id, then looks up and null-checks one child. Breaking out skips straight
    // to the error path with id still set to the child that failed.
    missingId: {
      id = ViewIds.formScreenTitle;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.buttonRow;
      LinearLayout buttonRow = rootView.findViewById(id);
      if (buttonRow == null) {
        break missingId;
      }

      id = ViewIds.leftButton;
      AppCompatButton leftButton = rootView.findViewById(id);
      if (leftButton == null) {
        break missingId;
      }

      id = ViewIds.rightButton;
      AppCompatButton rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      id = ViewIds.panelLayout;
      ConstraintLayout panelLayout = rootView.findViewById(id);
      if (panelLayout == null) {
        break missingId;
      }

      id = ViewIds.firstInput;
      // findViewById is generic, so assigning the result to a typed local inserts a cast. A view
      // that has the ID but a different type throws ClassCastException rather than reaching the
      // null check.
      WidgetSingleLineTextInputBox firstInput = rootView.findViewById(id);
      if (firstInput == null) {
        break missingId;
      }

      id = ViewIds.secondInput;
      WidgetSingleLineTextInputBox secondInput = rootView.findViewById(id);
      if (secondInput == null) {
        break missingId;
      }

      id = ViewIds.dividerTop;
      // The dividers are looked up as plain View, so a view of any type carrying that ID passes
      // the check.
      View dividerTop = rootView.findViewById(id);
      if (dividerTop == null) {
        break missingId;
      }

      id = ViewIds.dividerBottom;
      View dividerBottom = rootView.findViewById(id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = ViewIds.dividerMiddle;
      View dividerMiddle = rootView.findViewById(id);
      if (dividerMiddle == null) {
        break missingId;
      }

      id = ViewIds.formScreenIcon;
      AppCompatImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      // The view is looked up under closeForm and held as footerLayout. It must be a
      // ConstraintLayout or a subclass, or the assignment cast fails.
      id = ViewIds.closeForm;
      ConstraintLayout footerLayout = rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.headerText;
      AppCompatTextView headerText = rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      AppCompatTextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.actionText;
      AppCompatTextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      id = ViewIds.formScreenHelper;
      AppCompatTextView helperText = rootView.findViewById(id);
      if (helperText == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which matches the lookup order. Swapping two of
      // the same type, such as leftButton and rightButton, would compile but bind the wrong views.
      return new FormScreenBinding((ConstraintLayout) rootView, titleText, buttonRow, leftButton,
          rightButton, panelLayout, firstInput, secondInput, dividerTop, dividerBottom, dividerMiddle,
          iconImage, footerLayout, headerText, subtitleText, actionText, helperText);
    }
    // Only the first missing ID is reported; the remaining lookups never run, so other absent
    // views surface one at a time on later attempts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
