/*
 * Exposes the negative and positive colour resource ids as plain constants.
 */
package app.alerts;

import app.ixretro.presentation.R;

/**
 * Colour resource ids of the dialog buttons.
 */
public final class AppColors {
  public static final int negative = R.color.negative;
  public static final int positive = R.color.positive;
}
