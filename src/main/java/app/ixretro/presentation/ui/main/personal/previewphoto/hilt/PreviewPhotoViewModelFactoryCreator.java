package app.ixretro.presentation.ui.main.personal.previewphoto.hilt;

import android.app.Application;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.alerts.consumers.BarcodeUtil;
import app.pelbebex.core.domain.image.SaveImageUseCase;
import app.pelbebex.core.domain.user.UploadAvatarUseCase;

/**
 * 创建 PreviewPhotoViewModel_Factory
 */
public final class PreviewPhotoViewModelFactoryCreator implements n.b.a {
    /**
     * Wraps the five providers without resolving any of them; arguments go through in the same
     * order.
     */
    public static PreviewPhotoViewModel_Factory newInstance(
            n.b.a<Application> applicationProvider,
            n.b.a<AlertViewDelegate> accountProvider,
            n.b.a<UploadAvatarUseCase> repositoryProvider,
            n.b.a<SaveImageUseCase> useCaseProvider,
            n.b.a<BarcodeUtil> settingsProvider) {
        return new PreviewPhotoViewModel_Factory(
                applicationProvider, accountProvider, repositoryProvider, useCaseProvider, settingsProvider
        );
    }
}
