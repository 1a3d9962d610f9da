/*
 * Exposes the alert dialog theme's style resource id as a plain constant.
 */
package app;

import app.ixretro.presentation.R;

/**
 * Style resource ids.
 */
public final class AppStyles {
  public static final int alertDialogTheme = R.style.alertDialogTheme;
}
