/*
 * Holds typed references to the close button, the add button and the nickname field of
 * fragment_add_contact. inflate loads the layout and passes its root to bind. bind finds the three
 * views in order and builds the binding, or throws a NullPointerException naming the first id it
 * could not find.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for the layout fragment_add_contact.
 */
public final class FragmentAddContactBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnClose;

  @NonNull
  public final AppCompatButton btnAdd;

  @NonNull
  public final AppCompatEditText etNickname;

  public FragmentAddContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnClose,
      @NonNull AppCompatButton btnAdd,
      @NonNull AppCompatEditText etNickname) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnAdd = btnAdd;
    this.etNickname = etNickname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddContactBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form never attaches, so parent may stay null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false returns this layout's own root rather than parent; parent is
    // still passed so the root gets layout params generated for it.
    View root = inflater.inflate(R.layout.fragment_add_contact, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddContactBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnClose;
      // The generic findViewById casts at assignment, so a view of another type under this id
      // throws ClassCastException.
      AppCompatButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnAdd;
      AppCompatButton btnAdd = rootView.findViewById(id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.etNickname;
      AppCompatEditText etNickname = rootView.findViewById(id);
      if (etNickname == null) {
        break missingId;
      }

      // The root itself is cast, so bind accepts only a view tree whose root is a
      // ConstraintLayout.
      return new FragmentAddContactBinding((ConstraintLayout) rootView, btnClose, btnAdd, etNickname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
