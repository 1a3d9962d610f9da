/*
 * Gives typed access to the views of the avatar upload registration layout: the root
 * ConstraintLayout, an included footer wrapped in its own FooterBinding, two image views and a
 * finish button. Callers either call inflate, which creates the layout and passes its root to
 * bind, or call bind directly on a root that is already inflated. bind looks the views up by id in
 * a fixed order: footer, ivAvatar, ivCamera, btnAvatarFinish. It builds the binding only after all
 * four are found, so every field of a constructed instance is non-null.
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
 * View binding for the layout fragment_upload_avatar_register.
 */
public final class FragmentUploadAvatarRegisterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FooterBinding footer;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivCamera;

  @NonNull
  public final AppCompatButton btnAvatarFinish;

  public FragmentUploadAvatarRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull FooterBinding footer,
      @NonNull AppCompatImageView ivAvatar,
      @NonNull AppCompatImageView ivCamera,
      @NonNull AppCompatButton btnAvatarFinish) {
    this.rootView = rootView;
    this.footer = footer;
    this.ivAvatar = ivAvatar;
    this.ivCamera = ivCamera;
    this.btnAvatarFinish = btnAvatarFinish;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadAvatarRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build the root's layout params from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUploadAvatarRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here because inflate would return the parent rather than the layout
    // root when attaching, and bind needs the root. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_upload_avatar_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUploadAvatarRegisterBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.footer;
      View footerView = rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }
      // The footer is an included layout, so its view is turned into a nested binding by
      // FooterBinding.bind. Any exception thrown there leaves this method directly, without the
      // missing-id message.
      FooterBinding footer = FooterBinding.bind(footerView);

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivCamera;
      AppCompatImageView ivCamera = rootView.findViewById(id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.btnAvatarFinish;
      AppCompatButton btnAvatarFinish = rootView.findViewById(id);
      if (btnAvatarFinish == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentUploadAvatarRegisterBinding((ConstraintLayout) rootView, footer, ivAvatar, ivCamera, btnAvatarFinish);
    }
    // Example: if ivCamera is absent, footer and ivAvatar have already been found, id holds
    // R.id.ivCamera, and the message ends with that id's name in the package:type/entry form that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
