/*
 * Creates GroupDetailViewModel instances through ViewModelAssistedFactory. The constructor keeps
 * ten providers; each create() call draws one object from every provider, in field order, and
 * appends the SavedStateHandle it was given as the last constructor argument. Because providers
 * are kept instead of instances, each view model gets whatever its providers hand out at that
 * moment, shared or fresh according to their scoping.
 */
package app.ixretro.chat.detail.group;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.mapper.UserRoleToGroupPermissionItemsMapper;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupDetailViewModel;
import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase;
import app.pelbebex.core.domain.chat.SyncGroupAdminlistAndBlacklistUseCase;
import app.pelbebex.core.domain.chat.SyncGroupsUseCase;
import app.pelbebex.core.domain.chat.UpdateGroupUseCase;
import app.pelbebex.core.domain.chatdetail.ObserveGroupMembersUseCase;
import app.pelbebex.core.domain.chatdetail.SyncGroupMembersUseCase;
import app.pelbebex.core.domain.conversation.ObserveGroupUseCase;
import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase;

import javax.inject.Provider;

public final class GroupDetailViewModelFactory implements ViewModelAssistedFactory<GroupDetailViewModel> {
  /**
   * Every field is a provider; create() calls get() on each exactly once per view model.
   */
  public final Provider<AlertViewDelegate> viewInteractionDelegateProvider;

  public final Provider<ObserveGroupUseCase> observeGroupUseCaseProvider;

  public final Provider<SyncGroupsUseCase> syncGroupsUseCaseProvider;

  public final Provider<SyncGroupMembersUseCase> syncGroupMembersUseCaseProvider;

  public final Provider<SyncGroupAdminlistAndBlacklistUseCase> syncGroupAdminlistAndBlacklistUseCaseProvider;

  public final Provider<ObserveGroupMembersUseCase> observeGroupMembersUseCaseProvider;

  public final Provider<UpdateGroupUseCase> updateGroupUseCaseProvider;

  public final Provider<ObserveUserRoleInGroupUseCase> observeUserRoleInGroupUseCaseProvider;

  public final Provider<DeleteGroupMessageUseCase> deleteGroupMessageUseCaseProvider;

  /**
   * Supplies the mapper the view model receives alongside the use cases, as its tenth argument.
   */
  public final Provider<UserRoleToGroupPermissionItemsMapper> userRoleToGroupPermissionItemsMapperProvider;

  /**
   * Only assigns the providers; a null provider is not caught here but at the first create() call,
   * as a NullPointerException.
   */
  public GroupDetailViewModelFactory(Provider<AlertViewDelegate> viewInteractionDelegateProvider,
      Provider<ObserveGroupUseCase> observeGroupUseCaseProvider,
      Provider<SyncGroupsUseCase> syncGroupsUseCaseProvider,
      Provider<SyncGroupMembersUseCase> syncGroupMembersUseCaseProvider,
      Provider<SyncGroupAdminlistAndBlacklistUseCase> syncGroupAdminlistAndBlacklistUseCaseProvider,
      Provider<ObserveGroupMembersUseCase> observeGroupMembersUseCaseProvider,
      Provider<UpdateGroupUseCase> updateGroupUseCaseProvider,
      Provider<ObserveUserRoleInGroupUseCase> observeUserRoleInGroupUseCaseProvider,
      Provider<DeleteGroupMessageUseCase> deleteGroupMessageUseCaseProvider,
      Provider<UserRoleToGroupPermissionItemsMapper> userRoleToGroupPermissionItemsMapperProvider) {
    // Assignments follow parameter order, which is also the order create() reads the fields.
    this.viewInteractionDelegateProvider = viewInteractionDelegateProvider;
    this.observeGroupUseCaseProvider = observeGroupUseCaseProvider;
    this.syncGroupsUseCaseProvider = syncGroupsUseCaseProvider;
    this.syncGroupMembersUseCaseProvider = syncGroupMembersUseCaseProvider;
    this.syncGroupAdminlistAndBlacklistUseCaseProvider = syncGroupAdminlistAndBlacklistUseCaseProvider;
    this.observeGroupMembersUseCaseProvider = observeGroupMembersUseCaseProvider;
    this.updateGroupUseCaseProvider = updateGroupUseCaseProvider;
    this.observeUserRoleInGroupUseCaseProvider = observeUserRoleInGroupUseCaseProvider;
    this.deleteGroupMessageUseCaseProvider = deleteGroupMessageUseCaseProvider;
    this.userRoleToGroupPermissionItemsMapperProvider = userRoleToGroupPermissionItemsMapperProvider;
  }

  /**
   * The handle is forwarded unchanged; the factory neither reads nor checks it.
   */
  @Override
  public GroupDetailViewModel create(SavedStateHandle savedStateHandle) {
    // Arguments are evaluated left to right, so providers are called in this order; it must match
    // GroupDetailViewModel's parameter list, with the alert delegate first and the handle last.
    return new GroupDetailViewModel(viewInteractionDelegateProvider.get(), observeGroupUseCaseProvider.get(),
        syncGroupsUseCaseProvider.get(), syncGroupMembersUseCaseProvider.get(),
        syncGroupAdminlistAndBlacklistUseCaseProvider.get(), observeGroupMembersUseCaseProvider.get(),
        updateGroupUseCaseProvider.get(), observeUserRoleInGroupUseCaseProvider.get(),
        deleteGroupMessageUseCaseProvider.get(), userRoleToGroupPermissionItemsMapperProvider.get(),
        savedStateHandle);
  }
}
