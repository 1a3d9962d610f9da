/*
 * Binds R.layout.input_form4 into typed fields for a button, three WidgetSingleLineTextInputBox
 * inputs, a nested FooterBinding and two text views. inflate creates the root, and bind checks
 * thirteen ids in a fixed order with the generic findViewById, so each result is cast at
 * assignment. The footer view is wrapped in FooterBinding as soon as it is found. When all exist,
 * the constructor keeps eight references including the root; otherwise bind throws a
 * NullPointerException naming the first missing id.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;
import app.ixretro.presentation.widget.banner.AwesomeBanner;

/**
 * Binds the input_form4 layout. Of the fourteen required views, only the button, the three inputs,
 * the footer, the caption and hint_text are kept.
 */
public final class FragmentChangePasswordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the view found under button.
   */
  @NonNull
  public final AppCompatButton btnComplete;

  @NonNull
  public final WidgetSingleLineTextInputBox nameInput;

  @NonNull
  public final WidgetSingleLineTextInputBox phoneInput;

  /**
   * Holds the view found under email_input.
   */
  @NonNull
  public final WidgetSingleLineTextInputBox etOldPassword;

  @NonNull
  public final FooterBinding footer;

  /**
   * Holds the caption text view.
   */
  @NonNull
  public final AppCompatTextView tvForgetPassword;

  /**
   * Holds the hint_text view, typed as a plain TextView, so an AppCompatTextView there also fits.
   */
  @NonNull
  public final TextView tvIdValue;

  /**
   * bgLayout, clipImage, divider, banner, title and note are accepted and then dropped. They
   * matter only as views that must exist.
   */
  public FragmentChangePasswordBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton button,
      @NonNull ConstraintLayout bgLayout, @NonNull AppCompatImageView clipImage,
      @NonNull View divider, @NonNull WidgetSingleLineTextInputBox nameInput,
      @NonNull WidgetSingleLineTextInputBox phoneInput,
      @NonNull WidgetSingleLineTextInputBox emailInput, @NonNull AwesomeBanner banner,
      @NonNull FooterBinding footer, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView caption, @NonNull TextView note, @NonNull TextView hintText) {
    // Stored by position: emailInput becomes etOldPassword, caption becomes tvForgetPassword and
    // hintText becomes tvIdValue.
    this.rootView = root;
    this.btnComplete = button;
    this.nameInput = nameInput;
    this.phoneInput = phoneInput;
    this.etOldPassword = emailInput;
    this.footer = footer;
    this.tvForgetPassword = caption;
    this.tvIdValue = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that bind received and cast, the one inflate created.
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View view) {
    // Any missing view breaks out with its id for the error below.
    int id;
    // Every lookup below is required. The order decides which id is named when more than one is
    // missing.
    missingId: {
      id = R.id.button;
      // The generic findViewById casts at assignment; a wrong widget type under this id throws
      // ClassCastException rather than breaking out.
      AppCompatButton button = view.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.bg_layout;
      ConstraintLayout bgLayout = view.findViewById(id);
      if (bgLayout == null) {
        break missingId;
      }

      id = R.id.clip_image;
      AppCompatImageView clipImage = view.findViewById(id);
      if (clipImage == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = view.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.name_input;
      // name_input, phone_input and email_input share one type, so a swapped id would compile and
      // bind the wrong box.
      WidgetSingleLineTextInputBox nameInput = view.findViewById(id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.phone_input;
      WidgetSingleLineTextInputBox phoneInput = view.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.email_input;
      WidgetSingleLineTextInputBox emailInput = view.findViewById(id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.banner;
      AwesomeBanner banner = view.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.footer;
      View footer = view.findViewById(id);
      if (footer == null) {
        break missingId;
      }
      // The footer view is bound as a nested layout. FooterBinding.bind can throw on its own if
      // that layout lacks its views, before the later ids here are even checked.
      FooterBinding binding_footer = FooterBinding.bind(footer);

      id = R.id.form_title;
      AppCompatTextView title = view.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.caption;
      AppCompatTextView caption = view.findViewById(id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.note;
      // note and hint_text accept any TextView, AppCompatTextView included.
      TextView note = view.findViewById(id);
      if (note == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = view.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      // Fourteen arguments in constructor order; title, caption and note are all text views, so
      // position alone decides which one lands in tvForgetPassword.
      return new FragmentChangePasswordBinding((ConstraintLayout) view, button, bgLayout, clipImage, divider,
          nameInput, phoneInput, emailInput, banner, binding_footer, title, caption, note, hintText
         );
    }
    // The message holds the full resource name, for example the hint_text entry when only that
    // view is absent.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the same attach-after-inflate pattern: a null parent with attachToParent set to true
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.input_form4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a failed lookup leaves the root already added to
    // parent.
    return bind(root);
  }
}
