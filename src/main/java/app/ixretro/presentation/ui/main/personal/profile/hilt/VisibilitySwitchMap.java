/*
 * Ordinal-indexed table for switching on RegisterFieldRequirement: Hide gives 1, Optional 2 and
 * Required 3. The array is sized to every constant, so any constant beyond these three reads 0 and
 * lands in a switch's default branch.
 */
package app.ixretro.presentation.ui.main.personal.profile.hilt;

import app.pelbebex.core.domain.register.GetRegisterInfoUseCase;

// 注册信息字段状态（隐藏、可选、必填）的 switch 映射
public final class VisibilitySwitchMap {
    public static final int[] $SwitchMap$app$pelbebex$core$domain$register$GetRegisterInfoUseCase$FieldRequirement = new int[GetRegisterInfoUseCase.RegisterFieldRequirement.values().length];

    static {
        $SwitchMap$app$pelbebex$core$domain$register$GetRegisterInfoUseCase$FieldRequirement[GetRegisterInfoUseCase.RegisterFieldRequirement.Hide.ordinal()] = 1;
        $SwitchMap$app$pelbebex$core$domain$register$GetRegisterInfoUseCase$FieldRequirement[GetRegisterInfoUseCase.RegisterFieldRequirement.Optional.ordinal()] = 2;
        $SwitchMap$app$pelbebex$core$domain$register$GetRegisterInfoUseCase$FieldRequirement[GetRegisterInfoUseCase.RegisterFieldRequirement.Required.ordinal()] = 3;
    }
}
