/*
 * Converts trading log entries from the API into points records, choosing the deposit or
 * withdrawal type by the sign of the amount text.
 */
package app.ixretro.presentation.ui.main.personal.point.hilt.logtype

import app.ixretro.presentation.ui.main.personal.point.hilt.record.model.PointRecordType
import app.pelbebex.core.data.api.dto.response.TradingLog
import app.wallet.history.model.PointRecordItem

/** Maps a trading log entry to a points record; a negative amount is a withdrawal. */
class TradingLogMapper {
    /**
     * Leading spaces are trimmed first: " -5" gives WITHDRAW, while 5, +5 or an empty amount give
     * DEPOSIT. The amount is passed on unchanged, so the adapter shows its own sign.
     */
    fun map(logInfo: TradingLog.LogInfo) = PointRecordItem(
        if (logInfo.amount.trim().startsWith("-")) PointRecordType.WITHDRAW else PointRecordType.DEPOSIT,
        logInfo.tradingType,
        logInfo.envelopeType,
        logInfo.amount,
        logInfo.balance,
        logInfo.createAt
    )
}
