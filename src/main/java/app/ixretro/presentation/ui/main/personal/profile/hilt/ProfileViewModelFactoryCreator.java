/*
 * Wraps four providers into a ProfileViewModel_Factory without resolving them. Their order,
 * ObserveUserMeUseCase, UploadAvatarUseCase, GetRegisterInfoUseCase and AlertViewDelegate, matches
 * the factory constructor.
 */
package app.ixretro.presentation.ui.main.personal.profile.hilt;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.register.GetRegisterInfoUseCase;
import app.pelbebex.core.domain.user.ObserveUserMeUseCase;
import app.pelbebex.core.domain.user.UploadAvatarUseCase;
import javax.inject.Provider;

/**
 * 创建 ProfileViewModel_Factory
 */
public final class ProfileViewModelFactoryCreator {
    public static ProfileViewModel_Factory newInstance(
            Provider<ObserveUserMeUseCase> repositoryProvider,
            Provider<UploadAvatarUseCase> accountProvider,
            Provider<GetRegisterInfoUseCase> useCaseProvider,
            Provider<AlertViewDelegate> settingsProvider) {
        return new ProfileViewModel_Factory(
                repositoryProvider, accountProvider, useCaseProvider, settingsProvider
        );
    }
}
