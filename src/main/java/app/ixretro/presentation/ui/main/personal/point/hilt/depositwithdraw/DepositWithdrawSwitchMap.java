/*
 * Lookup table for switching on PointRecordType, indexed by ordinal: it yields 1 for DEPOSIT, 2
 * for WITHDRAW and 0 for every other constant, since the array is sized to all values but only two
 * slots are filled.
 */
package app.ixretro.presentation.ui.main.personal.point.hilt.depositwithdraw;

import app.ixretro.presentation.ui.main.personal.point.hilt.record.model.PointRecordType;

/**
 * 充值、提现类型的 switch 映射
 */
public final class DepositWithdrawSwitchMap {
    public static final int[] $SwitchMap$app$ixretro$presentation$ui$main$personal$point$hilt$record$model$PointRecordType = new int[PointRecordType.values().length];

    static {
        $SwitchMap$app$ixretro$presentation$ui$main$personal$point$hilt$record$model$PointRecordType[PointRecordType.DEPOSIT.ordinal()] = 1;
        $SwitchMap$app$ixretro$presentation$ui$main$personal$point$hilt$record$model$PointRecordType[PointRecordType.WITHDRAW.ordinal()] = 2;
    }
}
