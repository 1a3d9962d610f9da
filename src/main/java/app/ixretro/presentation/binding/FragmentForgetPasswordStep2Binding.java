/*
 * Gives the second forget-password step typed access to a back button, two single-line input boxes
 * and a next button. The one-argument inflate delegates to the three-argument one. That overload
 * builds fragment_forget_password_step2 detached, attaches it if asked, and calls bind. bind
 * checks btnBack, firstInput, secondInput and btnNext in that order and throws with the resource
 * name of the first missing id.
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
 * View binding for the layout fragment_forget_password_step2.
 */
public final class FragmentForgetPasswordStep2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final WidgetSingleLineTextInputBox firstInput;

  @NonNull
  public final WidgetSingleLineTextInputBox secondInput;

  @NonNull
  public final AppCompatButton btnNext;

  /**
   * Public and does no null checks; values are only verified when they come through bind.
   */
  public FragmentForgetPasswordStep2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnBack,
      @NonNull WidgetSingleLineTextInputBox firstInput,
      @NonNull WidgetSingleLineTextInputBox secondInput,
      @NonNull AppCompatButton btnNext) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgetPasswordStep2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and no parent layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgetPasswordStep2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, which bind then casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_forget_password_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgetPasswordStep2Binding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Set before each lookup so a break leaves id naming the missing view.
      id = R.id.btnBack;
      AppCompatButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.firstInput;
      WidgetSingleLineTextInputBox firstInput = rootView.findViewById(id);
      if (firstInput == null) {
        break missingId;
      }

      // Same widget type as firstInput; the id alone decides which box lands in which field.
      id = R.id.secondInput;
      WidgetSingleLineTextInputBox secondInput = rootView.findViewById(id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppCompatButton btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast throws ClassCastException if the
      // root is another type.
      return new FragmentForgetPasswordStep2Binding((ConstraintLayout) rootView, btnBack, firstInput, secondInput, btnNext);
    }
    // Example: a missing secondInput leaves id at R.id.secondInput, and btnNext is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
