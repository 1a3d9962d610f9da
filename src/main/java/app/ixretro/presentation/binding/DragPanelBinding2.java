/*
 * Gives typed access to the views of the member layout, which includes a ViewDragLayout inside a
 * card. inflate builds the layout without attaching it, optionally adds it to the parent, and
 * passes the root to bind. bind looks up nine ids in a fixed order; the first missing one stops
 * the search and is reported by its resource name in a NullPointerException. When every lookup
 * succeeds the found views go to the constructor, which stores the root and eight of them as
 * public final fields for callers to use directly.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;
import app.ixretro.presentation.widget.viewdraglayout.ViewDragLayout;

public final class DragPanelBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CardView card;

  @NonNull
  public final ViewDragLayout dragLayout;

  @NonNull
  public final AppCompatImageView imageTop;

  @NonNull
  public final AppCompatImageView imageBottom;

  @NonNull
  public final AppCompatImageView imageSide;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  /**
   * Stores references as given without checks; bind calls it only after all nine lookups returned
   * non-null views.
   */
  public DragPanelBinding2(@NonNull ConstraintLayout root, @NonNull ConstraintLayout contentLayout,
      @NonNull CardView card, @NonNull ViewDragLayout dragLayout,
      @NonNull AppCompatImageView imageTop, @NonNull AppCompatImageView imageBottom,
      @NonNull AppCompatImageView imageSide,
      @NonNull LinearLayout iconLinearLayout,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText) {
    this.rootView = root;
    this.contentLayout = contentLayout;
    this.card = card;
    this.dragLayout = dragLayout;
    this.imageTop = imageTop;
    this.imageBottom = imageBottom;
    this.imageSide = imageSide;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The view must be a ConstraintLayout; the cast in the return throws ClassCastException after
   * all lookups pass if it is not.
   */
  @NonNull
  public static DragPanelBinding2 bind(@NonNull View view) {
    // Any missing view breaks out with its id for the error below.
    int id;
    // Each break exits this block with id set to the id just tried, skipping the return and
    // reaching the error path below.
    missingId: {
      id = R.id.content_layout;
      ConstraintLayout contentLayout = view.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = view.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.drag_layout;
      ViewDragLayout dragLayout = view.findViewById(id);
      if (dragLayout == null) {
        break missingId;
      }

      id = R.id.image_top;
      AppCompatImageView imageTop = view.findViewById(id);
      if (imageTop == null) {
        break missingId;
      }

      id = R.id.image_bottom;
      AppCompatImageView imageBottom = view.findViewById(id);
      if (imageBottom == null) {
        break missingId;
      }

      id = R.id.image_side;
      AppCompatImageView imageSide = view.findViewById(id);
      if (imageSide == null) {
        break missingId;
      }

      // icon_linear_layout must be present for bind to succeed, the same as the stored views.
      id = R.id.icon_linear_layout;
      LinearLayout iconLinearLayout = view.findViewById(id);
      if (iconLinearLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = view.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = view.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      return new DragPanelBinding2((ConstraintLayout) view, contentLayout, card, dragLayout,
          imageTop, imageBottom, imageSide, iconLinearLayout, titleText, subtitleText);
    }
    // For example, a layout without image_side stops here with id equal to R.id.image_side, so the
    // three lookups after it never run and the message names image_side.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * When attachToParent is true, parent must be non-null since addView is called on it.
   */
  @NonNull
  public static DragPanelBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so parent only supplies layout params; the optional
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
