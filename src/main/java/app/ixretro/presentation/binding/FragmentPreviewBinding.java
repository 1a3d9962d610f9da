/*
 * Binds R.layout.fragment_preview, whose only required child is the view with R.id.media, wrapped
 * as a nested LayoutImageBinding. The one-argument inflate delegates with no parent and no
 * attaching. The three-argument form inflates detached, adds the root to the parent on request,
 * then binds. A missing media view raises a NullPointerException naming that id.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for the layout fragment_preview.
 */
public final class FragmentPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LayoutImageBinding media;

  public FragmentPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutImageBinding media) {
    this.rootView = rootView;
    this.media = media;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and attachToParent is false, so parent.addView is never reached. The
    // inflater also has no parent to build the root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.media;
      View mediaView = rootView.findViewById(id);
      if (mediaView == null) {
        break missingId;
      }
      // The nested binding is built before the root cast, so failures inside
      // LayoutImageBinding.bind come first.
      LayoutImageBinding media = LayoutImageBinding.bind(mediaView);

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new FragmentPreviewBinding((ConstraintLayout) rootView, media);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
