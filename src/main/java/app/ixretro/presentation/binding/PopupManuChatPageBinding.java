/*
 * Gives typed access to the menu list of the chat page popup layout. inflate builds the tree from
 * R.layout.popup_manu_chat_page and passes its root to bind. bind finds rvPopMenus and wraps it
 * with the root cast to ConstraintLayout. A missing rvPopMenus ends bind with a
 * NullPointerException carrying the id's full resource name.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for the layout popup_manu_chat_page.
 */
public final class PopupManuChatPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvPopMenus;

  public PopupManuChatPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvPopMenus) {
    this.rootView = rootView;
    this.rvPopMenus = rvPopMenus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupManuChatPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupManuChatPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false applies the root's layout attributes as LayoutParams
    // of parent's type without adding the root. addView below attaches it only on request.
    View root = inflater.inflate(R.layout.popup_manu_chat_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupManuChatPageBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.rvPopMenus;
      RecyclerView rvPopMenus = rootView.findViewById(id);
      if (rvPopMenus == null) {
        break missingId;
      }

      return new PopupManuChatPageBinding((ConstraintLayout) rootView, rvPopMenus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
