/*
 * Turns four stored providers, plus the SavedStateHandle passed to create, into a new
 * ProfileViewModel on each call.
 */
package app.ixretro.presentation.ui.main.personal.profile.hilt;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.ixretro.presentation.ui.main.personal.profile.ProfileViewModel;
import app.pelbebex.core.domain.register.GetRegisterInfoUseCase;
import app.pelbebex.core.domain.user.ObserveUserMeUseCase;
import app.pelbebex.core.domain.user.UploadAvatarUseCase;

import javax.inject.Provider;
import androidx.lifecycle.SavedStateHandle;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;

/**
 * ProfileViewModel 的工厂
 */
public final class ProfileViewModel_Factory implements ViewModelAssistedFactory<ProfileViewModel> {
    /**
     * accountProvider supplies UploadAvatarUseCase and useCaseProvider supplies
     * GetRegisterInfoUseCase; the names do not describe their contents.
     */
    public final Provider<ObserveUserMeUseCase> repositoryProvider;
    public final Provider<UploadAvatarUseCase> accountProvider;
    public final Provider<GetRegisterInfoUseCase> useCaseProvider;
    public final Provider<AlertViewDelegate> settingsProvider;

    public ProfileViewModel_Factory(
            Provider<ObserveUserMeUseCase> repositoryProvider,
            Provider<UploadAvatarUseCase> accountProvider,
            Provider<GetRegisterInfoUseCase> useCaseProvider,
            Provider<AlertViewDelegate> settingsProvider) {

        this.repositoryProvider = repositoryProvider;

        this.accountProvider = accountProvider;

        this.useCaseProvider = useCaseProvider;

        this.settingsProvider = settingsProvider;

    }


    /**
     * The handle goes in last, after the four resolved dependencies. Each call invokes get() on
     * every provider again before building the view model.
     */
    @Override
    public ProfileViewModel create(SavedStateHandle arg0) {
        return new ProfileViewModel(
                repositoryProvider.get(), accountProvider.get(), useCaseProvider.get(), settingsProvider.get(), arg0
        );
    }
}
