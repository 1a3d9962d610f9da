package app.ixretro.friend.detail.groupmember;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.pelbebex.core.domain.group.CheckGroupMemberContactableUseCase;
import app.pelbebex.core.domain.session.ObserveSessionUseCase;
import app.pelbebex.core.domain.user.ObserveUserUseCase;
import app.pelbebex.core.domain.user.SyncUserNoteUseCase;
import app.ixretro.presentation.ui.main.friend.detail.GroupMemberViewModel;

import h.q.l0;

public final class GroupMemberViewModelFactory implements h.n.a.b<GroupMemberViewModel> {
    public final n.b.a<AlertViewDelegate> configProvider;
    public final n.b.a<CheckGroupMemberContactableUseCase> memberProvider;
    public final n.b.a<AddDirectGroupUseCase> storeProvider;
    public final n.b.a<ObserveSessionUseCase> contactProvider;
    public final n.b.a<SyncUserNoteUseCase> sessionProvider;
    public final n.b.a<ObserveUserUseCase> groupRepoProvider;
    /**
     * The parameter order differs from the field order. ObserveUserUseCase comes first and
     * AlertViewDelegate last, matching the GroupMemberViewModel constructor.
     */
    public GroupMemberViewModelFactory(n.b.a<ObserveUserUseCase> groupRepoProvider2, n.b.a<CheckGroupMemberContactableUseCase> memberProvider2, n.b.a<AddDirectGroupUseCase> storeProvider2, n.b.a<ObserveSessionUseCase> contactProvider2, n.b.a<SyncUserNoteUseCase> sessionProvider2, n.b.a<AlertViewDelegate> configProvider2) {
        this.groupRepoProvider = groupRepoProvider2;
        this.memberProvider = memberProvider2;
        this.storeProvider = storeProvider2;
        this.contactProvider = contactProvider2;
        this.sessionProvider = sessionProvider2;
        this.configProvider = configProvider2;
    }
    /**
     * Arguments are passed in constructor order, with the state handle last. The providers are
     * read on every call.
     */
    @Override
    public GroupMemberViewModel a(l0 stateHandle) {
        return new GroupMemberViewModel(this.groupRepoProvider.get(), this.memberProvider.get(), this.storeProvider.get(), this.contactProvider.get(), this.sessionProvider.get(), this.configProvider.get(), stateHandle);
    }
}
