/*
 * Re-exports colour ids of the presentation module's R under this package; a file that also
 * imports androidx.annotation.ColorRes must qualify one of the two.
 */
package app.ui.res;

import app.ixretro.presentation.R;

/**
 * Colour resource ids, by their resource names.
 */
public final class ColorRes {
  /**
   * Colors is a single colour resource despite its plural name.
   */
  public static final int Colors = R.color.Colors;
  /**
   * HIGHLIGHT, highlight, highlightColor and keywordHighlight are four distinct colours; case
   * matters.
   */
  public static final int HIGHLIGHT = R.color.HIGHLIGHT;
  public static final int accent = R.color.accent;
  public static final int alertDialog = R.color.alertDialog;
  public static final int background = R.color.background;
  public static final int checkTint = R.color.checkTint;
  /**
   * dialogAccent and dialog_accent are two resources, differing only in spelling.
   */
  public static final int dialogAccent = R.color.dialogAccent;
  public static final int dialogButton = R.color.dialogButton;
  public static final int dialogLeftButton = R.color.dialogLeftButton;
  public static final int dialogRightButton = R.color.dialogRightButton;
  public static final int dialog_accent = R.color.dialog_accent;
  public static final int divider = R.color.divider;
  /**
   * The done, empty and loading states each have a Background, Text and Tint colour, so take all
   * three from the same state.
   */
  public static final int doneBackground = R.color.doneBackground;
  public static final int doneText = R.color.doneText;
  public static final int doneTint = R.color.doneTint;
  public static final int emptyBackground = R.color.emptyBackground;
  public static final int emptyText = R.color.emptyText;
  public static final int emptyTint = R.color.emptyTint;
  public static final int enabledTintColor = R.color.enabledTintColor;
  public static final int headerBackground = R.color.headerBackground;
  public static final int headerDivider = R.color.headerDivider;
  public static final int headerText = R.color.headerText;
  public static final int highlight = R.color.highlight;
  public static final int highlightColor = R.color.highlightColor;
  public static final int keywordHighlight = R.color.keywordHighlight;
  public static final int letterUnselected = R.color.letterUnselected;
  public static final int loadingBackground = R.color.loadingBackground;
  public static final int loadingText = R.color.loadingText;
  public static final int loadingTint = R.color.loadingTint;
  public static final int searchEmptyBackground = R.color.searchEmptyBackground;
  /**
   * Sticky headers use their own background and divider colours, separate from headerBackground
   * and headerDivider.
   */
  public static final int stickyHeaderBackground = R.color.stickyHeaderBackground;
  public static final int stickyHeaderDivider = R.color.stickyHeaderDivider;
  public static final int textColor = R.color.textColor;
  public static final int toolbar_icon_tint = R.color.toolbar_icon_tint;
}
