/*
 * Stores five providers, one of them for the Application, and builds a fresh PreviewPhotoViewModel
 * from them on each create call.
 */
package app.ixretro.presentation.ui.main.personal.previewphoto.hilt;

import android.app.Application;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.alerts.consumers.BarcodeUtil;
import app.ixretro.presentation.ui.main.personal.previewphoto.PreviewPhotoViewModel;
import app.pelbebex.core.domain.image.SaveImageUseCase;
import app.pelbebex.core.domain.user.UploadAvatarUseCase;

import javax.inject.Provider;
import androidx.lifecycle.SavedStateHandle;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;

public final class PreviewPhotoViewModel_Factory implements ViewModelAssistedFactory<PreviewPhotoViewModel> {
    /**
     * applicationProvider comes first because the view model constructor call in create takes the
     * Application first, and the other four follow in field order.
     */
    public final Provider<Application> applicationProvider;
    public final Provider<AlertViewDelegate> accountProvider;
    public final Provider<UploadAvatarUseCase> repositoryProvider;
    public final Provider<SaveImageUseCase> useCaseProvider;
    public final Provider<BarcodeUtil> settingsProvider;

    public PreviewPhotoViewModel_Factory(
            Provider<Application> applicationProvider,
            Provider<AlertViewDelegate> accountProvider,
            Provider<UploadAvatarUseCase> repositoryProvider,
            Provider<SaveImageUseCase> useCaseProvider,
            Provider<BarcodeUtil> settingsProvider) {

        this.applicationProvider = applicationProvider;

        this.accountProvider = accountProvider;

        this.repositoryProvider = repositoryProvider;

        this.useCaseProvider = useCaseProvider;

        this.settingsProvider = settingsProvider;

    }


    /**
     * Every call reads all five providers again and builds a new view model. The SavedStateHandle
     * argument is not used, so no saved state reaches this view model through this factory.
     */
    @Override
    public PreviewPhotoViewModel create(SavedStateHandle arg0) {
        return new PreviewPhotoViewModel(
                applicationProvider.get(), accountProvider.get(), repositoryProvider.get(), useCaseProvider.get(), settingsProvider.get()
        );
    }
}
