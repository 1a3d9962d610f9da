package app.emoji.di;

import app.pelbebex.core.domain.conversation.ObserveMessageEmojisUseCase;
import app.pelbebex.core.domain.conversation.SyncMessageEmojisUseCase;

import app.ixretro.presentation.widget.bottomsheet.emoji.mapper.EmojiBottomSheetItemMapper;

import javax.inject.Provider;

public final class EmojiBottomSheetViewModelFactoryProvider {
    /**
     * Static entry that only forwards the three providers, in the same order, to the factory
     * constructor.
     */
    public static EmojiBottomSheetViewModelFactory create(
            Provider<ObserveMessageEmojisUseCase> repositoryProvider,
            Provider<EmojiBottomSheetItemMapper> emojiStoreProvider,
            Provider<SyncMessageEmojisUseCase> trackerProvider
    ) {
        return new EmojiBottomSheetViewModelFactory(
                repositoryProvider,
                emojiStoreProvider,
                trackerProvider
        );
    }
}
