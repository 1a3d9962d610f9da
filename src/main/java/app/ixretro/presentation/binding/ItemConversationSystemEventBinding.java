/*
 * Holds the views of a system-event row, which are a ConstraintLayout root with an event-date text
 * and an event-name text. The inflate overloads build item_conversation_system_event and hand the
 * root to bind(). bind() checks tvEventDate first and tvEventName second. It returns a binding
 * only when both are found.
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
 * View binding for the layout item_conversation_system_event.
 */
public final class ItemConversationSystemEventBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvEventDate;

  @NonNull
  public final AppCompatTextView tvEventName;

  public ItemConversationSystemEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvEventDate,
      @NonNull AppCompatTextView tvEventName) {
    this.rootView = rootView;
    this.tvEventDate = tvEventDate;
    this.tvEventName = tvEventName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationSystemEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Here the root is inflated with no parent, so it has no LayoutParams derived from its XML
    // layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationSystemEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false makes inflate return the row root, not parent, while still
    // generating LayoutParams from parent. A true attachToParent with null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_conversation_system_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationSystemEventBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvEventDate;
      AppCompatTextView tvEventDate = rootView.findViewById(id);
      if (tvEventDate == null) {
        break missingId;
      }

      // This check is reached only after tvEventDate was found. A layout missing both views
      // therefore reports tvEventDate.
      id = R.id.tvEventName;
      AppCompatTextView tvEventName = rootView.findViewById(id);
      if (tvEventName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemConversationSystemEventBinding((ConstraintLayout) rootView, tvEventDate, tvEventName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the failing id into its full package:type/entry name, for example one
    // ending in ":id/tvEventName".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
