/*
 * Connects the activity_main layout to typed fields for its bottom navigation bar and its
 * navigation host container, both children of a ConstraintLayout root. inflate creates the views
 * and defers to bind, which checks the two ids in turn. bind throws a NullPointerException named
 * after the first missing id, so a binding always holds both children.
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

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * View binding for the layout activity_main.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationMain;

  @NonNull
  public final FragmentContainerView mainNavHostContainer;

  public ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigationMain,
      @NonNull FragmentContainerView mainNavHostContainer) {
    this.rootView = rootView;
    this.bottomNavigationMain = bottomNavigationMain;
    this.mainNavHostContainer = mainNavHostContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout root for bind. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checked first, so if both children are missing the message names bottomNavigationMain, not
      // mainNavHostContainer.
      id = R.id.bottomNavigationMain;
      BottomNavigationView bottomNavigationMain = rootView.findViewById(id);
      if (bottomNavigationMain == null) {
        break missingId;
      }

      // Only reached once the bottom navigation view was found.
      id = R.id.mainNavHostContainer;
      FragmentContainerView mainNavHostContainer = rootView.findViewById(id);
      if (mainNavHostContainer == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException for a root of any other class.
      return new ActivityMainBinding((ConstraintLayout) rootView, bottomNavigationMain, mainNavHostContainer);
    }
    // getResourceName turns the numeric id into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
