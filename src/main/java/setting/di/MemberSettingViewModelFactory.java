/*
 * Assembles MemberSettingViewModel from four stored providers plus the SavedStateHandle handed to
 * create. Providers are read only when create runs.
 */
package setting.di;

import app.ixretro.presentation.ui.main.chat.conversation.detail.setting.MemberSettingViewModel;
import app.pelbebex.core.domain.user.EditPersonalizedMemberNicknameUseCase;
import app.pelbebex.core.domain.user.ObserveUserUseCase;
import app.pelbebex.core.domain.user.UpdateUserNoteUseCase;
import app.ixretro.presentation.util.AlertViewDelegate;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class MemberSettingViewModelFactory implements ViewModelAssistedFactory<MemberSettingViewModel> {
    public final Provider<EditPersonalizedMemberNicknameUseCase> groupRepoProvider;
    public final Provider<ObserveUserUseCase> memberRepoProvider;
    public final Provider<AlertViewDelegate> settingsProvider;
    public final Provider<UpdateUserNoteUseCase> sessionRepoProvider;

    /**
     * Order is observe-user, update-note, edit-nickname, alert. The creator follows this order,
     * and create repeats it for the view model.
     */
    public MemberSettingViewModelFactory(Provider<ObserveUserUseCase> memberRepoProvider, Provider<UpdateUserNoteUseCase> sessionRepoProvider, Provider<EditPersonalizedMemberNicknameUseCase> groupRepoProvider, Provider<AlertViewDelegate> settingsProvider) {
        this.memberRepoProvider = memberRepoProvider;
        this.sessionRepoProvider = sessionRepoProvider;
        this.groupRepoProvider = groupRepoProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public MemberSettingViewModel create(SavedStateHandle savedStateHandle) {
        // Calls get on each provider per create call and passes the handle as the final argument.
        return new MemberSettingViewModel(this.memberRepoProvider.get(), this.sessionRepoProvider.get(), this.groupRepoProvider.get(), this.settingsProvider.get(), savedStateHandle);
    }
}
