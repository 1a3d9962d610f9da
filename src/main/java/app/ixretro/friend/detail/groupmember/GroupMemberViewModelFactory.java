/*
 * Stores six providers and, each time create runs, resolves all of them and builds a new
 * GroupMemberViewModel together with the SavedStateHandle passed in. Nothing is fetched from a
 * provider until create is called.
 */
package app.ixretro.friend.detail.groupmember;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.pelbebex.core.domain.group.CheckGroupMemberContactableUseCase;
import app.pelbebex.core.domain.session.ObserveSessionUseCase;
import app.pelbebex.core.domain.user.ObserveUserUseCase;
import app.pelbebex.core.domain.user.SyncUserNoteUseCase;
import app.ixretro.presentation.ui.main.friend.detail.GroupMemberViewModel;

import javax.inject.Provider;
import androidx.lifecycle.SavedStateHandle;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;

public final class GroupMemberViewModelFactory implements ViewModelAssistedFactory<GroupMemberViewModel> {
    /**
     * Fields are declared in a different order from the constructor parameters; the assignments
     * and the create call follow the constructor order, not this one.
     */
    public final Provider<AlertViewDelegate> configProvider;
    public final Provider<CheckGroupMemberContactableUseCase> memberProvider;
    public final Provider<AddDirectGroupUseCase> storeProvider;
    public final Provider<ObserveSessionUseCase> contactProvider;
    public final Provider<SyncUserNoteUseCase> sessionProvider;
    public final Provider<ObserveUserUseCase> groupRepoProvider;
    public GroupMemberViewModelFactory(Provider<ObserveUserUseCase> groupRepoProvider2, Provider<CheckGroupMemberContactableUseCase> memberProvider2, Provider<AddDirectGroupUseCase> storeProvider2, Provider<ObserveSessionUseCase> contactProvider2, Provider<SyncUserNoteUseCase> sessionProvider2, Provider<AlertViewDelegate> configProvider2) {
        this.groupRepoProvider = groupRepoProvider2;
        this.memberProvider = memberProvider2;
        this.storeProvider = storeProvider2;
        this.contactProvider = contactProvider2;
        this.sessionProvider = sessionProvider2;
        this.configProvider = configProvider2;
    }
    @Override
    public GroupMemberViewModel create(SavedStateHandle stateHandle) {
        // Argument order is groupRepoProvider, memberProvider, storeProvider, contactProvider,
        // sessionProvider, configProvider, then stateHandle, mirroring the constructor parameters.
        // Changing the view model signature means updating this list to match, position by
        // position.
        return new GroupMemberViewModel(this.groupRepoProvider.get(), this.memberProvider.get(), this.storeProvider.get(), this.contactProvider.get(), this.sessionProvider.get(), this.configProvider.get(), stateHandle);
    }
}
