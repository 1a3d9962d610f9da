/*
 * Assembles FriendSettingViewModel from seven stored providers and the SavedStateHandle given to
 * create. Providers are kept as passed and are read only inside create, so each view model
 * receives whatever they return at that moment.
 */
package setting.di;

import app.ixretro.presentation.ui.main.chat.conversation.detail.setting.FriendSettingViewModel;
import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase;
import app.pelbebex.core.domain.chatdetail.BlockMemberUseCase;
import app.pelbebex.core.domain.chatdetail.ObserveGroupMemberUseCase;
import app.pelbebex.core.domain.chatdetail.UnblockMemberUseCase;
import app.pelbebex.core.domain.user.GetDirectGroupIdUseCase;
import app.pelbebex.core.domain.user.RemoveContactUseCase;
import app.ixretro.presentation.util.AlertViewDelegate;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class FriendSettingViewModelFactory implements ViewModelAssistedFactory<FriendSettingViewModel> {
    public final Provider<RemoveContactUseCase> blockRepoProvider;
    public final Provider<DeleteGroupMessageUseCase> conversationRepoProvider;
    public final Provider<BlockMemberUseCase> friendRepoProvider;
    public final Provider<GetDirectGroupIdUseCase> groupRepoProvider;
    public final Provider<ObserveGroupMemberUseCase> notificationRepoProvider;
    public final Provider<AlertViewDelegate> settingsProvider;
    public final Provider<UnblockMemberUseCase> userRepoProvider;

    /**
     * Parameter order is delete-message, block, unblock, direct-group-id, alert, remove-contact,
     * observe-member. This differs from the field declaration order, and both the creator and
     * create follow the parameter order.
     */
    public FriendSettingViewModelFactory(Provider<DeleteGroupMessageUseCase> conversationRepoProvider, Provider<BlockMemberUseCase> friendRepoProvider, Provider<UnblockMemberUseCase> userRepoProvider, Provider<GetDirectGroupIdUseCase> groupRepoProvider, Provider<AlertViewDelegate> settingsProvider, Provider<RemoveContactUseCase> blockRepoProvider, Provider<ObserveGroupMemberUseCase> notificationRepoProvider) {
        this.conversationRepoProvider = conversationRepoProvider;
        this.friendRepoProvider = friendRepoProvider;
        this.userRepoProvider = userRepoProvider;
        this.groupRepoProvider = groupRepoProvider;
        this.settingsProvider = settingsProvider;
        this.blockRepoProvider = blockRepoProvider;
        this.notificationRepoProvider = notificationRepoProvider;
    }

    @Override
    public FriendSettingViewModel create(SavedStateHandle savedStateHandle) {
        // Reads each of the seven providers once per call, in constructor-parameter order, and
        // passes the handle last.
        return new FriendSettingViewModel(this.conversationRepoProvider.get(), this.friendRepoProvider.get(), this.userRepoProvider.get(), this.groupRepoProvider.get(), this.settingsProvider.get(), this.blockRepoProvider.get(), this.notificationRepoProvider.get(), savedStateHandle);
    }
}
