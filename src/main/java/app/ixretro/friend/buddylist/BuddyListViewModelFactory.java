package app.ixretro.friend.buddylist;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.chat.GetSearchUserGroupMessageUseCase;
import app.pelbebex.core.domain.chat.SyncBriefGroupsUseCase;
import app.pelbebex.core.domain.user.ObserveFriendsUseCase;
import app.pelbebex.core.domain.user.ObserveGroupsByTypeUseCase;
import app.pelbebex.core.domain.user.SyncContactsUseCase;
import app.pelbebex.prefs.AppPreferences;
import app.ixretro.presentation.ui.main.friend.BuddyListViewModel;

import h.q.l0;

/**
 * Holds one provider per view model dependency and resolves them only when a.
 */
public final class BuddyListViewModelFactory implements h.n.a.b<BuddyListViewModel> {
    public final n.b.a<AlertViewDelegate> repoProvider;
    public final n.b.a<SyncBriefGroupsUseCase> sourceProvider;
    public final n.b.a<ObserveGroupsByTypeUseCase> serviceProvider;
    public final n.b.a<SyncContactsUseCase> profileProvider;
    public final n.b.a<ObserveFriendsUseCase> relationProvider;
    public final n.b.a<AppPreferences> cacheProvider;
    public final n.b.a<GetSearchUserGroupMessageUseCase> dataProvider;
    public BuddyListViewModelFactory(n.b.a<AlertViewDelegate> repoProvider2,
                                     n.b.a<SyncBriefGroupsUseCase> sourceProvider2,
                                     n.b.a<ObserveGroupsByTypeUseCase> serviceProvider2,
                                     n.b.a<SyncContactsUseCase> profileProvider2,
                                     n.b.a<ObserveFriendsUseCase> relationProvider2,
                                     n.b.a<AppPreferences> cacheProvider2,
                                     n.b.a<GetSearchUserGroupMessageUseCase> dataProvider2) {
        this.repoProvider = repoProvider2;
        this.sourceProvider = sourceProvider2;
        this.serviceProvider = serviceProvider2;
        this.profileProvider = profileProvider2;
        this.relationProvider = relationProvider2;
        this.cacheProvider = cacheProvider2;
        this.dataProvider = dataProvider2;
    }

    /**
     * The order of arguments must match the BuddyListViewModel constructor. The state handle is
     * passed last, and each provider is read anew on every call.
     */
    @Override
    public BuddyListViewModel a(l0 stateHandle) {
        return new BuddyListViewModel(
                this.repoProvider.get(),
                this.sourceProvider.get(),
                this.serviceProvider.get(),
                this.profileProvider.get(),
                this.relationProvider.get(),
                this.cacheProvider.get(),
                this.dataProvider.get(),
                stateHandle
        );
    }
}
