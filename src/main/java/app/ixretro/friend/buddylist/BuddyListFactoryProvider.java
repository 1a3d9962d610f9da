/*
 * Static helper that assembles a BuddyListViewModelFactory from seven providers, forwarding each
 * one unopened in the same positional order the factory's constructor expects.
 */
package app.ixretro.friend.buddylist;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.chat.GetSearchUserGroupMessageUseCase;
import app.pelbebex.core.domain.chat.SyncBriefGroupsUseCase;
import app.pelbebex.core.domain.user.ObserveFriendsUseCase;
import app.pelbebex.core.domain.user.ObserveGroupsByTypeUseCase;
import app.pelbebex.core.domain.user.SyncContactsUseCase;
import app.pelbebex.prefs.AppPreferences;
import javax.inject.Provider;

public final class BuddyListFactoryProvider {
    public static BuddyListViewModelFactory create(Provider<AlertViewDelegate> repoProvider,
                                                   Provider<SyncBriefGroupsUseCase> sourceProvider,
                                                   Provider<ObserveGroupsByTypeUseCase> serviceProvider,
                                                   Provider<SyncContactsUseCase> profileProvider,
                                                   Provider<ObserveFriendsUseCase> relationProvider,
                                                   Provider<AppPreferences> cacheProvider,
                                                   Provider<GetSearchUserGroupMessageUseCase> dataProvider) {
        // No provider is resolved here; get is deferred until the factory's create call. Building
        // this factory therefore creates none of the use cases or the preferences object, and
        // swapping two arguments of the same kind would only be caught if their type parameters
        // differ.
        return new BuddyListViewModelFactory(repoProvider, sourceProvider, serviceProvider, profileProvider, relationProvider, cacheProvider, dataProvider);
    }
}
