package app.ui.res;

/**
 * Integer id for a single style resource.
 */
public final class StyleIds {
  /**
   * The only style id held here.
   */
  public static final int STYLE_A = 2131820545;
}
