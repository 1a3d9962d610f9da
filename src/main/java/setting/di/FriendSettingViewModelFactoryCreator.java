/*
 * Entry point for FriendSettingViewModelFactory. The static create builds one from seven
 * providers, while the instance get method throws UnsupportedOperationException.
 */
package setting.di;

import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase;
import app.pelbebex.core.domain.chatdetail.BlockMemberUseCase;
import app.pelbebex.core.domain.chatdetail.ObserveGroupMemberUseCase;
import app.pelbebex.core.domain.chatdetail.UnblockMemberUseCase;
import app.pelbebex.core.domain.user.GetDirectGroupIdUseCase;
import app.pelbebex.core.domain.user.RemoveContactUseCase;
import app.ixretro.presentation.util.AlertViewDelegate;

import javax.inject.Provider;

public final class FriendSettingViewModelFactoryCreator implements Provider<FriendSettingViewModelFactory> {
    /**
     * Forwards every provider unchanged and in the same position. All seven have different type
     * arguments, so swapping any two fails to compile. No provider is read here.
     */
    public static FriendSettingViewModelFactory create(Provider<DeleteGroupMessageUseCase> conversationRepoProvider, Provider<BlockMemberUseCase> friendRepoProvider, Provider<UnblockMemberUseCase> userRepoProvider, Provider<GetDirectGroupIdUseCase> groupRepoProvider, Provider<AlertViewDelegate> settingsProvider, Provider<RemoveContactUseCase> blockRepoProvider, Provider<ObserveGroupMemberUseCase> notificationRepoProvider) {
        return new FriendSettingViewModelFactory(conversationRepoProvider, friendRepoProvider, userRepoProvider, groupRepoProvider, settingsProvider, blockRepoProvider, notificationRepoProvider);
    }

    // Instances are built through the static create method.
    @Override
    public FriendSettingViewModelFactory get() {
        throw new UnsupportedOperationException();
    }
}
