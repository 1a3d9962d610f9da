/*
 * Keeps four providers for this screen's dependencies. On each create call it resolves them and
 * combines them with the supplied SavedStateHandle into a new ProfileModifyNicknameViewModel.
 */
package app.ixretro.presentation.ui.main.personal.profile.hilt;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.ixretro.presentation.ui.main.personal.profile.ProfileModifyNicknameViewModel;
import app.pelbebex.core.domain.session.FetchMeUseCase;
import app.pelbebex.core.domain.user.ModifyNicknameUseCase;
import app.pelbebex.core.domain.user.ObserveUserMeUseCase;

import javax.inject.Provider;
import androidx.lifecycle.SavedStateHandle;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;

/**
 * ProfileModifyNicknameViewModel 的工厂
 */
public final class ProfileModifyNicknameViewModel_Factory implements ViewModelAssistedFactory<ProfileModifyNicknameViewModel> {
    /**
     * Final and set only by the constructor, with get() called only in create. Field names do not
     * match their types: accountProvider, for one, supplies ModifyNicknameUseCase, and
     * useCaseProvider supplies FetchMeUseCase.
     */
    public final Provider<ObserveUserMeUseCase> repositoryProvider;
    public final Provider<ModifyNicknameUseCase> accountProvider;
    public final Provider<FetchMeUseCase> useCaseProvider;
    public final Provider<AlertViewDelegate> settingsProvider;

    public ProfileModifyNicknameViewModel_Factory(
            Provider<ObserveUserMeUseCase> repositoryProvider,
            Provider<ModifyNicknameUseCase> accountProvider,
            Provider<FetchMeUseCase> useCaseProvider,
            Provider<AlertViewDelegate> settingsProvider) {

        this.repositoryProvider = repositoryProvider;

        this.accountProvider = accountProvider;

        this.useCaseProvider = useCaseProvider;

        this.settingsProvider = settingsProvider;

    }

    /**
     * Unlike the point and photo factories, this one passes the SavedStateHandle argument on as the
     * fifth constructor argument; each call builds a new instance.
     */
    @Override
    public ProfileModifyNicknameViewModel create(SavedStateHandle arg0) {
        return new ProfileModifyNicknameViewModel(
                repositoryProvider.get(), accountProvider.get(), useCaseProvider.get(), settingsProvider.get(), arg0
        );
    }
}
