/*
 * Exposes the presentation module's text_input style id as a plain constant.
 */
package platform.client.android;

import app.ixretro.presentation.R;

/**
 * Style resource ids.
 */
public final class AppStyles {
  public static final int text_input = R.style.text_input;
}
