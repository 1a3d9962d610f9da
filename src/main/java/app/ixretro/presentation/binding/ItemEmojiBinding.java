/*
 * Holds the views of an emoji row. These are a ConstraintLayout root with a status icon, a
 * CardView around the badge icon, a thumbnail, a name text and the badge icon. The inflate
 * overloads build item_emoji and delegate to bind(). bind() finds the five children in a fixed
 * order and builds the binding only if all are present.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for the layout item_emoji.
 */
public final class ItemEmojiBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView statusIcon;

  /**
   * cvBadgeIcon and badgeIcon are looked up independently under the root. bind() does not check
   * that badgeIcon sits inside cvBadgeIcon, because findViewById searches every descendant.
   */
  @NonNull
  public final CardView cvBadgeIcon;

  @NonNull
  public final AppCompatImageView thumbnail;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatImageView badgeIcon;

  public ItemEmojiBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView statusIcon,
      @NonNull CardView cvBadgeIcon,
      @NonNull AppCompatImageView thumbnail,
      @NonNull AppCompatTextView tvName,
      @NonNull AppCompatImageView badgeIcon) {
    this.rootView = rootView;
    this.statusIcon = statusIcon;
    this.cvBadgeIcon = cvBadgeIcon;
    this.thumbnail = thumbnail;
    this.tvName = tvName;
    this.badgeIcon = badgeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the root without LayoutParams from its XML layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmojiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated unattached so that bind() gets the item_emoji root and not parent. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmojiBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookup order is statusIcon, cvBadgeIcon, thumbnail, tvName, badgeIcon. The first
      // absent one is the id reported.
      id = R.id.statusIcon;
      AppCompatImageView statusIcon = rootView.findViewById(id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.cvBadgeIcon;
      // If a view of another type carries R.id.cvBadgeIcon, this assignment throws
      // ClassCastException instead of reporting a missing view.
      CardView cvBadgeIcon = rootView.findViewById(id);
      if (cvBadgeIcon == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      AppCompatImageView thumbnail = rootView.findViewById(id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.badgeIcon;
      AppCompatImageView badgeIcon = rootView.findViewById(id);
      if (badgeIcon == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout; any other root type throws ClassCastException
      // here.
      return new ItemEmojiBinding((ConstraintLayout) rootView, statusIcon, cvBadgeIcon, thumbnail, tvName, badgeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking tvName but having statusIcon, cvBadgeIcon and thumbnail
    // produces a message ending in ":id/tvName".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
