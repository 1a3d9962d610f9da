/*
 * Builds a PhotoPreviewViewModel from two providers and a SavedStateHandle, resolving the
 * providers only when create is called.
 */
package app.ixretro.chat.multipreview.di;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;

import androidx.lifecycle.SavedStateHandle;

import app.pelbebex.core.domain.conversation.GetMessageImageSourceUseCase;

import app.ixretro.presentation.ui.main.chat.conversation.multipreview.PhotoPreviewViewModel;

import app.alerts.consumers.BarcodeUtil;

import javax.inject.Provider;

public final class PhotoPreviewViewModelFactory implements ViewModelAssistedFactory<PhotoPreviewViewModel> {
    public final Provider<GetMessageImageSourceUseCase> repository;
    /**
     * Supplies a BarcodeUtil; the field name does not describe its type.
     */
    public final Provider<BarcodeUtil> analytics;

    public PhotoPreviewViewModelFactory(Provider<GetMessageImageSourceUseCase> repository, Provider<BarcodeUtil> analytics) {
        this.repository = repository;
        this.analytics = analytics;
    }

    @Override
    public PhotoPreviewViewModel create(SavedStateHandle handle) {
        // Arguments are passed in the order repository, analytics, handle, which matches the view
        // model's constructor.
        return new PhotoPreviewViewModel(repository.get(), analytics.get(), handle);
    }
}
