/*
 * View binding for the loading_state layout that holds typed references to its content and error
 * frames, two icons, progress bar and message text. inflate inflates the layout into a required
 * parent and then binds the parent, so the parent becomes the binding root. bind looks each view
 * up by id, allows only the error frame to be absent, and throws a NullPointerException that names
 * the first missing required view.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

public final class LoadingStateBinding implements ViewBinding {
  public final View rootView;

  /**
   * errorFrame is the only field that can be null, because bind does not require it.
   */
  public final FrameLayout contentFrame;

  public final FrameLayout errorFrame;

  /**
   * Bound from the view with id leadingIcon.
   */
  public final AppCompatImageView startIcon;

  public final AppCompatImageView closeIcon;

  public final ProgressBar progressBar;

  public final TextView messageView;

  public LoadingStateBinding(View rootView, FrameLayout contentFrame,
      FrameLayout errorFrame, AppCompatImageView startIcon,
      AppCompatImageView closeIcon, ProgressBar progressBar,
      TextView messageView) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.errorFrame = errorFrame;
    this.startIcon = startIcon;
    this.closeIcon = closeIcon;
    this.progressBar = progressBar;
    this.messageView = messageView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static LoadingStateBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent fails here, because the layout is attached to parent and then bound from it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why parent, not the
    // inflate result, is passed to bind.
    inflater.inflate(R.layout.loading_state, parent);
    return bind(parent);
  }

  public static LoadingStateBinding bind(View rootView) {
    // Stops at the first required view that is missing; id then names it.
    int id;
    // id is set just before each required lookup, so after a break it still holds the id that
    // failed; for example, if closeIcon is missing, id equals R.id.closeIcon.
    missingId: {
      id = R.id.contentFrame;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      // Optional: may be absent from some layout variants.
      FrameLayout errorFrame = rootView.findViewById(R.id.errorFrame);

      id = R.id.leadingIcon;
      AppCompatImageView startIcon = rootView.findViewById(id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      AppCompatImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.messageView;
      TextView messageView = rootView.findViewById(id);
      if (messageView == null) {
        break missingId;
      }

      return new LoadingStateBinding(rootView, contentFrame, errorFrame, startIcon, closeIcon,
          progressBar, messageView);
    }
    // getResourceName turns the id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
