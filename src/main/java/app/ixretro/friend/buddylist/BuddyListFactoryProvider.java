package app.ixretro.friend.buddylist;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.chat.GetSearchUserGroupMessageUseCase;
import app.pelbebex.core.domain.chat.SyncBriefGroupsUseCase;
import app.pelbebex.core.domain.user.ObserveFriendsUseCase;
import app.pelbebex.core.domain.user.ObserveGroupsByTypeUseCase;
import app.pelbebex.core.domain.user.SyncContactsUseCase;
import app.pelbebex.prefs.AppPreferences;

public final class BuddyListFactoryProvider implements n.b.a {
    /**
     * The parameter order here must match the factory constructor. Swapping two providers of
     * different types fails to compile, but the order is otherwise purely positional.
     */
    public static BuddyListViewModelFactory create(n.b.a<AlertViewDelegate> repoProvider,
                                                   n.b.a<SyncBriefGroupsUseCase> sourceProvider,
                                                   n.b.a<ObserveGroupsByTypeUseCase> serviceProvider,
                                                   n.b.a<SyncContactsUseCase> profileProvider,
                                                   n.b.a<ObserveFriendsUseCase> relationProvider,
                                                   n.b.a<AppPreferences> cacheProvider,
                                                   n.b.a<GetSearchUserGroupMessageUseCase> dataProvider) {
        return new BuddyListViewModelFactory(repoProvider, sourceProvider, serviceProvider, profileProvider, relationProvider, cacheProvider, dataProvider);
    }
}
