/*
 * Binds the album selection list item: a root ConstraintLayout holding an included cover image
 * layout and a name text. inflate creates the item without attaching it by default and passes the
 * root to bind. bind finds ivCover first, wraps it in a nested LayoutImageBinding, then finds
 * tvName. It constructs the binding only when both are present, and otherwise throws with the
 * missing id's name.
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
 * View binding for the layout item_album_selection.
 */
public final class ItemAlbumSelectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LayoutImageBinding ivCover;

  @NonNull
  public final AppCompatTextView tvName;

  public ItemAlbumSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutImageBinding ivCover,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false so that bind receives the item root itself. addView attaches it
    // afterwards when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_album_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumSelectionBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivCover;
      View ivCoverView = rootView.findViewById(id);
      if (ivCoverView == null) {
        break missingId;
      }
      // ivCover is an included layout, so the field holds a LayoutImageBinding rather than a view.
      // An exception from LayoutImageBinding.bind escapes without the missing-id message.
      LayoutImageBinding ivCover = LayoutImageBinding.bind(ivCoverView);

      id = R.id.tvName;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires the item root to be a ConstraintLayout.
      return new ItemAlbumSelectionBinding((ConstraintLayout) rootView, ivCover, tvName);
    }
    // Example: if tvName is absent, ivCover was already bound, id is R.id.tvName, and the message
    // ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
