/*
 * Binds the login layout, fragment_login, to eight typed view references plus its root. Both
 * inflate overloads build the layout unattached, optionally add it to a parent, and pass the root
 * to bind. bind checks each id in a fixed order, keeps every view it finds, and throws with the
 * resource name of the first id that is missing.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;

/**
 * View binding for the layout fragment_login.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final ConstraintLayout clCountryLayout;

  @NonNull
  public final AppCompatTextView tvCountryName;

  /**
   * firstInput and secondInput share one widget class and are told apart only by their ids.
   */
  @NonNull
  public final WidgetSingleLineTextInputBox firstInput;

  @NonNull
  public final WidgetSingleLineTextInputBox secondInput;

  @NonNull
  public final AppCompatCheckBox cbRemember;

  @NonNull
  public final AppCompatTextView tvForgetPassword;

  @NonNull
  public final AppCompatButton btnLogin;

  /**
   * Stores the views as given without checks; bind is the checked way to build an instance.
   */
  public FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnBack,
      @NonNull ConstraintLayout clCountryLayout,
      @NonNull AppCompatTextView tvCountryName,
      @NonNull WidgetSingleLineTextInputBox firstInput,
      @NonNull WidgetSingleLineTextInputBox secondInput,
      @NonNull AppCompatCheckBox cbRemember,
      @NonNull AppCompatTextView tvForgetPassword,
      @NonNull AppCompatButton btnLogin) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.clCountryLayout = clCountryLayout;
    this.tvCountryName = tvCountryName;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.cbRemember = cbRemember;
    this.tvForgetPassword = tvForgetPassword;
    this.btnLogin = btnLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params even though attaching happens below; it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnBack;
      // findViewById's generic return type is inferred from the variable, so a view of another
      // class with this id throws ClassCastException here rather than the missing-view error.
      AppCompatButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.clCountryLayout;
      ConstraintLayout clCountryLayout = rootView.findViewById(id);
      if (clCountryLayout == null) {
        break missingId;
      }

      id = R.id.tvCountryName;
      AppCompatTextView tvCountryName = rootView.findViewById(id);
      if (tvCountryName == null) {
        break missingId;
      }

      id = R.id.firstInput;
      WidgetSingleLineTextInputBox firstInput = rootView.findViewById(id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.secondInput;
      WidgetSingleLineTextInputBox secondInput = rootView.findViewById(id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.cbRemember;
      AppCompatCheckBox cbRemember = rootView.findViewById(id);
      if (cbRemember == null) {
        break missingId;
      }

      id = R.id.tvForgetPassword;
      AppCompatTextView tvForgetPassword = rootView.findViewById(id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      AppCompatButton btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. The argument order must match the constructor, since
      // two buttons, two inputs and two text views share types and a swap would still compile.
      return new FragmentLoginBinding((ConstraintLayout) rootView, btnBack, clCountryLayout, tvCountryName, firstInput, secondInput, cbRemember, tvForgetPassword, btnLogin);
    }
    // For example, if cbRemember is absent, tvForgetPassword and btnLogin are never checked, and
    // the message names R.id.cbRemember.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
