package app.ixretro.di.personal.about;

/**
 * Hilt component entry point the about base fragment casts its component to.
 */
public interface AboutEntryPoint {
  void injectAboutFragment(AboutFragment fragment);
}
