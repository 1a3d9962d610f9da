/*
 * Binds LayoutIds.profile, a screen of nested layouts, constraint Groups, images and texts, into
 * one object of final view references. inflate builds the tree detached and passes its root to
 * bind. bind checks each id in a fixed order inside a labeled block and breaks out at the first
 * absent one, whose resource name then goes into a NullPointerException. When every lookup
 * succeeds, all views go to the constructor, which copies a subset into fields and leaves the rest
 * reachable only through rootView.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

/**
 * Binds the profile layout. All twenty-two child views are required, but the constructor keeps
 * only fifteen fields.
 */
public final class FragmentGroupMemberPageBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * groupInitialNote and groupNote are the constraint Groups found under ViewIds.primaryGroup and
   * ViewIds.secondaryGroup. A Group applies its visibility to all the views it references.
   */
  public final Group groupInitialNote;

  public final Group groupNote;

  /**
   * ivBack holds the image found under ViewIds.avatarImage; ivSetting and ivPhoto hold those found
   * under thumbnailImage and closeImage.
   */
  public final AppCompatImageView ivBack;

  public final AppCompatImageView iconImage;

  public final AppCompatImageView badgeImage;

  public final AppCompatImageView ivSetting;

  public final AppCompatImageView ivPhoto;

  /**
   * tvName comes from ViewIds.titleText, tvSubTitle from subtitleText and tvButton from bodyText.
   */
  public final AppCompatTextView tvName;

  public final TextView tvSubTitle;

  public final AppCompatTextView tvButton;

  /**
   * clButton, clHintMessage and clNote receive the titleLayout, active and moreLayout parameters,
   * found under ViewIds.titleLayout, activeLayout and moreLayout.
   */
  public final ConstraintLayout clButton;

  public final ConstraintLayout clHintMessage;

  public final ConstraintLayout clNote;

  /**
   * tvNoteContent holds the view found under ViewIds.footerText.
   */
  public final TextView tvNoteContent;

  /**
   * Several parameters are renamed on storage: titleLayout becomes headerLayout, active becomes
   * contentLayout and moreLayout becomes footerLayout. The remaining unstored views are used only
   * for the presence check.
   */
  public FragmentGroupMemberPageBinding(ConstraintLayout rootView, ConstraintLayout titleLayout,
      ConstraintLayout active, ConstraintLayout moreLayout,
      ConstraintLayout bodyLayout, Group primaryGroup,
      Group secondaryGroup, AppCompatImageView avatarImage,
      AppCompatImageView iconImage, AppCompatImageView iconNeutral,
      AppCompatImageView iconPositive, AppCompatImageView badgeImage,
      AppCompatImageView thumbnailImage, AppCompatImageView closeImage,
      ConstraintLayout captionLayout, View sbMargin,
      AppCompatTextView titleText, AppCompatTextView captionText,
      TextView subtitleText, AppCompatTextView bodyText,
      AppCompatTextView infoText, AppCompatTextView linkText,
      TextView footerText) {
    // bodyLayout, iconNeutral, iconPositive, captionLayout, sbMargin, captionText, infoText and
    // linkText are received, but no field takes them.
    this.rootView = rootView;
    this.groupInitialNote = primaryGroup;
    this.groupNote = secondaryGroup;
    this.ivBack = avatarImage;
    this.iconImage = iconImage;
    this.badgeImage = badgeImage;
    this.ivSetting = thumbnailImage;
    this.ivPhoto = closeImage;
    this.tvName = titleText;
    this.tvSubTitle = subtitleText;
    this.tvButton = bodyText;
    this.clButton = titleLayout;
    this.clHintMessage = active;
    this.clNote = moreLayout;
    this.tvNoteContent = footerText;
  }

  @Override
  public ConstraintLayout getRoot() {
    // Returns the rootView passed to bind, which is the root that inflate got from the inflater.
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false. With true, addView on a null parent
   * throws NullPointerException.
   */
  public static FragmentGroupMemberPageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is attached after inflation, not during, so bind gets the inflated root and not
    // parent.
    View root = inflater.inflate(LayoutIds.profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a view already added to parent stays there, because nothing removes it on
    // failure.
    return bind(root);
  }

  /**
   * rootView must be non-null, because the first findViewById call dereferences it.
   */
  public static FragmentGroupMemberPageBinding bind(View rootView) {
    int id;
    // id is updated before each findViewById, so after a break it holds the first id that was not
    // found. Views after that point are never looked up.
    missingId: {
      id = ViewIds.titleLayout;
      ConstraintLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // The local is named active, but the id is ViewIds.activeLayout; this view becomes
      // clHintMessage.
      id = ViewIds.activeLayout;
      ConstraintLayout active = rootView.findViewById(id);
      if (active == null) {
        break missingId;
      }

      id = ViewIds.moreLayout;
      ConstraintLayout moreLayout = rootView.findViewById(id);
      if (moreLayout == null) {
        break missingId;
      }

      // If the three layouts above were found but this one is not, the break leaves id equal to
      // ViewIds.bodyLayout, and the message carries that id's resource name.
      id = ViewIds.bodyLayout;
      ConstraintLayout bodyLayout = rootView.findViewById(id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = ViewIds.primaryGroup;
      // A Group is a View subclass, so findViewById finds it like any other child, and its absence
      // breaks out the same way.
      Group primaryGroup = rootView.findViewById(id);
      if (primaryGroup == null) {
        break missingId;
      }

      id = ViewIds.secondaryGroup;
      Group secondaryGroup = rootView.findViewById(id);
      if (secondaryGroup == null) {
        break missingId;
      }

      id = ViewIds.avatarImage;
      AppCompatImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.iconImage;
      AppCompatImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.iconNeutral;
      AppCompatImageView iconNeutral = rootView.findViewById(id);
      if (iconNeutral == null) {
        break missingId;
      }

      id = ViewIds.iconPositive;
      AppCompatImageView iconPositive = rootView.findViewById(id);
      if (iconPositive == null) {
        break missingId;
      }

      id = ViewIds.badgeImage;
      AppCompatImageView badgeImage = rootView.findViewById(id);
      if (badgeImage == null) {
        break missingId;
      }

      id = ViewIds.thumbnailImage;
      AppCompatImageView thumbnailImage = rootView.findViewById(id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = ViewIds.closeImage;
      AppCompatImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      // The ConstraintLayout stored in the local captionLayout is looked up under
      // ViewIds.rootScreen. Renaming either the id or the parameter does not change which view is
      // bound.
      id = ViewIds.rootScreen;
      ConstraintLayout captionLayout = rootView.findViewById(id);
      if (captionLayout == null) {
        break missingId;
      }

      id = ViewIds.sbMargin;
      // sbMargin is typed as plain View, so any widget under that id satisfies the check.
      View sbMargin = rootView.findViewById(id);
      if (sbMargin == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      // titleText, captionText, bodyText, infoText and linkText must be AppCompatTextView, while
      // subtitleText and footerText accept any TextView.
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.captionText;
      AppCompatTextView captionText = rootView.findViewById(id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.bodyText;
      AppCompatTextView bodyText = rootView.findViewById(id);
      if (bodyText == null) {
        break missingId;
      }

      // The AppCompatTextView passed as infoText comes from ViewIds.detailText.
      id = ViewIds.detailText;
      AppCompatTextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      id = ViewIds.linkText;
      AppCompatTextView linkText = rootView.findViewById(id);
      if (linkText == null) {
        break missingId;
      }

      id = ViewIds.footerText;
      // footerText is the last lookup; reaching the return below means no lookup returned null.
      TextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. Swapping two views of the same
      // type would still compile but would bind the wrong view.
      return new FragmentGroupMemberPageBinding((ConstraintLayout) rootView, titleLayout, active, moreLayout,
          bodyLayout, primaryGroup, secondaryGroup, avatarImage, iconImage, iconNeutral,
          iconPositive, badgeImage, thumbnailImage, closeImage, captionLayout, sbMargin, titleText,
          captionText, subtitleText, bodyText, infoText, linkText, footerText);
    }
    // The missing-view error is raised as a NullPointerException whose message carries the
    // resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
