/*
 * Hook a component implements to inject a RedEnvelopeDetailSheet.
 */
package app.ixretro.presentation.widget.bottomsheet.redenvelope.result;

public interface RedEnvelopeSheetInjector {
    void inject(RedEnvelopeDetailSheet fragment);
}
