/*
 * Two ordinal-indexed lookup tables that turn enum constants into small case numbers for switches,
 * one over RedEnvelopeType and one over TradingLog.LogInfo.TradingType.
 */
package app.ixretro.presentation.ui.main.personal.point.hilt.logtype;

import app.pelbebex.core.data.api.dto.response.RedEnvelope;
import app.pelbebex.core.data.api.dto.response.TradingLog;

/**
 * 红包类型、交易记录类型的 switch 映射
 */
public final class RedEnvelopeLogSwitchMap {
    public static final int[] $SwitchMap$app$pelbebex$core$data$api$dto$response$RedEnvelope$Type = new int[RedEnvelope.RedEnvelopeType.values().length];
    /**
     * Not assigned at declaration; the static block fills it after the red envelope table.
     */
    public static final int[] $SwitchMap$app$pelbebex$core$data$api$dto$response$TradingLog$LogInfo$Type;

    static {
        // RED_ENVELOPE, LUCKY_RED_ENVELOPE and MINE_RED_ENVELOPE map to 1, 2 and 3; any other
        // constant reads 0.
        $SwitchMap$app$pelbebex$core$data$api$dto$response$RedEnvelope$Type[RedEnvelope.RedEnvelopeType.RED_ENVELOPE.ordinal()] = 1;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$RedEnvelope$Type[RedEnvelope.RedEnvelopeType.LUCKY_RED_ENVELOPE.ordinal()] = 2;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$RedEnvelope$Type[RedEnvelope.RedEnvelopeType.MINE_RED_ENVELOPE.ordinal()] = 3;
        // Only RED_ENVELOPE (1) and MANUALLY_TRANSFER (2) get entries here. Every other trading
        // type stays 0, so a switch over this table falls to its default for them.
        $SwitchMap$app$pelbebex$core$data$api$dto$response$TradingLog$LogInfo$Type = new int[TradingLog.LogInfo.TradingType.values().length];
        $SwitchMap$app$pelbebex$core$data$api$dto$response$TradingLog$LogInfo$Type[TradingLog.LogInfo.TradingType.RED_ENVELOPE.ordinal()] = 1;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$TradingLog$LogInfo$Type[TradingLog.LogInfo.TradingType.MANUALLY_TRANSFER.ordinal()] = 2;
    }
}
