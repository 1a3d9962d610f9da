/*
 * Static helper that returns a ProfileModifyNicknameViewModel_Factory built from four providers in
 * unchanged order, without fetching anything. As named, repositoryProvider carries
 * ObserveUserMeUseCase, accountProvider ModifyNicknameUseCase and useCaseProvider FetchMeUseCase.
 */
package app.ixretro.presentation.ui.main.personal.profile.hilt;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.session.FetchMeUseCase;
import app.pelbebex.core.domain.user.ModifyNicknameUseCase;
import app.pelbebex.core.domain.user.ObserveUserMeUseCase;
import javax.inject.Provider;

/**
 * 创建 ProfileModifyNicknameViewModel_Factory
 */
public final class ProfileModifyNicknameViewModelFactoryCreator {
    public static ProfileModifyNicknameViewModel_Factory newInstance(
            Provider<ObserveUserMeUseCase> repositoryProvider,
            Provider<ModifyNicknameUseCase> accountProvider,
            Provider<FetchMeUseCase> useCaseProvider,
            Provider<AlertViewDelegate> settingsProvider) {
        return new ProfileModifyNicknameViewModel_Factory(
                repositoryProvider, accountProvider, useCaseProvider, settingsProvider
        );
    }
}
