/*
 * EntranceActivityBase casts its component to this type and passes itself to inject.
 */
package app.ixretro.presentation.ui.entrance.inject;

import app.ixretro.presentation.ui.entrance.EntranceActivity;

public interface EntranceActivityInjector {
  void inject(EntranceActivity paramEntranceActivity);
}
