package app.ixretro.presentation.ui.main.personal.previewphoto.hilt;

import android.app.Application;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.alerts.consumers.BarcodeUtil;
import app.ixretro.presentation.ui.main.personal.previewphoto.PreviewPhotoViewModel;
import app.pelbebex.core.domain.image.SaveImageUseCase;
import app.pelbebex.core.domain.user.UploadAvatarUseCase;

import h.q.l0;

/**
 * Constructor and field order must match PreviewPhotoViewModel's five parameters; the field names
 * do not describe the types they hold.
 */
public final class PreviewPhotoViewModel_Factory implements h.n.a.b<PreviewPhotoViewModel> {
    public final n.b.a<Application> applicationProvider;
    public final n.b.a<AlertViewDelegate> accountProvider;
    public final n.b.a<UploadAvatarUseCase> repositoryProvider;
    public final n.b.a<SaveImageUseCase> useCaseProvider;
    public final n.b.a<BarcodeUtil> settingsProvider;

    public PreviewPhotoViewModel_Factory(
            n.b.a<Application> applicationProvider,
            n.b.a<AlertViewDelegate> accountProvider,
            n.b.a<UploadAvatarUseCase> repositoryProvider,
            n.b.a<SaveImageUseCase> useCaseProvider,
            n.b.a<BarcodeUtil> settingsProvider) {

        this.applicationProvider = applicationProvider;

        this.accountProvider = accountProvider;

        this.repositoryProvider = repositoryProvider;

        this.useCaseProvider = useCaseProvider;

        this.settingsProvider = settingsProvider;

    }


    /**
     * Every call creates a fresh view model with a fresh get() from each provider; arg0 is
     * ignored.
     */
    @Override
    public PreviewPhotoViewModel a(l0 arg0) {
        return new PreviewPhotoViewModel(
                applicationProvider.get(), accountProvider.get(), repositoryProvider.get(), useCaseProvider.get(), settingsProvider.get()
        );
    }
}
