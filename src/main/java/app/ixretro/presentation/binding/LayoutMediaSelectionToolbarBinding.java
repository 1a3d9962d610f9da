/*
 * Gives typed access to the album-name text of the media selection toolbar. inflate builds the
 * tree from R.layout.layout_media_selection_toolbar and passes its root to bind. bind looks up
 * tvAlbumName and wraps it with the root cast to ConstraintLayout. If tvAlbumName is absent, bind
 * throws a NullPointerException carrying the id's full resource name.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for the layout layout_media_selection_toolbar.
 */
public final class LayoutMediaSelectionToolbarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvAlbumName;

  public LayoutMediaSelectionToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvAlbumName) {
    this.rootView = rootView;
    this.tvAlbumName = tvAlbumName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMediaSelectionToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMediaSelectionToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps bind's argument as
    // the layout root. With attachToRoot true, the inflater would return parent instead.
    View root = inflater.inflate(R.layout.layout_media_selection_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMediaSelectionToolbarBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvAlbumName;
      AppCompatTextView tvAlbumName = rootView.findViewById(id);
      // With only one required view, this check is the only path to the exception below.
      if (tvAlbumName == null) {
        break missingId;
      }

      return new LayoutMediaSelectionToolbarBinding((ConstraintLayout) rootView, tvAlbumName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
