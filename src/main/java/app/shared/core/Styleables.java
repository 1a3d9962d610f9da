/*
 * Re-exports the styleable arrays and attribute indices of the presentation module's R under this
 * package.
 */
package app.shared.core;

import app.ixretro.presentation.R;

/**
 * Attribute arrays and indices of the custom views.
 */
public final class Styleables {
  /**
   * Pass this array to obtainStyledAttributes and read the result with the CodeEditText_ indices
   * below, e.g. getInt(CodeEditText_maxInput, fallback).
   */
  public static final int[] CodeEditText = R.styleable.CodeEditText;
  public static final int CodeEditText_background = R.styleable.CodeEditText_background;
  public static final int CodeEditText_maxInput = R.styleable.CodeEditText_maxInput;
  public static final int CodeEditText_textColor = R.styleable.CodeEditText_textColor;
  public static final int CodeEditText_textSize = R.styleable.CodeEditText_textSize;
  public static final int[] ExpandedBanner = R.styleable.ExpandedBanner;
  public static final int ExpandedBanner_options = R.styleable.ExpandedBanner_options;
}
