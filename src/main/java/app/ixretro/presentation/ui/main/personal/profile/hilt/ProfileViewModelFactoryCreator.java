package app.ixretro.presentation.ui.main.personal.profile.hilt;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.register.GetRegisterInfoUseCase;
import app.pelbebex.core.domain.user.ObserveUserMeUseCase;
import app.pelbebex.core.domain.user.UploadAvatarUseCase;

/**
 * 创建 ProfileViewModel_Factory
 */
public final class ProfileViewModelFactoryCreator implements n.b.a {
    /**
     * No provider is resolved here; argument order is kept as passed.
     */
    public static ProfileViewModel_Factory newInstance(
            n.b.a<ObserveUserMeUseCase> repositoryProvider,
            n.b.a<UploadAvatarUseCase> accountProvider,
            n.b.a<GetRegisterInfoUseCase> useCaseProvider,
            n.b.a<AlertViewDelegate> settingsProvider) {
        return new ProfileViewModel_Factory(
                repositoryProvider, accountProvider, useCaseProvider, settingsProvider
        );
    }
}
