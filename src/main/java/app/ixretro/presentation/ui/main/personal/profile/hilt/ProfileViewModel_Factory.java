package app.ixretro.presentation.ui.main.personal.profile.hilt;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.ixretro.presentation.ui.main.personal.profile.ProfileViewModel;
import app.pelbebex.core.domain.register.GetRegisterInfoUseCase;
import app.pelbebex.core.domain.user.ObserveUserMeUseCase;
import app.pelbebex.core.domain.user.UploadAvatarUseCase;

import h.q.l0;

/**
 * ProfileViewModel 的工厂
 */
public final class ProfileViewModel_Factory implements h.n.a.b<ProfileViewModel> {
    /**
     * Constructor order, not field names, ties each provider to its ProfileViewModel parameter.
     */
    public final n.b.a<ObserveUserMeUseCase> repositoryProvider;
    public final n.b.a<UploadAvatarUseCase> accountProvider;
    public final n.b.a<GetRegisterInfoUseCase> useCaseProvider;
    public final n.b.a<AlertViewDelegate> settingsProvider;

    public ProfileViewModel_Factory(
            n.b.a<ObserveUserMeUseCase> repositoryProvider,
            n.b.a<UploadAvatarUseCase> accountProvider,
            n.b.a<GetRegisterInfoUseCase> useCaseProvider,
            n.b.a<AlertViewDelegate> settingsProvider) {

        this.repositoryProvider = repositoryProvider;

        this.accountProvider = accountProvider;

        this.useCaseProvider = useCaseProvider;

        this.settingsProvider = settingsProvider;

    }


    /**
     * Builds a new ProfileViewModel per call and passes arg0 last; every provider's get() runs on
     * each call.
     */
    @Override
    public ProfileViewModel a(l0 arg0) {
        return new ProfileViewModel(
                repositoryProvider.get(), accountProvider.get(), useCaseProvider.get(), settingsProvider.get(), arg0
        );
    }
}
