/*
 * Binds the chat record list item, giving typed access to its root ConstraintLayout, an icon and
 * three text views for name, last message and date-time. inflate creates the item from
 * R.layout.item_chat_record, attaches it only on request, and passes the root to bind. bind checks
 * the four views in the order iconView, tvName, tvLastMessage, tvDateTime. It constructs the
 * binding only after all are found, so no field of an instance is null.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for the layout item_chat_record.
 */
public final class ItemChatRecordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvLastMessage;

  @NonNull
  public final AppCompatTextView tvDateTime;

  public ItemChatRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconView,
      @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvLastMessage,
      @NonNull AppCompatTextView tvDateTime) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.tvName = tvName;
    this.tvLastMessage = tvLastMessage;
    this.tvDateTime = tvDateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false so that bind receives the item root. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_chat_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatRecordBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iconView;
      AppCompatImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvLastMessage;
      // Each text lookup expects an AppCompatTextView; a view of another type under the id throws
      // ClassCastException here.
      AppCompatTextView tvLastMessage = rootView.findViewById(id);
      if (tvLastMessage == null) {
        break missingId;
      }

      id = R.id.tvDateTime;
      AppCompatTextView tvDateTime = rootView.findViewById(id);
      if (tvDateTime == null) {
        break missingId;
      }

      // The cast requires the item root to be a ConstraintLayout.
      return new ItemChatRecordBinding((ConstraintLayout) rootView, iconView, tvName, tvLastMessage, tvDateTime);
    }
    // Example: if tvLastMessage and tvDateTime are both missing, the block is left at
    // tvLastMessage, so id is R.id.tvLastMessage and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
