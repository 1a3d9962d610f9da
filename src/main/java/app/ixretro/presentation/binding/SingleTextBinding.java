/*
 * Binds the single-text layout from LayoutIds.singleText and exposes its one required text view as
 * label.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class SingleTextBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView label;

  public SingleTextBinding(ConstraintLayout rootView, TextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SingleTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added by hand when asked, so bind always receives
    // the layout's own root.
    View root = inflater.inflate(LayoutIds.singleText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one child there is no labelled block. The single lookup throws directly with label's
   * resource name when the view is absent; otherwise the root is cast to ConstraintLayout, which
   * throws ClassCastException for any other root type.
   */
  public static SingleTextBinding bind(View rootView) {
    int id = ViewIds.label;
    TextView label = rootView.findViewById(id);
    if (label == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new SingleTextBinding((ConstraintLayout) rootView, label);
  }
}
