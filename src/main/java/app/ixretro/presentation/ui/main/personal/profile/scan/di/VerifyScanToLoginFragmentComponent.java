/*
 * Declares the single call that fills a VerifyScanToLoginFragment's fields from its component.
 */
package app.ixretro.presentation.ui.main.personal.profile.scan.di;

import app.ixretro.presentation.ui.main.personal.profile.scan.VerifyScanToLoginFragment;

public interface VerifyScanToLoginFragmentComponent {
    void injectVerifyScanToLogin(VerifyScanToLoginFragment scanToLoginFragment);
}
