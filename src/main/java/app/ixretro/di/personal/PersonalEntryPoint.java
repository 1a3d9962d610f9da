/*
 * Injection hook that the generated component must implement for PersonalFragment.
 */
package app.ixretro.di.personal;

import app.ixretro.presentation.ui.main.personal.PersonalFragment;

public interface PersonalEntryPoint {
  void injectPersonalFragment(PersonalFragment fragment);
}
