/*
 * Binds an already inflated bottom bar whose only required child is btnSubmit. bind looks up that
 * button by id and throws a NullPointerException naming the id when it is absent. Otherwise it
 * wraps the button with the root cast to ConstraintLayout, and a root of another type throws a
 * ClassCastException.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for an included layout; it has only bind, the including layout inflates it.
 */
public final class LayoutMichelangeloBottomSelectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  public LayoutMichelangeloBottomSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSubmit) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMichelangeloBottomSelectionBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      AppCompatButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The button is looked up before the cast, so a missing button is reported even when the
      // root is not a ConstraintLayout.
      return new LayoutMichelangeloBottomSelectionBinding((ConstraintLayout) rootView, btnSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
