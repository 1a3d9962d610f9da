/*
 * Gives typed access to the collapse button and list of the expanded announcement layout. inflate
 * builds the tree from R.layout.layout_expand_announcement and passes its root to bind. bind finds
 * btnCollapse and then recyclerView by id and wraps them with the root cast to ConstraintLayout.
 * The first id not found is reported in a NullPointerException, and recyclerView is not looked up
 * if btnCollapse is missing.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for the layout layout_expand_announcement.
 */
public final class LayoutExpandAnnouncementBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCollapse;

  @NonNull
  public final RecyclerView recyclerView;

  public LayoutExpandAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCollapse,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnCollapse = btnCollapse;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExpandAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent type to build layout params from. The root's
    // layout_ attributes are then dropped, and it has no LayoutParams until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExpandAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here. Attaching happens only through addView, so bind always
    // receives the layout root and never parent.
    View root = inflater.inflate(R.layout.layout_expand_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExpandAnnouncementBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnCollapse;
      AppCompatButton btnCollapse = rootView.findViewById(id);
      if (btnCollapse == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new LayoutExpandAnnouncementBinding((ConstraintLayout) rootView, btnCollapse, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
