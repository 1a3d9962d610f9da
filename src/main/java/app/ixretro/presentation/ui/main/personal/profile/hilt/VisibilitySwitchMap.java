package app.ixretro.presentation.ui.main.personal.profile.hilt;

import app.pelbebex.core.domain.register.GetRegisterInfoUseCase;

// 注册信息字段状态（隐藏、可选、必填）的 switch 映射
public final class VisibilitySwitchMap {
    /**
     * Table length equals FieldRequirement's size; Hide, Optional and Required map to 1, 2 and 3,
     * and any unlisted constant stays 0.
     */
    public static final int[] $SwitchMap$app$pelbebex$core$domain$register$GetRegisterInfoUseCase$FieldRequirement = new int[GetRegisterInfoUseCase.FieldRequirement.values().length];

    static {
        $SwitchMap$app$pelbebex$core$domain$register$GetRegisterInfoUseCase$FieldRequirement[GetRegisterInfoUseCase.FieldRequirement.Hide.ordinal()] = 1;
        $SwitchMap$app$pelbebex$core$domain$register$GetRegisterInfoUseCase$FieldRequirement[GetRegisterInfoUseCase.FieldRequirement.Optional.ordinal()] = 2;
        $SwitchMap$app$pelbebex$core$domain$register$GetRegisterInfoUseCase$FieldRequirement[GetRegisterInfoUseCase.FieldRequirement.Required.ordinal()] = 3;
    }
}
