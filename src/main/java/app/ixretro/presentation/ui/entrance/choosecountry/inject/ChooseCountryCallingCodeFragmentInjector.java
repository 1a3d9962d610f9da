/*
 * ChooseCountryCallingCodeFragmentBase casts its component to this type and calls inject with
 * itself during its first attach.
 */
package app.ixretro.presentation.ui.entrance.choosecountry.inject;

import app.ixretro.presentation.ui.entrance.choosecountry.ChooseCountryCallingCodeFragment;

public interface ChooseCountryCallingCodeFragmentInjector {
  void inject(ChooseCountryCallingCodeFragment paramChooseCountryCallingCodeFragment);
}
