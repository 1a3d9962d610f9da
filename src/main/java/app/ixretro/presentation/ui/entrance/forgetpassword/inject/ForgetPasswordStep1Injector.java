/*
 * ForgetPasswordStep1FragmentBase casts its component to this type and calls inject with itself on
 * first attach.
 */
package app.ixretro.presentation.ui.entrance.forgetpassword.inject;

import app.ixretro.presentation.ui.entrance.forgetpassword.ForgetPasswordStep1Fragment;

public interface ForgetPasswordStep1Injector {
  void inject(ForgetPasswordStep1Fragment paramForgetPasswordStep1Fragment);
}
