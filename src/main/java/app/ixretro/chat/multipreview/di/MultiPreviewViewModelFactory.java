/*
 * Builds a MultiPreviewViewModel from five injected providers and a SavedStateHandle. The
 * providers are stored at construction and resolved only when create runs. Field names do not
 * match their types; each field is used by its declared type.
 */
package app.ixretro.chat.multipreview.di;

import android.app.Application;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;

import androidx.lifecycle.SavedStateHandle;

import app.pelbebex.core.domain.conversation.GetMessageImageSourceUseCase;
import app.pelbebex.core.domain.conversation.ObserveGroupImageMessagesUseCase;

import app.pelbebex.core.domain.image.SaveImageUseCase;

import app.ixretro.presentation.ui.main.chat.conversation.multipreview.MultiPreviewViewModel;

import app.chat.conversation.mapper.MemberItemMapper;

import javax.inject.Provider;

public final class MultiPreviewViewModelFactory implements ViewModelAssistedFactory<MultiPreviewViewModel> {
    public final Provider<Application> application;
    /**
     * Supplies ObserveGroupImageMessagesUseCase, despite the field name.
     */
    public final Provider<ObserveGroupImageMessagesUseCase> chatRepository;
    public final Provider<MemberItemMapper> searchRepository;
    public final Provider<GetMessageImageSourceUseCase> mediaRepository;
    public final Provider<SaveImageUseCase> messageRepository;

    public MultiPreviewViewModelFactory(Provider<Application> application, Provider<ObserveGroupImageMessagesUseCase> chatRepository, Provider<MemberItemMapper> searchRepository, Provider<GetMessageImageSourceUseCase> mediaRepository, Provider<SaveImageUseCase> messageRepository) {
        this.application = application;
        this.chatRepository = chatRepository;
        this.searchRepository = searchRepository;
        this.mediaRepository = mediaRepository;
        this.messageRepository = messageRepository;
    }

    @Override
    public MultiPreviewViewModel create(SavedStateHandle handle) {
        // Calls get() on every provider at creation time and passes the results in constructor
        // order, with the handle last.
        return new MultiPreviewViewModel(application.get(), chatRepository.get(), searchRepository.get(), mediaRepository.get(), messageRepository.get(), handle);
    }
}
