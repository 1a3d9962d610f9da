/*
 * Binds R.layout.fragment_register_step1: an included toolbar wrapped as FooterBinding, a country
 * row, a custom input box, an agreement checkbox with its text, and a next button. inflate
 * inflates detached, optionally attaches, then binds. bind checks the seven ids in constructor
 * order. Each lookup either yields a typed view or breaks out to throw a NullPointerException
 * naming that id, so a binding returned by bind has all fields non-null.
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
 * View binding for the layout fragment_register_step1.
 */
public final class FragmentRegisterStep1Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding over the included R.id.layoutToolBar view, not the raw view.
   */
  @NonNull
  public final FooterBinding layoutToolBar;

  @NonNull
  public final ConstraintLayout clCountryLayout;

  @NonNull
  public final AppCompatTextView tvCountryName;

  /**
   * The custom WidgetSingleLineTextInputBox found under R.id.inputBox. A view of another class
   * under that id throws ClassCastException at the lookup.
   */
  @NonNull
  public final WidgetSingleLineTextInputBox inputBox;

  @NonNull
  public final AppCompatCheckBox cbAgree;

  @NonNull
  public final AppCompatTextView tvReadAgree;

  @NonNull
  public final AppCompatButton btnToStep2;

  /**
   * Stores its arguments without checks; the parameter order matches bind's lookup order.
   */
  public FragmentRegisterStep1Binding(@NonNull ConstraintLayout rootView,
      @NonNull FooterBinding layoutToolBar,
      @NonNull ConstraintLayout clCountryLayout,
      @NonNull AppCompatTextView tvCountryName,
      @NonNull WidgetSingleLineTextInputBox inputBox,
      @NonNull AppCompatCheckBox cbAgree,
      @NonNull AppCompatTextView tvReadAgree,
      @NonNull AppCompatButton btnToStep2) {
    this.rootView = rootView;
    this.layoutToolBar = layoutToolBar;
    this.clCountryLayout = clCountryLayout;
    this.tvCountryName = tvCountryName;
    this.inputBox = inputBox;
    this.cbAgree = cbAgree;
    this.tvReadAgree = tvReadAgree;
    this.btnToStep2 = btnToStep2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterStep1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_register_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a failed bind still leaves the root attached.
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterStep1Binding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.layoutToolBar;
      View layoutToolBarView = rootView.findViewById(id);
      if (layoutToolBarView == null) {
        break missingId;
      }
      // The toolbar is wrapped right after its view is found, so whatever FooterBinding.bind
      // throws surfaces before clCountryLayout is checked.
      FooterBinding layoutToolBar = FooterBinding.bind(layoutToolBarView);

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

      id = R.id.inputBox;
      WidgetSingleLineTextInputBox inputBox = rootView.findViewById(id);
      if (inputBox == null) {
        break missingId;
      }

      id = R.id.cbAgree;
      AppCompatCheckBox cbAgree = rootView.findViewById(id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.tvReadAgree;
      AppCompatTextView tvReadAgree = rootView.findViewById(id);
      if (tvReadAgree == null) {
        break missingId;
      }

      id = R.id.btnToStep2;
      AppCompatButton btnToStep2 = rootView.findViewById(id);
      if (btnToStep2 == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a wrong root type.
      return new FragmentRegisterStep1Binding((ConstraintLayout) rootView, layoutToolBar, clCountryLayout, tvCountryName, inputBox, cbAgree, tvReadAgree, btnToStep2);
    }
    // Example: if every view through tvCountryName and inputBox exists but R.id.cbAgree is absent,
    // the message names cbAgree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
