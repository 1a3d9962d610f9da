/*
 * Static entry point that wraps the five providers into a new MultiPreviewViewModelFactory without
 * resolving any of them.
 */
package app.ixretro.chat.multipreview.di;

import android.app.Application;

import app.pelbebex.core.domain.conversation.GetMessageImageSourceUseCase;
import app.pelbebex.core.domain.conversation.ObserveGroupImageMessagesUseCase;

import app.pelbebex.core.domain.image.SaveImageUseCase;

import app.chat.conversation.mapper.MemberItemMapper;

import javax.inject.Provider;

/**
 * A factory for providing {@link MultiPreviewViewModelFactory}.
 */
public final class MultiPreviewViewModelFactoryProvider {

    /**
     * Only stores the providers. Nothing is fetched until the returned factory's create is called,
     * so a failing dependency surfaces then, not here.
     */
    public static MultiPreviewViewModelFactory create(Provider<Application> application, Provider<ObserveGroupImageMessagesUseCase> chatRepository, Provider<MemberItemMapper> searchRepository, Provider<GetMessageImageSourceUseCase> mediaRepository, Provider<SaveImageUseCase> messageRepository) {
        return new MultiPreviewViewModelFactory(application, chatRepository, searchRepository, mediaRepository, messageRepository);
    }
}
