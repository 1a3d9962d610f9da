/*
 * Four int literal constants that are not consecutive: STRING_D comes three after STRING_C.
 */
package app.ui.res;

public final class StringIds {
  public static final int STRING_A = 2131689472;

  public static final int STRING_B = 2131689473;

  public static final int STRING_C = 2131689474;

  public static final int STRING_D = 2131689477;
}
