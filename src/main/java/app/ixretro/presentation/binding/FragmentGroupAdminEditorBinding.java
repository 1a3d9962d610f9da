/*
 * Holds typed references to the back button, edit button and member list of the
 * fragment_group_admin_editor layout. inflate builds the view tree and hands its root to bind.
 * bind looks up each child by id and throws a NullPointerException naming the first one it cannot
 * find, so an instance exists only when every field is non-null.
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
 * View binding for the layout fragment_group_admin_editor.
 */
public final class FragmentGroupAdminEditorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnEdit;

  @NonNull
  public final RecyclerView rvMembers;

  public FragmentGroupAdminEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnBack,
      @NonNull AppCompatButton btnEdit,
      @NonNull RecyclerView rvMembers) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEdit = btnEdit;
    this.rvMembers = rvMembers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupAdminEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupAdminEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here, so the returned view is the layout root and not parent. The add
    // happens on the next lines and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_group_admin_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupAdminEditorBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    // Each lookup runs only if the ones before it succeeded. For example, a missing btnBack exits
    // at once, and btnEdit and rvMembers are never searched.
    missingId: {
      id = R.id.btnBack;
      AppCompatButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      AppCompatButton btnEdit = rootView.findViewById(id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.rvMembers;
      RecyclerView rvMembers = rootView.findViewById(id);
      if (rvMembers == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all lookups have passed, instead of the missing-view error.
      return new FragmentGroupAdminEditorBinding((ConstraintLayout) rootView, btnBack, btnEdit, rvMembers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
