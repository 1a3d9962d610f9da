/*
 * Static builder for GroupDetailViewModelFactory: create() passes its ten providers, untouched and
 * in order, to the factory constructor. The class implements raw Provider only in form, because
 * get() throws.
 */
package app.ixretro.chat.detail.group;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.mapper.UserRoleToGroupPermissionItemsMapper;
import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase;
import app.pelbebex.core.domain.chat.SyncGroupAdminlistAndBlacklistUseCase;
import app.pelbebex.core.domain.chat.SyncGroupsUseCase;
import app.pelbebex.core.domain.chat.UpdateGroupUseCase;
import app.pelbebex.core.domain.chatdetail.ObserveGroupMembersUseCase;
import app.pelbebex.core.domain.chatdetail.SyncGroupMembersUseCase;
import app.pelbebex.core.domain.conversation.ObserveGroupUseCase;
import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase;

import javax.inject.Provider;

public final class GroupDetailViewModelCreator implements Provider {
  /**
   * The alert delegate comes first here and the role-to-permission mapper comes last; callers must
   * follow this order.
   */
  public static GroupDetailViewModelFactory create(Provider<AlertViewDelegate> viewInteractionDelegateProvider,
      Provider<ObserveGroupUseCase> observeGroupUseCaseProvider,
      Provider<SyncGroupsUseCase> syncGroupsUseCaseProvider,
      Provider<SyncGroupMembersUseCase> syncGroupMembersUseCaseProvider,
      Provider<SyncGroupAdminlistAndBlacklistUseCase> syncGroupAdminlistAndBlacklistUseCaseProvider,
      Provider<ObserveGroupMembersUseCase> observeGroupMembersUseCaseProvider,
      Provider<UpdateGroupUseCase> updateGroupUseCaseProvider,
      Provider<ObserveUserRoleInGroupUseCase> observeUserRoleInGroupUseCaseProvider,
      Provider<DeleteGroupMessageUseCase> deleteGroupMessageUseCaseProvider,
      Provider<UserRoleToGroupPermissionItemsMapper> userRoleToGroupPermissionItemsMapperProvider) {
    // Nothing is resolved yet; each provider is kept for the factory to call when a view model is
    // created. Distinct type parameters make a misordered argument a compile error.
    return new GroupDetailViewModelFactory(viewInteractionDelegateProvider, observeGroupUseCaseProvider,
        syncGroupsUseCaseProvider, syncGroupMembersUseCaseProvider, syncGroupAdminlistAndBlacklistUseCaseProvider,
        observeGroupMembersUseCaseProvider, updateGroupUseCaseProvider, observeUserRoleInGroupUseCaseProvider,
        deleteGroupMessageUseCaseProvider, userRoleToGroupPermissionItemsMapperProvider);
  }

  // Instances are only built through create(); get() has no implementation.
  @Override
  public Object get() {
    throw new AbstractMethodError();
  }
}
