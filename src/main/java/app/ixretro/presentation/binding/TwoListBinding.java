/*
 * Binds a layout with two RecyclerViews, a count text, and header and footer sub-layouts, each
 * wrapped in its own binding. Only bind is offered. It looks up each child in order. For the
 * header and footer, it finds the container view and passes it to that sub-binding's bind before
 * moving on, so the returned object nests an InfoBinding and a LabelDividerBinding.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.ViewIds;

public final class TwoListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final InfoBinding header;

  @NonNull
  public final LabelDividerBinding footer;

  @NonNull
  public final RecyclerView listTop;

  @NonNull
  public final RecyclerView listBottom;

  @NonNull
  public final AppCompatTextView countText;

  public TwoListBinding(@NonNull ConstraintLayout rootView, @NonNull InfoBinding header,
      @NonNull LabelDividerBinding footer, @NonNull RecyclerView listTop,
      @NonNull RecyclerView listBottom, @NonNull AppCompatTextView countText) {
    this.rootView = rootView;
    this.header = header;
    this.footer = footer;
    this.listTop = listTop;
    this.listBottom = listBottom;
    this.countText = countText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The header view is handed to InfoBinding.bind right after its presence check, so the
      // nested binding is built before the remaining lookups run.
      InfoBinding binding_header = InfoBinding.bind(header);

      id = ViewIds.footer;
      View footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }
      // The footer follows the same pattern: it is wrapped by LabelDividerBinding.bind only after
      // it has been found.
      LabelDividerBinding binding_footer = LabelDividerBinding.bind(footer);

      id = ViewIds.listTop;
      RecyclerView listTop = rootView.findViewById(id);
      if (listTop == null) {
        break missingId;
      }

      id = ViewIds.listBottom;
      RecyclerView listBottom = rootView.findViewById(id);
      if (listBottom == null) {
        break missingId;
      }

      id = ViewIds.countText;
      AppCompatTextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      return new TwoListBinding((ConstraintLayout) rootView, binding_header, binding_footer, listTop,
          listBottom, countText);
    }
    // Only this method's own null checks lead here. An exception thrown inside either nested bind
    // call propagates directly without passing through this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
