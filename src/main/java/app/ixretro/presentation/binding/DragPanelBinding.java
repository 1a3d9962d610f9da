/*
 * Wraps the views of the drag-panel layout in typed fields so callers never search for them by id.
 * inflate builds the layout from LayoutIds.dragPanel and passes its root to bind. bind looks up
 * eight required children in a fixed order and builds the binding only if every one is found. The
 * first lookup that comes back empty ends the call with a NullPointerException naming that view's
 * resource. Callers then use the public final fields, and getRoot returns the panel's outer
 * ConstraintLayout.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.viewdraglayout.ViewDragLayout;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class DragPanelBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView closeImage;

  public final AppCompatImageView handleImage;

  public final AppCompatTextView titleText;

  public final AppCompatTextView actionText;

  public final ConstraintLayout contentLayout;

  public final AppCompatTextView subtitleText;

  public final ViewDragLayout dragLayout;

  /**
   * Parameters follow the lookup order in bind, but some land in fields with other names: bgTop
   * fills contentLayout, mainLayout fills dragLayout and labelText fills subtitleText.
   */
  public DragPanelBinding(ConstraintLayout rootView,
      ConstraintLayout bgTop, ViewDragLayout mainLayout,
      AppCompatImageView handleImage, AppCompatImageView closeImage,
      LinearLayout titleLayout, AppCompatTextView titleText,
      AppCompatTextView labelText, AppCompatTextView actionText) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.contentLayout = bgTop;
    this.handleImage = handleImage;
    this.titleText = titleText;
    this.subtitleText = labelText;
    this.actionText = actionText;
    this.dragLayout = mainLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DragPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the layout's parameters resolve against parent while
    // the returned root stays the layout's own root, which bind casts; if attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(LayoutIds.dragPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DragPanelBinding bind(View rootView) {
    int id;
    // The labelled block sends every failed lookup to one shared error path. id is reassigned
    // before each lookup, so after a break it names the view that was not found: if handleImage is
    // absent, panelBackground and dragLayout have already passed and id is ViewIds.handleImage.
    missingId: {
      id = ViewIds.panelBackground;
      ConstraintLayout bgTop = rootView.findViewById(id);
      if (bgTop == null) {
        break missingId;
      }

      id = ViewIds.dragLayout;
      ViewDragLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = ViewIds.handleImage;
      AppCompatImageView handleImage = rootView.findViewById(id);
      if (handleImage == null) {
        break missingId;
      }

      // The view stored as closeImage is the one with id thumbnailImage.
      id = ViewIds.thumbnailImage;
      AppCompatImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = ViewIds.panelTitleLayout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = ViewIds.panelTitle;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.panelLabel;
      AppCompatTextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      // The view with id subtitleText becomes actionText, while the subtitleText field holds the
      // panelLabel view.
      id = ViewIds.subtitleText;
      AppCompatTextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      // The root of the bound layout must be a ConstraintLayout; any other root throws
      // ClassCastException here, after all lookups have passed.
      return new DragPanelBinding((ConstraintLayout) rootView, bgTop, mainLayout, handleImage,
          closeImage, titleLayout, titleText, labelText, actionText);
    }
    // getResourceName turns the int id into its full resource name for the message; an id unknown
    // to these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
