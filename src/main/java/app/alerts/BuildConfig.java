package app.alerts;

/**
 * The build's generated constants; only the flavour is read (the update url's fastest-domain switch).
 */
public final class BuildConfig {
  public static final String FLAVOR = "exampleProd";
}
