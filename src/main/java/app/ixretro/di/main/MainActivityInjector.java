/*
 * Single entry point the component uses to fill MainActivity's injected fields.
 */
package app.ixretro.di.main;

import app.ixretro.presentation.ui.main.MainActivity;

/**
 * Implemented by the generated component. MainActivityBase casts to it.
 */
public interface MainActivityInjector {
  void inject(MainActivity mainActivity);
}
