/*
 * Wraps a counter layout, whose root is a ConstraintLayout holding a label text view, a value text
 * view and a divider, so callers get typed references instead of repeated lookups. inflate builds
 * the view tree from the layout resource and hands its root to bind. bind finds each required
 * child by id, throws naming the first one it cannot find, and otherwise passes the views to the
 * constructor. Callers then read the public final fields or getRoot.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class CounterBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView labelText;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView textTwo;

  public CounterBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView labelText,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView textTwo,
      @androidx.annotation.NonNull View counterDivider) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.textTwo = textTwo;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static CounterBinding bind(@androidx.annotation.NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found; e.g. if label_text resolves but value_text does not, id is ViewIds.value_text
    // when control reaches the throw.
    int id;
    // Every missing view breaks out of this labeled block, so falling past its end is the failure
    // path and the return inside is the success path.
    missingId: {
      id = ViewIds.label_text;
      androidx.appcompat.widget.AppCompatTextView labelText = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.value_text;
      androidx.appcompat.widget.AppCompatTextView textTwo = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (textTwo == null) {
        break missingId;
      }

      id = ViewIds.counter_divider;
      View counterDivider = rootView.findViewById(id);
      if (counterDivider == null) {
        break missingId;
      }

      // If the layout root is not a ConstraintLayout, this cast throws ClassCastException rather
      // than the missing-view error.
      return new CounterBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          labelText, textTwo, counterDivider);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static CounterBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than parent, which bind needs, while
    // parent still supplies layout params; when attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(LayoutIds.partial_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
