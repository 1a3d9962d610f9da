/*
 * Static builder for MemberSettingViewModelFactory from four providers. The instance get method
 * only throws.
 */
package setting.di;

import app.pelbebex.core.domain.user.EditPersonalizedMemberNicknameUseCase;
import app.pelbebex.core.domain.user.ObserveUserUseCase;
import app.pelbebex.core.domain.user.UpdateUserNoteUseCase;
import app.ixretro.presentation.util.AlertViewDelegate;

import javax.inject.Provider;

public final class MemberSettingViewModelFactoryCreator implements Provider<MemberSettingViewModelFactory> {
    /**
     * Forwards each provider in its own position without resolving any of them.
     */
    public static MemberSettingViewModelFactory create(Provider<ObserveUserUseCase> memberRepoProvider, Provider<UpdateUserNoteUseCase> sessionRepoProvider, Provider<EditPersonalizedMemberNicknameUseCase> groupRepoProvider, Provider<AlertViewDelegate> settingsProvider) {
        return new MemberSettingViewModelFactory(memberRepoProvider, sessionRepoProvider, groupRepoProvider, settingsProvider);
    }

    // Instances are built through the static create method.
    @Override
    public MemberSettingViewModelFactory get() {
        throw new UnsupportedOperationException();
    }
}
