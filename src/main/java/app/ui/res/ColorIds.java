/*
 * Four int literal constants, inlined by the compiler into each class that reads them.
 */
package app.ui.res;

public final class ColorIds {
  public static final int COLOR_A = 2131951619;

  public static final int COLOR_B = 2131951870;

  public static final int COLOR_C = 2131951886;

  public static final int COLOR_D = 2131951947;
}
