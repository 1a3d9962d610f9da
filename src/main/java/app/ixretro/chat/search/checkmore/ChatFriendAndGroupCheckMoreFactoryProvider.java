package app.ixretro.chat.search.checkmore;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;

public final class ChatFriendAndGroupCheckMoreFactoryProvider implements n.b.a {
    /**
     * Static entry point that only forwards both providers to the factory constructor; it adds no
     * caching of its own.
     */
    public static ChatFriendAndGroupCheckMoreViewModelFactory create(n.b.a<AlertViewDelegate> repoProvider, n.b.a<AddDirectGroupUseCase> storeProvider) {
        return new ChatFriendAndGroupCheckMoreViewModelFactory(repoProvider, storeProvider);
    }
}
