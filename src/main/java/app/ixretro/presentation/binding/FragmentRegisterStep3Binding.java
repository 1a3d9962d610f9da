/*
 * Binds R.layout.fragment_register_step3: an included footer, six custom single-line input boxes
 * and a register button under a ConstraintLayout root. inflate inflates detached, optionally
 * attaches, then binds. bind wraps the footer first, then checks the input ids and the button in
 * the same order as the constructor's parameters. A missing view ends binding with a
 * NullPointerException naming its id.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;

/**
 * View binding for the layout fragment_register_step3.
 */
public final class FragmentRegisterStep3Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FooterBinding footer;

  /**
   * Each of the six input fields holds the view found under the id of the same name.
   */
  @NonNull
  public final WidgetSingleLineTextInputBox nameInput;

  @NonNull
  public final WidgetSingleLineTextInputBox phoneInput;

  @NonNull
  public final WidgetSingleLineTextInputBox cityInput;

  @NonNull
  public final WidgetSingleLineTextInputBox zipInput;

  @NonNull
  public final WidgetSingleLineTextInputBox addressInput;

  @NonNull
  public final WidgetSingleLineTextInputBox etAccountRemark;

  @NonNull
  public final AppCompatButton btnRegister;

  /**
   * Six parameters share the type WidgetSingleLineTextInputBox, so swapping two arguments compiles
   * and silently binds the wrong field. Keep bind's argument list in this order.
   */
  public FragmentRegisterStep3Binding(@NonNull ConstraintLayout rootView,
      @NonNull FooterBinding footer,
      @NonNull WidgetSingleLineTextInputBox nameInput,
      @NonNull WidgetSingleLineTextInputBox phoneInput,
      @NonNull WidgetSingleLineTextInputBox cityInput,
      @NonNull WidgetSingleLineTextInputBox zipInput,
      @NonNull WidgetSingleLineTextInputBox addressInput,
      @NonNull WidgetSingleLineTextInputBox etAccountRemark,
      @NonNull AppCompatButton btnRegister) {
    this.rootView = rootView;
    this.footer = footer;
    this.nameInput = nameInput;
    this.phoneInput = phoneInput;
    this.cityInput = cityInput;
    this.zipInput = zipInput;
    this.addressInput = addressInput;
    this.etAccountRemark = etAccountRemark;
    this.btnRegister = btnRegister;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterStep3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterStep3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_register_step3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterStep3Binding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.footer;
      View footerView = rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }
      // Built before nameInput is checked, so whatever FooterBinding.bind throws surfaces first.
      FooterBinding footer = FooterBinding.bind(footerView);

      id = R.id.nameInput;
      WidgetSingleLineTextInputBox nameInput = rootView.findViewById(id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      WidgetSingleLineTextInputBox phoneInput = rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.cityInput;
      WidgetSingleLineTextInputBox cityInput = rootView.findViewById(id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.zipInput;
      WidgetSingleLineTextInputBox zipInput = rootView.findViewById(id);
      if (zipInput == null) {
        break missingId;
      }

      id = R.id.addressInput;
      WidgetSingleLineTextInputBox addressInput = rootView.findViewById(id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.etAccountRemark;
      WidgetSingleLineTextInputBox etAccountRemark = rootView.findViewById(id);
      if (etAccountRemark == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      AppCompatButton btnRegister = rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      // Each argument is a non-null local from the lookups above; a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new FragmentRegisterStep3Binding((ConstraintLayout) rootView, footer, nameInput, phoneInput, cityInput, zipInput, addressInput, etAccountRemark, btnRegister);
    }
    // Example: if zipInput exists but R.id.addressInput does not, the message names addressInput,
    // and etAccountRemark and btnRegister are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
