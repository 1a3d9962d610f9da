/*
 * Gives typed access to a footer view: start and end icons, a caption and title, a back image and
 * name tied together by a ConstraintLayout Group, and a right-hand button. bind looks up the nine
 * children in a fixed order and either fills all ten fields or stops at the first missing one. In
 * that case it throws a NullPointerException naming the missing id.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for an included layout; it has only bind, the including layout inflates it.
 */
public final class FooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivStartIcon;

  @NonNull
  public final AppCompatTextView caption;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatImageView ivEndIcon;

  @NonNull
  public final AppCompatImageView iconEnd;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvBackName;

  @NonNull
  public final Group groupBack;

  @NonNull
  public final AppCompatButton btnRight;

  public FooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivStartIcon,
      @NonNull AppCompatTextView caption,
      @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatImageView ivEndIcon,
      @NonNull AppCompatImageView iconEnd,
      @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatTextView tvBackName,
      @NonNull Group groupBack,
      @NonNull AppCompatButton btnRight) {
    this.rootView = rootView;
    this.ivStartIcon = ivStartIcon;
    this.caption = caption;
    this.tvTitle = tvTitle;
    this.ivEndIcon = ivEndIcon;
    this.iconEnd = iconEnd;
    this.ivBack = ivBack;
    this.tvBackName = tvBackName;
    this.groupBack = groupBack;
    this.btnRight = btnRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivStartIcon;
      // Each assignment from the generic findViewById checks the type. A view of another class
      // under any of these ids throws ClassCastException rather than the missing-view error.
      AppCompatImageView ivStartIcon = rootView.findViewById(id);
      if (ivStartIcon == null) {
        break missingId;
      }

      id = R.id.caption;
      AppCompatTextView caption = rootView.findViewById(id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ivEndIcon;
      // Example: if ivEndIcon is missing, the block breaks with id set to R.id.ivEndIcon, and
      // iconEnd, ivBack and the later views are never looked up.
      AppCompatImageView ivEndIcon = rootView.findViewById(id);
      if (ivEndIcon == null) {
        break missingId;
      }

      id = R.id.iconEnd;
      AppCompatImageView iconEnd = rootView.findViewById(id);
      if (iconEnd == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvBackName;
      AppCompatTextView tvBackName = rootView.findViewById(id);
      if (tvBackName == null) {
        break missingId;
      }

      // A Group is itself a View, so it is found and checked by id like the other children.
      id = R.id.groupBack;
      Group groupBack = rootView.findViewById(id);
      if (groupBack == null) {
        break missingId;
      }

      id = R.id.btnRight;
      AppCompatButton btnRight = rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root cast throws ClassCastException for
      // a view that is not a ConstraintLayout.
      return new FooterBinding((ConstraintLayout) rootView, ivStartIcon, caption, tvTitle, ivEndIcon, iconEnd, ivBack, tvBackName, groupBack, btnRight);
    }
    // getResourceName maps the failing numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
