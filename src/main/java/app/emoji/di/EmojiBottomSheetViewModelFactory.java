/*
 * Builds EmojiBottomSheetViewModel instances for a SavedStateHandle, holding one Provider per
 * constructor dependency. Each create() call asks every provider once and passes the results, in
 * constructor order, along with the handle. Whether get() returns a new or a shared instance
 * depends on how each provider is bound.
 */
package app.emoji.di;

import app.ixretro.presentation.widget.bottomsheet.emoji.EmojiBottomSheetViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;

import androidx.lifecycle.SavedStateHandle;

import app.pelbebex.core.domain.conversation.ObserveMessageEmojisUseCase;
import app.pelbebex.core.domain.conversation.SyncMessageEmojisUseCase;

import app.messenger.presentation.widget.bottomsheet.emoji.mapper.EmojiAndUserEntityToEmojiBottomSheetItemMapper;

import javax.inject.Provider;

public final class EmojiBottomSheetViewModelFactory implements ViewModelAssistedFactory<EmojiBottomSheetViewModel> {
    public final Provider<ObserveMessageEmojisUseCase> repositoryProvider;
    public final Provider<EmojiAndUserEntityToEmojiBottomSheetItemMapper> emojiStoreProvider;
    public final Provider<SyncMessageEmojisUseCase> trackerProvider;

    /**
     * Only stores the providers; no dependency is resolved until create() runs.
     */
    public EmojiBottomSheetViewModelFactory(
            Provider<ObserveMessageEmojisUseCase> repositoryProvider,
            Provider<EmojiAndUserEntityToEmojiBottomSheetItemMapper> emojiStoreProvider,
            Provider<SyncMessageEmojisUseCase> trackerProvider
    ) {
        this.repositoryProvider = repositoryProvider;
        this.emojiStoreProvider = emojiStoreProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public EmojiBottomSheetViewModel create(SavedStateHandle handle) {
        // Argument order must match the view model's constructor: observe use case, mapper, sync
        // use case, then the handle.
        return new EmojiBottomSheetViewModel(
                this.repositoryProvider.get(),
                this.emojiStoreProvider.get(),
                this.trackerProvider.get(),
                handle
        );
    }
}
