/*
 * Keeps seven providers for a BuddyListViewModel. On each create call, it pulls one value from
 * every provider and builds a new view model with them plus the SavedStateHandle the lifecycle
 * library supplies. The constructor only stores the providers, so no dependency is resolved until
 * a view model is actually requested.
 */
package app.ixretro.friend.buddylist;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.chat.GetSearchUserGroupMessageUseCase;
import app.pelbebex.core.domain.chat.SyncBriefGroupsUseCase;
import app.pelbebex.core.domain.user.ObserveFriendsUseCase;
import app.pelbebex.core.domain.user.ObserveGroupsByTypeUseCase;
import app.pelbebex.core.domain.user.SyncContactsUseCase;
import app.pelbebex.prefs.AppPreferences;
import app.ixretro.presentation.ui.main.friend.BuddyListViewModel;

import javax.inject.Provider;
import androidx.lifecycle.SavedStateHandle;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;

public final class BuddyListViewModelFactory implements ViewModelAssistedFactory<BuddyListViewModel> {
    public final Provider<AlertViewDelegate> repoProvider;
    public final Provider<SyncBriefGroupsUseCase> sourceProvider;
    public final Provider<ObserveGroupsByTypeUseCase> serviceProvider;
    public final Provider<SyncContactsUseCase> profileProvider;
    public final Provider<ObserveFriendsUseCase> relationProvider;
    public final Provider<AppPreferences> cacheProvider;
    public final Provider<GetSearchUserGroupMessageUseCase> dataProvider;
    /**
     * Stores each provider in the field of the matching name; the parameter order here is the same
     * order create later uses when calling the view model constructor.
     */
    public BuddyListViewModelFactory(Provider<AlertViewDelegate> repoProvider2,
                                     Provider<SyncBriefGroupsUseCase> sourceProvider2,
                                     Provider<ObserveGroupsByTypeUseCase> serviceProvider2,
                                     Provider<SyncContactsUseCase> profileProvider2,
                                     Provider<ObserveFriendsUseCase> relationProvider2,
                                     Provider<AppPreferences> cacheProvider2,
                                     Provider<GetSearchUserGroupMessageUseCase> dataProvider2) {
        this.repoProvider = repoProvider2;
        this.sourceProvider = sourceProvider2;
        this.serviceProvider = serviceProvider2;
        this.profileProvider = profileProvider2;
        this.relationProvider = relationProvider2;
        this.cacheProvider = cacheProvider2;
        this.dataProvider = dataProvider2;
    }

    @Override
    public BuddyListViewModel create(SavedStateHandle stateHandle) {
        // Arguments go positionally in field declaration order, ending with stateHandle, which
        // lets the view model keep state across recreation. A change to the view model's parameter
        // order must be mirrored here, since several arguments are distinct use case types only by
        // their class.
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
