/*
 * Gives typed access to the album list and shadow view of the album selection popup layout.
 * inflate builds the tree from R.layout.popup_window_album_selection and passes its root to bind.
 * bind finds albumList and then shadow, and wraps them with the root cast to ConstraintLayout. The
 * first of the two ids not found is named in a NullPointerException, and shadow is not looked up
 * when albumList is missing.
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

/**
 * View binding for the layout popup_window_album_selection.
 */
public final class PopupWindowAlbumSelectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView albumList;

  /**
   * Typed as a plain View, so only View methods apply without a cast.
   */
  @NonNull
  public final View shadow;

  public PopupWindowAlbumSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView albumList,
      @NonNull View shadow) {
    this.rootView = rootView;
    this.albumList = albumList;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowAlbumSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowAlbumSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_window_album_selection, parent, false);
    if (attachToParent) {
      // Requires a non-null parent. The inflate(inflater) overload never reaches this line,
      // because it passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowAlbumSelectionBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.albumList;
      RecyclerView albumList = rootView.findViewById(id);
      if (albumList == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      return new PopupWindowAlbumSelectionBinding((ConstraintLayout) rootView, albumList, shadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
