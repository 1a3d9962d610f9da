package app.ui.res;

import app.ixretro.presentation.R;

/**
 * Integer id for a single style resource, and the raw sound of a new message.
 */
public final class StyleIds {
  /**
   * The only style id held here.
   */
  public static final int STYLE_A = 2131820545;

  /**
   * The sound played for a new message: res/raw/background.
   */
  public static final int notifySound = R.raw.background;
}
