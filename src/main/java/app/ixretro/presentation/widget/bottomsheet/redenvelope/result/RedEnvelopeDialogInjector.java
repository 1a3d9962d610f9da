/*
 * Hook a component implements to inject a RedEnvelopeResultSubFragment.
 */
package app.ixretro.presentation.widget.bottomsheet.redenvelope.result;

public interface RedEnvelopeDialogInjector {
    void inject(RedEnvelopeResultSubFragment bottomSheet);
}
