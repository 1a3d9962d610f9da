/*
 * Declares the single call that fills a ScanToLoginFragment's fields from its component.
 */
package app.ixretro.presentation.ui.main.personal.profile.scan.di;

import app.ixretro.presentation.ui.main.personal.profile.scan.ScanToLoginFragment;

public interface ScanToLoginFragmentComponent {
    void injectScanToLogin(ScanToLoginFragment scanToLoginFragment);
}
