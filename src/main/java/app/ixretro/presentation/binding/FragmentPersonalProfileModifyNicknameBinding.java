/*
 * Binds the LayoutIds.inputForm5 layout. bind requires nine views under a ConstraintLayout root,
 * found through ViewIds in constructor argument order, and throws NullPointerException naming the
 * first missing one. Only the submit button, the input box, the form icon and the title text are
 * stored beside the root, under field names that differ from their lookup ids. inflate inflates
 * the layout, optionally attaches it, then binds.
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

import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;
import app.ixretro.presentation.widget.banner.AwesomeBanner;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

/**
 * Every view below must exist in the layout, but only five are kept as fields; the other five are
 * checked and then dropped.
 */
public final class FragmentPersonalProfileModifyNicknameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the view found by ViewIds.submitButton.
   */
  @NonNull
  public final AppCompatButton btnNicknameFinish;

  @NonNull
  public final WidgetSingleLineTextInputBox inputBox;

  /**
   * Holds the view found by ViewIds.inputFormIcon, passed as the iconImage argument, and not the
   * leftIcon or rightIcon view.
   */
  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * Holds the view found by ViewIds.inputFormTitle; helperText, the other text view, is not
   * stored.
   */
  @NonNull
  public final AppCompatTextView tvCurrentCount;

  /**
   * leftIcon, rightIcon, countdownBanner, closeForm and helperText are accepted but not stored, so
   * the layout must still contain them.
   */
  public FragmentPersonalProfileModifyNicknameBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton submitButton, @NonNull WidgetSingleLineTextInputBox inputBox,
      @NonNull AppCompatImageView leftIcon, @NonNull AppCompatImageView rightIcon,
      @NonNull AppCompatImageView iconImage, @NonNull AwesomeBanner countdownBanner,
      @NonNull ConstraintLayout closeForm, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView helperText) {
    this.rootView = rootView;
    this.btnNicknameFinish = submitButton;
    this.inputBox = inputBox;
    // Takes the sixth argument. leftIcon and rightIcon, the fourth and fifth, share its type, so a
    // reordered call would still compile and bind a different image here.
    this.ivBack = iconImage;
    // Takes titleText, not helperText. Both are AppCompatTextView, so only argument position
    // decides which one this field gets.
    this.tvCurrentCount = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalProfileModifyNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind can run first; parent is only used for layout params unless
    // attachToParent is set.
    View root = inflater.inflate(LayoutIds.inputForm5, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    // Runs after any attach, so if a view is missing, the exception is thrown with root already in
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalProfileModifyNicknameBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in constructor argument order, and the first one missing ends the block with its
    // id still in id.
    missingId: {
      // Worked case: if submitButton is found but inputBox is not, id ends as ViewIds.inputBox and
      // the message names it. The seven later lookups never run.
      id = ViewIds.submitButton;
      AppCompatButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = ViewIds.inputBox;
      WidgetSingleLineTextInputBox inputBox = rootView.findViewById(id);
      if (inputBox == null) {
        break missingId;
      }

      id = ViewIds.leftIcon;
      AppCompatImageView leftIcon = rootView.findViewById(id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ViewIds.rightIcon;
      AppCompatImageView rightIcon = rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      // This lookup uses ViewIds.inputFormIcon while the local is named iconImage, and that local
      // is what ivBack receives.
      id = ViewIds.inputFormIcon;
      AppCompatImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      // The local's AwesomeBanner type is inferred for this lookup, so a view of another class
      // with this id throws ClassCastException instead of the missing-view message.
      id = ViewIds.countdownBanner;
      AwesomeBanner countdownBanner = rootView.findViewById(id);
      if (countdownBanner == null) {
        break missingId;
      }

      id = ViewIds.closeForm;
      ConstraintLayout closeForm = rootView.findViewById(id);
      if (closeForm == null) {
        break missingId;
      }

      id = ViewIds.inputFormTitle;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.inputFormHelper;
      AppCompatTextView helperText = rootView.findViewById(id);
      if (helperText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentPersonalProfileModifyNicknameBinding((ConstraintLayout) rootView, submitButton, inputBox, leftIcon,
          rightIcon, iconImage, countdownBanner, closeForm, titleText, helperText);
    }
    // Resolves the numeric id to its resource name so the message names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
