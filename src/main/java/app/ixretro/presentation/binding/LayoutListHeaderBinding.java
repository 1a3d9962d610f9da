/*
 * Gives typed access to a list header made of a title, a text line and dividers above and below,
 * for a root inflated by the including layout. bind searches the root's subtree for dividerTop,
 * tvTitle, tvText and dividerBottom in that order and wraps them with the root. The first missing
 * one ends bind with a NullPointerException naming its id. LayoutCandidateUsersBinding calls this
 * bind for its layoutCandidateHeader child.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for an included layout; it has only bind, the including layout inflates it.
 */
public final class LayoutListHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvText;

  @NonNull
  public final View dividerBottom;

  public LayoutListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerTop,
      @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvText,
      @NonNull View dividerBottom) {
    this.rootView = rootView;
    this.dividerTop = dividerTop;
    this.tvTitle = tvTitle;
    this.tvText = tvText;
    this.dividerBottom = dividerBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListHeaderBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.dividerTop;
      // findViewById also checks the root itself, so a root carrying this id would be returned
      // here.
      View dividerTop = rootView.findViewById(id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvText;
      AppCompatTextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.dividerBottom;
      View dividerBottom = rootView.findViewById(id);
      if (dividerBottom == null) {
        break missingId;
      }

      // The cast requires the header's root to be a ConstraintLayout. Any other type throws a
      // ClassCastException here, after all four children have already been found.
      return new LayoutListHeaderBinding((ConstraintLayout) rootView, dividerTop, tvTitle, tvText, dividerBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
