/*
 * Binds a view tree from LayoutIds.home_banner_section to fields with menu, toolbar and version
 * names. bind requires a ConstraintLayout root and nineteen child ids, checked in a fixed order;
 * the first missing one throws a NullPointerException. Only after every lookup succeeds does bind
 * call the constructor, which keeps a subset of the views. The link from id to field therefore
 * rests entirely on the argument order of that call. inflate creates the views and hands the new
 * root to bind.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ixretro.presentation.widget.banner.AwesomeBanner;

/**
 * Binds the home banner section layout. Of twenty looked-up views, only the root, three
 * containers, one logo and two text views are kept.
 */
public final class FragmentAboutBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Holds the view found under ViewIds.cd_menu.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clTermsOfServiceLayout;

  /**
   * Holds the view found under ViewIds.cd_section.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clTermsOfPrivacyLayout;

  /**
   * Holds the view found under ViewIds.cd_content.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clDeleteUserMeLayout;

  /**
   * Holds the view found under ViewIds.logo, the ninth lookup in bind.
   */
  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivBack;

  /**
   * Holds the view found under ViewIds.text_two_three.
   */
  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvToolbarTitle;

  /**
   * Holds the view found under ViewIds.textView_two, the last lookup in bind.
   */
  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvVersionValue;

  /**
   * The argument named logo is stored in the field logoTwo, and textTwoTwo comes from the id
   * text_two_three. Field names do not match the id names, so check bind before renaming either.
   */
  public FragmentAboutBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout cdMenu,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout cdSection,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout cdContent,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView bottomLine,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView centerLine,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView line_2,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView boldLine,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView image,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView logo,
      @androidx.annotation.NonNull AwesomeBanner cscBanner,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout imageHeader,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView text1,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView text2,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView logo2,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView text3,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView logo3,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView textTwoTwo,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView textView,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView textTwoOne) {
    // Thirteen arguments are not assigned: bottomLine through logo3 other than logo, plus
    // textView. No field refers to them after the constructor returns.
    this.rootView = rootView;
    this.clTermsOfServiceLayout = cdMenu;
    this.clTermsOfPrivacyLayout = cdSection;
    this.clDeleteUserMeLayout = cdContent;
    this.ivBack = logo;
    this.tvToolbarTitle = textTwoTwo;
    this.tvVersionValue = textTwoOne;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentAboutBinding bind(@androidx.annotation.NonNull View rootView) {
    // Updated before each lookup, so after a break it names the lookup that failed.
    int id;
    // Lookup order here decides which id the error reports when several are missing; the first
    // absent one wins.
    missingId: {
      // Example: if cd_menu is present but cd_section is missing, the block breaks with id equal
      // to ViewIds.cd_section, and nothing from cd_content onwards is looked up.
      id = ViewIds.cd_menu;
      // A view of the wrong class under any of these ids throws ClassCastException at its explicit
      // cast, not the missing-view NullPointerException.
      androidx.constraintlayout.widget.ConstraintLayout cdMenu = (androidx.constraintlayout.widget.ConstraintLayout) rootView.findViewById(id);
      if (cdMenu == null) {
        break missingId;
      }

      id = ViewIds.cd_section;
      androidx.constraintlayout.widget.ConstraintLayout cdSection = (androidx.constraintlayout.widget.ConstraintLayout) rootView.findViewById(id);
      if (cdSection == null) {
        break missingId;
      }

      id = ViewIds.cd_content;
      androidx.constraintlayout.widget.ConstraintLayout cdContent = (androidx.constraintlayout.widget.ConstraintLayout) rootView.findViewById(id);
      if (cdContent == null) {
        break missingId;
      }

      // The local name bottomLine is read from image_one and centerLine from image_thr; the names
      // differ from the ids.
      id = ViewIds.image_one;
      androidx.appcompat.widget.AppCompatImageView bottomLine = (androidx.appcompat.widget.AppCompatImageView) rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = ViewIds.image_thr;
      androidx.appcompat.widget.AppCompatImageView centerLine = (androidx.appcompat.widget.AppCompatImageView) rootView.findViewById(id);
      if (centerLine == null) {
        break missingId;
      }

      id = ViewIds.line_2;
      androidx.appcompat.widget.AppCompatImageView line_2 = (androidx.appcompat.widget.AppCompatImageView) rootView.findViewById(id);
      if (line_2 == null) {
        break missingId;
      }

      id = ViewIds.boldLine;
      androidx.appcompat.widget.AppCompatImageView boldLine = (androidx.appcompat.widget.AppCompatImageView) rootView.findViewById(id);
      if (boldLine == null) {
        break missingId;
      }

      // image and logo are separate ids, and only logo's view is kept, in ivBack.
      id = ViewIds.image;
      androidx.appcompat.widget.AppCompatImageView image = (androidx.appcompat.widget.AppCompatImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.logo;
      androidx.appcompat.widget.AppCompatImageView logo = (androidx.appcompat.widget.AppCompatImageView) rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      // The cast makes it required that this id be an AwesomeBanner in the layout; any other type
      // throws ClassCastException instead of the missing-view error.
      id = ViewIds.cscBanner;
      AwesomeBanner cscBanner = (AwesomeBanner) rootView.findViewById(id);
      if (cscBanner == null) {
        break missingId;
      }

      // image_header must resolve to a ConstraintLayout, unlike the image views around it.
      id = ViewIds.image_header;
      androidx.constraintlayout.widget.ConstraintLayout imageHeader = (androidx.constraintlayout.widget.ConstraintLayout) rootView.findViewById(id);
      if (imageHeader == null) {
        break missingId;
      }

      id = ViewIds.text_1;
      androidx.appcompat.widget.AppCompatTextView text1 = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = ViewIds.text_2;
      androidx.appcompat.widget.AppCompatTextView text2 = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      // logo_2 and logo_3 must be present for bind to succeed, even though neither reaches a
      // field.
      id = ViewIds.logo_2;
      androidx.appcompat.widget.AppCompatImageView logo2 = (androidx.appcompat.widget.AppCompatImageView) rootView.findViewById(id);
      if (logo2 == null) {
        break missingId;
      }

      id = ViewIds.text_three;
      androidx.appcompat.widget.AppCompatTextView text3 = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = ViewIds.logo_3;
      androidx.appcompat.widget.AppCompatImageView logo3 = (androidx.appcompat.widget.AppCompatImageView) rootView.findViewById(id);
      if (logo3 == null) {
        break missingId;
      }

      id = ViewIds.text_two_three;
      androidx.appcompat.widget.AppCompatTextView textTwoTwo = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (textTwoTwo == null) {
        break missingId;
      }

      // Required for bind to succeed, yet the constructor stores nothing from it.
      id = ViewIds.textView;
      androidx.appcompat.widget.AppCompatTextView textView = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // textTwoOne is read from textView_two, separate from the textView lookup just above.
      id = ViewIds.textView_two;
      androidx.appcompat.widget.AppCompatTextView textTwoOne = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (textTwoOne == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      return new FragmentAboutBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          cdMenu, cdSection, cdContent, bottomLine, centerLine, line_2, boldLine, image, logo, cscBanner,
          imageHeader, text1, text2, logo2, text3, logo3, textTwoTwo, textView, textTwoOne);
    }
    // Runs only after a break, when id holds the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName throws Resources.NotFoundException for an id the resources do not contain,
    // so that exception would surface in place of this one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with attachToParent false and then calls addView itself, so the view is already in
   * the parent before bind runs. If attachToParent is true, parent must not be null or addView
   * throws NullPointerException.
   */
  @androidx.annotation.NonNull
  public static FragmentAboutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the call returns the layout's own root, which bind casts to
    // ConstraintLayout. A non-null parent still lets the inflater build layout parameters for that
    // root.
    View root = inflater.inflate(LayoutIds.home_banner_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root added just before stays in parent, since nothing removes it.
    return bind(root);
  }
}
