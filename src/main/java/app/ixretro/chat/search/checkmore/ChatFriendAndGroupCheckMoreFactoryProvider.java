/*
 * Static entry point that builds a ChatFriendAndGroupCheckMoreViewModelFactory from two providers,
 * passing them on in the same order without calling get on either.
 */
package app.ixretro.chat.search.checkmore;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import javax.inject.Provider;

public final class ChatFriendAndGroupCheckMoreFactoryProvider {
    public static ChatFriendAndGroupCheckMoreViewModelFactory create(Provider<AlertViewDelegate> repoProvider, Provider<AddDirectGroupUseCase> storeProvider) {
        return new ChatFriendAndGroupCheckMoreViewModelFactory(repoProvider, storeProvider);
    }
}
