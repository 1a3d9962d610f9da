/*
 * Two int literal constants, which the compiler copies into every class that uses them.
 */
package app.ui.res;

public final class AttrIds {
  public static final int ATTR_A = 2130903040;

  public static final int ATTR_B = 2130903041;
}
