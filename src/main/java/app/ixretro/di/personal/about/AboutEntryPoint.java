/*
 * Injection hook that the generated component must implement for AboutFragment.
 */
package app.ixretro.di.personal.about;

import app.ixretro.presentation.ui.main.personal.about.AboutFragment;

public interface AboutEntryPoint {
  void injectAboutFragment(AboutFragment fragment);
}
