/*
 * Static helper that returns a new PhotoPreviewViewModelFactory holding both providers unresolved.
 */
package app.ixretro.chat.multipreview.di;

import app.pelbebex.core.domain.conversation.GetMessageImageSourceUseCase;

import app.alerts.consumers.BarcodeUtil;

import javax.inject.Provider;

/**
 * A factory for providing {@link PhotoPreviewViewModelFactory}.
 */
public final class PhotoPreviewViewModelFactoryProvider {

    public static PhotoPreviewViewModelFactory create(Provider<GetMessageImageSourceUseCase> repository, Provider<BarcodeUtil> analytics) {
        return new PhotoPreviewViewModelFactory(repository, analytics);
    }
}
