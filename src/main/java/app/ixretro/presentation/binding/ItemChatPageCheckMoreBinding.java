/*
 * Binds the check-more item of the chat page, which exposes no child views. inflate creates the
 * item from R.layout.item_chat_page_check_more and hands the unattached root to bind. bind does no
 * id lookups: it throws a NullPointerException naming rootView for a null view, and otherwise
 * casts it to ConstraintLayout.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for the layout item_chat_page_check_more.
 */
public final class ItemChatPageCheckMoreBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ItemChatPageCheckMoreBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatPageCheckMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatPageCheckMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false so that bind receives the item root. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.item_chat_page_check_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatPageCheckMoreBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new ItemChatPageCheckMoreBinding((ConstraintLayout) rootView);
  }
}
