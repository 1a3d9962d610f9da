package modules.app.main.util

import app.alerts.consumers.provideGeneralAlertConsumer
import app.ixretro.presentation.util.AlertViewDelegate
import app.pelbebex.core.domain.session.ValidateLoginQrCodeUseCase

/**
 * The general alert consumer of the QR log-in check, for showFailure.
 */
fun createRetryAction(useCase: ValidateLoginQrCodeUseCase, viewInteractionDelegate: AlertViewDelegate) =
    useCase.provideGeneralAlertConsumer(viewInteractionDelegate)
