/*
 * Static lookup table from OpenStep constants to small case numbers, filled once when the class
 * loads.
 */
package app.ixretro.presentation.widget.bottomsheet.redenvelope.result;

import app.ixretro.presentation.widget.bottomsheet.redenvelope.RedEnvelopeDetailedBottomSheetViewModel;

public final class RedEnvelopeStateSwitchMap {
    /**
     * Sized to every OpenStep constant and indexed by ordinal; OPEN maps to 1, RESULT maps to 2,
     * and any other constant stays 0.
     */
    public static final int[] $SwitchMap$app$ixretro$presentation$widget$bottomsheet$redenvelope$RedEnvelopeDetailedBottomSheetViewModel$State = new int[RedEnvelopeDetailedBottomSheetViewModel.OpenStep.values().length];

    static {
        $SwitchMap$app$ixretro$presentation$widget$bottomsheet$redenvelope$RedEnvelopeDetailedBottomSheetViewModel$State[RedEnvelopeDetailedBottomSheetViewModel.OpenStep.OPEN.ordinal()] = 1;
        $SwitchMap$app$ixretro$presentation$widget$bottomsheet$redenvelope$RedEnvelopeDetailedBottomSheetViewModel$State[RedEnvelopeDetailedBottomSheetViewModel.OpenStep.RESULT.ordinal()] = 2;
    }
}
