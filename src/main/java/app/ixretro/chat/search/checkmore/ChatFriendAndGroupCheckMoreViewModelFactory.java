package app.ixretro.chat.search.checkmore;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.ixretro.presentation.ui.main.chat.search.ChatFriendAndGroupCheckMoreViewModel;

import h.q.l0;

public final class ChatFriendAndGroupCheckMoreViewModelFactory implements h.n.a.b<ChatFriendAndGroupCheckMoreViewModel> {
    public final n.b.a<AlertViewDelegate> repoProvider;
    public final n.b.a<AddDirectGroupUseCase> storeProvider;

    public ChatFriendAndGroupCheckMoreViewModelFactory(n.b.a<AlertViewDelegate> repoProvider2, n.b.a<AddDirectGroupUseCase> storeProvider2) {
        this.repoProvider = repoProvider2;
        this.storeProvider = storeProvider2;
    }

    /**
     * The handle is not passed on; each call pulls a fresh value from both providers, so the view
     * model gets whatever scope those bindings give.
     */
    @Override
    public ChatFriendAndGroupCheckMoreViewModel a(l0 handle) {
        return new ChatFriendAndGroupCheckMoreViewModel(this.repoProvider.get(), this.storeProvider.get());
    }
}
