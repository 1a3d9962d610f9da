/*
 * Connects the activity_michelangleo layout to a toolbar, a fragment container and a nested
 * binding for an included bottom selection layout. bind looks up the three ids in order, then
 * builds the nested binding from the third view. The outer binding can therefore only exist once
 * the inner one has bound as well. A failed outer lookup throws a NullPointerException naming that
 * id, and an exception from the nested bind passes through unchanged.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * View binding for the layout activity_michelangleo.
 */
public final class ActivityMichelangleoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialToolbar michelangeloMaterialToolbar;

  @NonNull
  public final FragmentContainerView flFragmentContainer;

  /**
   * Holds a binding object, not a view; its root is the view found under
   * michelangeloBottomSelectionContainer.
   */
  @NonNull
  public final LayoutMichelangeloBottomSelectionBinding michelangeloBottomSelectionContainer;

  public ActivityMichelangleoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialToolbar michelangeloMaterialToolbar,
      @NonNull FragmentContainerView flFragmentContainer,
      @NonNull LayoutMichelangeloBottomSelectionBinding michelangeloBottomSelectionContainer) {
    this.rootView = rootView;
    this.michelangeloMaterialToolbar = michelangeloMaterialToolbar;
    this.flFragmentContainer = flFragmentContainer;
    this.michelangeloBottomSelectionContainer = michelangeloBottomSelectionContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMichelangleoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMichelangleoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so that bind sees the inflated root. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_michelangleo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMichelangleoBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.michelangeloMaterialToolbar;
      MaterialToolbar michelangeloMaterialToolbar = rootView.findViewById(id);
      if (michelangeloMaterialToolbar == null) {
        break missingId;
      }

      id = R.id.flFragmentContainer;
      FragmentContainerView flFragmentContainer = rootView.findViewById(id);
      if (flFragmentContainer == null) {
        break missingId;
      }

      id = R.id.michelangeloBottomSelectionContainer;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View michelangeloBottomSelectionContainerView = rootView.findViewById(id);
      if (michelangeloBottomSelectionContainerView == null) {
        break missingId;
      }
      // Runs after all three outer ids are found, so a missing outer view is always reported
      // before any problem inside the included layout.
      LayoutMichelangeloBottomSelectionBinding michelangeloBottomSelectionContainer = LayoutMichelangeloBottomSelectionBinding.bind(michelangeloBottomSelectionContainerView);

      // The root cast throws ClassCastException unless the layout's root is a ConstraintLayout.
      return new ActivityMichelangleoBinding((ConstraintLayout) rootView, michelangeloMaterialToolbar, flFragmentContainer, michelangeloBottomSelectionContainer);
    }
    // Only reached through a break, when id holds the first outer id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
