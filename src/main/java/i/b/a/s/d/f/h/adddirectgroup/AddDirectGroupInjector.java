/*
 * Declares the one method that injects an AddDirectGroupFragment's dependencies.
 */
package i.b.a.s.d.f.h.adddirectgroup;

import app.ixretro.presentation.ui.main.chat.add.direct.AddDirectGroupFragment;

public interface AddDirectGroupInjector {
    void injectAddDirectGroupFragment(AddDirectGroupFragment addDirectGroupFragment);
}
