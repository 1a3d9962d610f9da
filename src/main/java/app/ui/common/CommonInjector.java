/*
 * Contract through which the activity component fills a MichelangeloActivity's injected members.
 */
package app.ui.common;

import com.module.michelangelo.ui.MichelangeloActivity;

/**
 * Implemented by the activity component. kit.michelangelo.core.base.BaseActivity casts to it.
 */
public interface CommonInjector {
  void inject(MichelangeloActivity activity);
}
