/*
 * Gives the entrance screen typed access to its icon image and its login and register buttons.
 * inflate builds fragment_entrance detached, optionally attaches it, and calls bind. bind checks
 * iconImage, btnLogin and btnRegister in that order and throws, naming the first that is missing.
 * Fields are final and set once, so a binding always refers to the tree it was bound from.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for the layout fragment_entrance.
 */
public final class FragmentEntranceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final AppCompatButton btnRegister;

  /**
   * Public, so callers can build one directly; unlike bind, it does not check its arguments for
   * null.
   */
  public FragmentEntranceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconImage,
      @NonNull AppCompatButton btnLogin,
      @NonNull AppCompatButton btnRegister) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEntranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself; adding it afterwards keeps
    // bind working on that root.
    View root = inflater.inflate(R.layout.fragment_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEntranceBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iconImage;
      AppCompatImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      AppCompatButton btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      AppCompatButton btnRegister = rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root cast throws ClassCastException for
      // any other root type.
      return new FragmentEntranceBinding((ConstraintLayout) rootView, iconImage, btnLogin, btnRegister);
    }
    // Example: if btnLogin is missing, iconImage was found, id equals R.id.btnLogin, and
    // btnRegister is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
