/*
 * Holds direct references to the header row's text view, overlay and separator, so callers look
 * them up only once. Both inflate methods build the view tree from
 * R.layout.item_select_friend_header and hand its root to bind. bind looks up each required child
 * by id in a fixed order and wraps them, with the root, in a new instance. A missing child ends
 * bind with a NullPointerException naming that id, and a root that is not a ConstraintLayout fails
 * the cast with a ClassCastException.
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
 * View binding for the layout item_select_friend_header.
 */
public final class ItemSelectFriendHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvHeaderText;

  /**
   * overlay and separator are typed as plain View, so anything beyond View methods needs a cast at
   * the call site.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final View separator;

  public ItemSelectFriendHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvHeaderText,
      @NonNull View overlay,
      @NonNull View separator) {
    this.rootView = rootView;
    this.tvHeaderText = tvHeaderText;
    this.overlay = overlay;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectFriendHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectFriendHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout params for the root's
    // layout attributes without adding the root to it. The explicit addView below does the
    // attaching, and if parent is null while attachToParent is true, that call throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_select_friend_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectFriendHeaderBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvHeaderText;
      AppCompatTextView tvHeaderText = rootView.findViewById(id);
      if (tvHeaderText == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      return new ItemSelectFriendHeaderBinding((ConstraintLayout) rootView, tvHeaderText, overlay, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
