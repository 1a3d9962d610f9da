/*
 * Static entry point that wraps three providers into an EmojiBottomSheetViewModelFactory, passing
 * them through unchanged and in the same order.
 */
package app.emoji.di;

import app.pelbebex.core.domain.conversation.ObserveMessageEmojisUseCase;
import app.pelbebex.core.domain.conversation.SyncMessageEmojisUseCase;

import app.messenger.presentation.widget.bottomsheet.emoji.mapper.EmojiAndUserEntityToEmojiBottomSheetItemMapper;

import javax.inject.Provider;

public final class EmojiBottomSheetViewModelFactoryProvider {
    public static EmojiBottomSheetViewModelFactory create(
            Provider<ObserveMessageEmojisUseCase> repositoryProvider,
            Provider<EmojiAndUserEntityToEmojiBottomSheetItemMapper> emojiStoreProvider,
            Provider<SyncMessageEmojisUseCase> trackerProvider
    ) {
        // Returns a new factory on every call and caches nothing; the providers are not invoked
        // until that factory's create() runs.
        return new EmojiBottomSheetViewModelFactory(
                repositoryProvider,
                emojiStoreProvider,
                trackerProvider
        );
    }
}
