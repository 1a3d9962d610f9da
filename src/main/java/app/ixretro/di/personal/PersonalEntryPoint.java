package app.ixretro.di.personal;

/**
 * Hilt component entry point the personal base fragment casts its component to.
 */
public interface PersonalEntryPoint {
  void injectPersonalFragment(PersonalFragment fragment);
}
