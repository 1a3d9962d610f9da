package app.ixretro.presentation.ui.main.personal.profile.hilt;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.session.FetchMeUseCase;
import app.pelbebex.core.domain.user.ModifyNicknameUseCase;
import app.pelbebex.core.domain.user.ObserveUserMeUseCase;

/**
 * 创建 ProfileModifyNicknameViewModel_Factory
 */
public final class ProfileModifyNicknameViewModelFactoryCreator implements n.b.a {
    /**
     * Stores the providers in the same order without calling any of them.
     */
    public static ProfileModifyNicknameViewModel_Factory newInstance(
            n.b.a<ObserveUserMeUseCase> repositoryProvider,
            n.b.a<ModifyNicknameUseCase> accountProvider,
            n.b.a<FetchMeUseCase> useCaseProvider,
            n.b.a<AlertViewDelegate> settingsProvider) {
        return new ProfileModifyNicknameViewModel_Factory(
                repositoryProvider, accountProvider, useCaseProvider, settingsProvider
        );
    }
}
