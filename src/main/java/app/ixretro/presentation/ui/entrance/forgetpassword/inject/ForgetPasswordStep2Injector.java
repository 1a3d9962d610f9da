/*
 * ForgetPasswordStep2FragmentBase casts its component to this type and passes itself to inject on
 * first attach.
 */
package app.ixretro.presentation.ui.entrance.forgetpassword.inject;

import app.ixretro.presentation.ui.entrance.forgetpassword.ForgetPasswordStep2Fragment;

public interface ForgetPasswordStep2Injector {
  void inject(ForgetPasswordStep2Fragment paramForgetPasswordStep2Fragment);
}
