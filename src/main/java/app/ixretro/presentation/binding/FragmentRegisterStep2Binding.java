/*
 * Binds R.layout.fragment_register_step2: an included footer wrapped as FooterBinding, one custom
 * input box and two buttons. inflate inflates detached, optionally attaches, then binds. bind
 * checks the footer, inputBox, btnReceiveSms and btnToStep3 ids in that order. The first one
 * missing ends binding with a NullPointerException naming it.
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
 * View binding for the layout fragment_register_step2.
 */
public final class FragmentRegisterStep2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding over the included R.id.footer view.
   */
  @NonNull
  public final FooterBinding footer;

  @NonNull
  public final WidgetSingleLineTextInputBox inputBox;

  @NonNull
  public final AppCompatButton btnReceiveSms;

  @NonNull
  public final AppCompatButton btnToStep3;

  /**
   * Stores its arguments without checks; the order follows bind's lookups.
   */
  public FragmentRegisterStep2Binding(@NonNull ConstraintLayout rootView,
      @NonNull FooterBinding footer,
      @NonNull WidgetSingleLineTextInputBox inputBox,
      @NonNull AppCompatButton btnReceiveSms,
      @NonNull AppCompatButton btnToStep3) {
    this.rootView = rootView;
    this.footer = footer;
    this.inputBox = inputBox;
    this.btnReceiveSms = btnReceiveSms;
    this.btnToStep3 = btnToStep3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterStep2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterStep2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_register_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterStep2Binding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.footer;
      View footerView = rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }
      // Built immediately, so whatever FooterBinding.bind throws surfaces before inputBox is
      // looked up.
      FooterBinding footer = FooterBinding.bind(footerView);

      id = R.id.inputBox;
      WidgetSingleLineTextInputBox inputBox = rootView.findViewById(id);
      if (inputBox == null) {
        break missingId;
      }

      id = R.id.btnReceiveSms;
      AppCompatButton btnReceiveSms = rootView.findViewById(id);
      if (btnReceiveSms == null) {
        break missingId;
      }

      id = R.id.btnToStep3;
      AppCompatButton btnToStep3 = rootView.findViewById(id);
      if (btnToStep3 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentRegisterStep2Binding((ConstraintLayout) rootView, footer, inputBox, btnReceiveSms, btnToStep3);
    }
    // Example: with footer and inputBox present but R.id.btnReceiveSms absent, the message names
    // btnReceiveSms and btnToStep3 is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
