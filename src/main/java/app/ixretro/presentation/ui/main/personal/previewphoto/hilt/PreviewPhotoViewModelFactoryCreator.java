/*
 * Builds a PreviewPhotoViewModel_Factory from five providers, passed on in order and left
 * unresolved until create runs. Names and types differ: accountProvider carries AlertViewDelegate,
 * repositoryProvider UploadAvatarUseCase, useCaseProvider SaveImageUseCase and settingsProvider
 * BarcodeUtil.
 */
package app.ixretro.presentation.ui.main.personal.previewphoto.hilt;

import android.app.Application;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.alerts.consumers.BarcodeUtil;
import app.pelbebex.core.domain.image.SaveImageUseCase;
import app.pelbebex.core.domain.user.UploadAvatarUseCase;
import javax.inject.Provider;

/**
 * 创建 PreviewPhotoViewModel_Factory
 */
public final class PreviewPhotoViewModelFactoryCreator {
    public static PreviewPhotoViewModel_Factory newInstance(
            Provider<Application> applicationProvider,
            Provider<AlertViewDelegate> accountProvider,
            Provider<UploadAvatarUseCase> repositoryProvider,
            Provider<SaveImageUseCase> useCaseProvider,
            Provider<BarcodeUtil> settingsProvider) {
        return new PreviewPhotoViewModel_Factory(
                applicationProvider, accountProvider, repositoryProvider, useCaseProvider, settingsProvider
        );
    }
}
