package app.wallet.history.model

import app.ixretro.presentation.ui.main.personal.point.hilt.record.model.PointRecordType
import app.pelbebex.core.data.api.dto.response.RedEnvelope
import app.pelbebex.core.data.api.dto.response.TradingLog

/** One row of the points history, built from a trading log entry. */
data class PointRecordItem(
    val type: PointRecordType,
    val tradingType: TradingLog.LogInfo.TradingType?,
    val envelopeType: RedEnvelope.RedEnvelopeType?,
    val amount: String,
    val balance: String,
    val createAt: Long
)
