package app.ixretro.presentation.ui.main.personal.profile.scan.di;

/**
 * Injection entry point for VerifyScanToLoginFragment, reached by casting the generated component.
 */
public interface VerifyScanToLoginFragmentComponent {
    void injectVerifyScanToLogin(VerifyScanToLoginFragment scanToLoginFragment);
}
