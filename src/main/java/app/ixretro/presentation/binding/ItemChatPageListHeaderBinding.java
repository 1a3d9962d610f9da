/*
 * Binds the chat page list header item, exposing its root ConstraintLayout and two text views,
 * label and tvName. inflate creates the item from R.layout.item_chat_page_list_header, attaches it
 * afterwards only on request, and passes the root to bind. bind finds label before tvName and
 * builds the binding only when both exist.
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
 * View binding for the layout item_chat_page_list_header.
 */
public final class ItemChatPageListHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final AppCompatTextView tvName;

  public ItemChatPageListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView label,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.label = label;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatPageListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatPageListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false so that the returned view is the item root. A true attachToParent
    // with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.item_chat_page_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatPageListHeaderBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.label;
      AppCompatTextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.tvName;
      // Both lookups expect AppCompatTextView; a view of another type under either id throws
      // ClassCastException rather than the missing-view error.
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires the item root to be a ConstraintLayout.
      return new ItemChatPageListHeaderBinding((ConstraintLayout) rootView, label, tvName);
    }
    // Example: if label is absent, tvName is never searched for, and the message names R.id.label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
