/*
 * Static helper building a GroupMemberViewModelFactory from six providers, handed on untouched in
 * the order the factory constructor lists them.
 */
package app.ixretro.friend.detail.groupmember;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.pelbebex.core.domain.group.CheckGroupMemberContactableUseCase;
import app.pelbebex.core.domain.session.ObserveSessionUseCase;
import app.pelbebex.core.domain.user.ObserveUserUseCase;
import app.pelbebex.core.domain.user.SyncUserNoteUseCase;
import javax.inject.Provider;

public final class GroupMemberFactoryProvider {
    public static GroupMemberViewModelFactory create(Provider<ObserveUserUseCase> groupRepoProvider, Provider<CheckGroupMemberContactableUseCase> memberProvider, Provider<AddDirectGroupUseCase> storeProvider, Provider<ObserveSessionUseCase> contactProvider, Provider<SyncUserNoteUseCase> sessionProvider, Provider<AlertViewDelegate> configProvider) {
        // The order starts with the ObserveUserUseCase provider and ends with the
        // AlertViewDelegate provider, matching the constructor rather than the factory's field
        // declaration order.
        return new GroupMemberViewModelFactory(groupRepoProvider, memberProvider, storeProvider, contactProvider, sessionProvider, configProvider);
    }
}
