/*
 * Holds the views of a date-divider row, which are a ConstraintLayout root and one text view. Both
 * inflate overloads build the row from item_conversation_date_divider and pass the root to bind().
 * bind() looks up tvDate and returns a binding that keeps the two views. If tvDate is absent, it
 * throws instead of returning a partly filled binding.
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
 * View binding for the layout item_conversation_date_divider.
 */
public final class ItemConversationDateDividerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvDate;

  public ItemConversationDateDividerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvDate) {
    this.rootView = rootView;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationDateDividerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot turn the root's XML layout_ attributes into
    // LayoutParams, so the returned root carries none until a container assigns them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationDateDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent but unattached lets parent produce the LayoutParams while inflate
    // still returns the layout root rather than parent. A true attachToParent with a null parent
    // fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_conversation_date_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationDateDividerBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvDate;
      AppCompatTextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      // The cast succeeds only when the layout root is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ItemConversationDateDividerBinding((ConstraintLayout) rootView, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without tvDate yields a message ending in ":id/tvDate", because
    // getResourceName gives the full package:type/entry name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
