/*
 * Gives typed access to the single RecyclerView in the drawer_recycler layout. inflate creates the
 * layout, optionally attaches it and passes the root to bind, which finds the recycler_view id or
 * throws naming it.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

public final class RecyclerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public RecyclerBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView) {
    this.rootView = root;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerBinding bind(@NonNull View view) {
    // With a single lookup, the error is thrown inline instead of through a labeled break.
    int id = R.id.recycler_view;
    RecyclerView recyclerView = view.findViewById(id);
    if (recyclerView == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The view must be a ConstraintLayout, or this cast throws ClassCastException.
    return new RecyclerBinding((ConstraintLayout) view, recyclerView);
  }

  @NonNull
  public static RecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it; otherwise
    // it only supplies layout params.
    View root = inflater.inflate(R.layout.drawer_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
