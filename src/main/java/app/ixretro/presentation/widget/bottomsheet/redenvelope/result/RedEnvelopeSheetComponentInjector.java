/*
 * Hook a component implements to inject a RedEnvelopeOpenSubFragment.
 */
package app.ixretro.presentation.widget.bottomsheet.redenvelope.result;

public interface RedEnvelopeSheetComponentInjector {
    void inject(RedEnvelopeOpenSubFragment bottomSheet);
}
