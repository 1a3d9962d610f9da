/*
 * Binds the photo preview layout so callers get typed references instead of calling findViewById
 * themselves. inflate loads LayoutIds.photoViewer without attaching it, adds it to the parent only
 * on request, then passes the root to bind. bind looks up eight views in a fixed order and passes
 * them all to the constructor, which keeps the root and six of them. If a lookup returns null,
 * bind throws a NullPointerException carrying that id's resource name, so every field of a binding
 * returned by bind is non-null.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

/**
 * Requires nine views; overlayImage and the title text are checked but not stored.
 */
public final class FragmentPhotoPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the view found under ViewIds.contentLayout, which reaches the constructor as its
   * contentLayout argument.
   */
  @NonNull
  public final ConstraintLayout clHintQrCode;

  /**
   * Holds the view found under ViewIds.frameContainer.
   */
  @NonNull
  public final FrameLayout flImagePlaceholder;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final AppCompatImageView coverImage;

  /**
   * Holds the view found under ViewIds.captionText, the constructor's captionText argument, not
   * titleText.
   */
  @NonNull
  public final AppCompatTextView tvHintQrCodeUrl;

  @NonNull
  public final TextView detailText;

  /**
   * overlayImage and titleText are validated by bind and then dropped, so they are not reachable
   * from this binding.
   */
  public FragmentPhotoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout frameContainer,
      @NonNull PhotoView photoView, @NonNull AppCompatImageView coverImage,
      @NonNull AppCompatImageView overlayImage, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView captionText, @NonNull TextView detailText) {
    this.rootView = rootView;
    this.clHintQrCode = contentLayout;
    this.flImagePlaceholder = frameContainer;
    this.photoView = photoView;
    this.coverImage = coverImage;
    this.tvHintQrCodeUrl = captionText;
    this.detailText = detailText;
  }

  /**
   * Returns the same view that was passed to bind, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards only when asked; a null parent then throws.
    View root = inflater.inflate(LayoutIds.photoViewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // addView runs before bind, so if bind then throws, the root stays attached to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoPreviewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after the block can still read the last id
    // that was tried.
    int id;
    // Lookups follow constructor order; the first null ends the block with that id.
    missingId: {
      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.frameContainer;
      FrameLayout frameContainer = rootView.findViewById(id);
      if (frameContainer == null) {
        break missingId;
      }

      id = ViewIds.photoView;
      PhotoView photoView = rootView.findViewById(id);
      if (photoView == null) {
        break missingId;
      }

      id = ViewIds.coverImage;
      AppCompatImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = ViewIds.overlayImage;
      AppCompatImageView overlayImage = rootView.findViewById(id);
      if (overlayImage == null) {
        break missingId;
      }

      // The title view uses its own photoTitle id, not the shared title ids used by other layouts.
      id = ViewIds.photoTitle;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.captionText;
      AppCompatTextView captionText = rootView.findViewById(id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIds.detailText;
      TextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentPhotoPreviewBinding((ConstraintLayout) rootView, contentLayout, frameContainer,
          photoView, coverImage, overlayImage, titleText, captionText, detailText);
    }
    // id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if contentLayout and frameContainer are found but the photoView lookup returns
    // null, id is ViewIds.photoView and the message ends with that resource's full name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
