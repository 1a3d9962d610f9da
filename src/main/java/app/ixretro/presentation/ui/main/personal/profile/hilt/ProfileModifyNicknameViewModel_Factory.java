package app.ixretro.presentation.ui.main.personal.profile.hilt;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.ixretro.presentation.ui.main.personal.profile.ProfileModifyNicknameViewModel;
import app.pelbebex.core.domain.session.FetchMeUseCase;
import app.pelbebex.core.domain.user.ModifyNicknameUseCase;
import app.pelbebex.core.domain.user.ObserveUserMeUseCase;

import h.q.l0;

/**
 * ProfileModifyNicknameViewModel 的工厂
 */
public final class ProfileModifyNicknameViewModel_Factory implements h.n.a.b<ProfileModifyNicknameViewModel> {
    /**
     * The field names do not describe the held types; order must follow
     * ProfileModifyNicknameViewModel's constructor.
     */
    public final n.b.a<ObserveUserMeUseCase> repositoryProvider;
    public final n.b.a<ModifyNicknameUseCase> accountProvider;
    public final n.b.a<FetchMeUseCase> useCaseProvider;
    public final n.b.a<AlertViewDelegate> settingsProvider;

    public ProfileModifyNicknameViewModel_Factory(
            n.b.a<ObserveUserMeUseCase> repositoryProvider,
            n.b.a<ModifyNicknameUseCase> accountProvider,
            n.b.a<FetchMeUseCase> useCaseProvider,
            n.b.a<AlertViewDelegate> settingsProvider) {

        this.repositoryProvider = repositoryProvider;

        this.accountProvider = accountProvider;

        this.useCaseProvider = useCaseProvider;

        this.settingsProvider = settingsProvider;

    }

    /**
     * Unlike the point and photo factories, this one passes the l0 argument on as the fifth
     * constructor argument; each call builds a new instance.
     */
    @Override
    public ProfileModifyNicknameViewModel a(l0 arg0) {
        return new ProfileModifyNicknameViewModel(
                repositoryProvider.get(), accountProvider.get(), useCaseProvider.get(), settingsProvider.get(), arg0
        );
    }
}
