package app.ixretro.friend.detail.groupmember;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.pelbebex.core.domain.group.CheckGroupMemberContactableUseCase;
import app.pelbebex.core.domain.session.ObserveSessionUseCase;
import app.pelbebex.core.domain.user.ObserveUserUseCase;
import app.pelbebex.core.domain.user.SyncUserNoteUseCase;

public final class GroupMemberFactoryProvider implements n.b.a {
    /**
     * Argument order mirrors the factory constructor, with ObserveUserUseCase first and
     * AlertViewDelegate last.
     */
    public static GroupMemberViewModelFactory create(n.b.a<ObserveUserUseCase> groupRepoProvider, n.b.a<CheckGroupMemberContactableUseCase> memberProvider, n.b.a<AddDirectGroupUseCase> storeProvider, n.b.a<ObserveSessionUseCase> contactProvider, n.b.a<SyncUserNoteUseCase> sessionProvider, n.b.a<AlertViewDelegate> configProvider) {
        return new GroupMemberViewModelFactory(groupRepoProvider, memberProvider, storeProvider, contactProvider, sessionProvider, configProvider);
    }
}
