/*
 * Re-exports the banner height and the three divider inset dimension ids of the presentation
 * module's R.
 */
package app.ui.res;

import app.ixretro.presentation.R;

/**
 * Dimension resource ids, by their resource names.
 */
public final class Dimens {
  public static final int bannerHeight = R.dimen.bannerHeight;
  public static final int dividerEnd = R.dimen.dividerEnd;
  public static final int dividerStart = R.dimen.dividerStart;
  public static final int dividerTop = R.dimen.dividerTop;
}
