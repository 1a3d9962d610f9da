/*
 * Binds an image list layout holding two images and a RecyclerView, and exposes all three plus the
 * root. inflate creates the tree from the image list layout and hands it to bind. bind looks up
 * each child in turn and throws, naming the first one that is absent.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class ImageListBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final AppCompatImageView secondImage;

  @NonNull
  public final RecyclerView recyclerView;

  public ImageListBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching lets parent supply layout parameters. When
    // attachToParent is true, the root is added afterwards, which requires parent to be non-null.
    View root = inflater.inflate(LayoutIds.imageList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageListBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.firstImage;
      AppCompatImageView firstImage = rootView.findViewById(id);
      if (firstImage == null) {
        break missingId;
      }

      id = ViewIds.secondImage;
      AppCompatImageView secondImage = rootView.findViewById(id);
      if (secondImage == null) {
        break missingId;
      }

      // The RecyclerView is looked up under ViewIds.imageList, a view ID. It is distinct from the
      // LayoutIds.imageList layout that inflate uses.
      id = ViewIds.imageList;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Both images are AppCompatImageView, so passing them in the wrong order would still
      // compile. The order here matches the lookup order, first then second.
      return new ImageListBinding2((ConstraintLayout) rootView, firstImage, secondImage,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
