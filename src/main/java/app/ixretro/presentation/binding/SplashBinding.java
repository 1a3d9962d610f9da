/*
 * Binds the splash screen layout, whose ConstraintLayout root has no children the code needs, so
 * inflate builds the tree and bind just wraps the root.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.res.LayoutIds;

public final class SplashBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  public SplashBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SplashBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // false here makes inflate return the new root; a true flag with a null parent makes addView
    // throw.
    View root = inflater.inflate(LayoutIds.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SplashBinding bind(@androidx.annotation.NonNull View rootView) {
    // The @NonNull annotation does not stop a Java caller from passing null, so this explicit
    // check reports it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException.
    return new SplashBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView);
  }
}
