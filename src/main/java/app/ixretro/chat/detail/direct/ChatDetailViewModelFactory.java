/*
 * Builds ChatDetailViewModel instances through ViewModelAssistedFactory, where the
 * SavedStateHandle is the per-call argument. The constructor stores nine providers, and each
 * create() call pulls one object from each and adds the handle it receives. Holding providers
 * rather than instances means dependencies are resolved per view model, so whether two view models
 * share a use case depends on how each provider is scoped.
 */
package app.ixretro.chat.detail.direct;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.ixretro.presentation.ui.main.chat.conversation.detail.direct.ChatDetailViewModel;
import app.pelbebex.core.domain.chat.UpdateGroupUseCase;
import app.pelbebex.core.domain.chatdetail.BlockMemberUseCase;
import app.pelbebex.core.domain.chatdetail.ObserveGroupMemberUseCase;
import app.pelbebex.core.domain.chatdetail.SyncGroupMemberUseCase;
import app.pelbebex.core.domain.chatdetail.UnblockMemberUseCase;
import app.pelbebex.core.domain.conversation.ObserveGroupUseCase;
import app.pelbebex.core.domain.session.ObserveSessionUseCase;
import app.pelbebex.core.domain.user.SyncUserNoteUseCase;

import javax.inject.Provider;

public final class ChatDetailViewModelFactory implements ViewModelAssistedFactory<ChatDetailViewModel> {
  /**
   * Each field is a provider, not the dependency; its get() runs once per create() call.
   */
  public final Provider<ObserveSessionUseCase> observeSessionUseCaseProvider;

  public final Provider<ObserveGroupMemberUseCase> observeGroupMemberUseCaseProvider;

  public final Provider<SyncGroupMemberUseCase> syncGroupMemberUseCaseProvider;

  public final Provider<SyncUserNoteUseCase> syncUserNoteUseCaseProvider;

  public final Provider<ObserveGroupUseCase> observeGroupUseCaseProvider;

  public final Provider<BlockMemberUseCase> blockMemberUseCaseProvider;

  public final Provider<UnblockMemberUseCase> unblockMemberUseCaseProvider;

  public final Provider<UpdateGroupUseCase> updateGroupUseCaseProvider;

  public final Provider<AlertViewDelegate> viewInteractionDelegateProvider;

  /**
   * Only stores the providers; nothing is resolved here, and a null provider surfaces as a
   * NullPointerException at the first create().
   */
  public ChatDetailViewModelFactory(Provider<ObserveSessionUseCase> observeSessionUseCaseProvider,
      Provider<ObserveGroupMemberUseCase> observeGroupMemberUseCaseProvider,
      Provider<SyncGroupMemberUseCase> syncGroupMemberUseCaseProvider,
      Provider<SyncUserNoteUseCase> syncUserNoteUseCaseProvider,
      Provider<ObserveGroupUseCase> observeGroupUseCaseProvider,
      Provider<BlockMemberUseCase> blockMemberUseCaseProvider,
      Provider<UnblockMemberUseCase> unblockMemberUseCaseProvider,
      Provider<UpdateGroupUseCase> updateGroupUseCaseProvider,
      Provider<AlertViewDelegate> viewInteractionDelegateProvider) {
    // Field order matches parameter order, which is also the order create() reads them.
    this.observeSessionUseCaseProvider = observeSessionUseCaseProvider;
    this.observeGroupMemberUseCaseProvider = observeGroupMemberUseCaseProvider;
    this.syncGroupMemberUseCaseProvider = syncGroupMemberUseCaseProvider;
    this.syncUserNoteUseCaseProvider = syncUserNoteUseCaseProvider;
    this.observeGroupUseCaseProvider = observeGroupUseCaseProvider;
    this.blockMemberUseCaseProvider = blockMemberUseCaseProvider;
    this.unblockMemberUseCaseProvider = unblockMemberUseCaseProvider;
    this.updateGroupUseCaseProvider = updateGroupUseCaseProvider;
    this.viewInteractionDelegateProvider = viewInteractionDelegateProvider;
  }

  /**
   * The handle is passed through as given, without a null check.
   */
  @Override
  public ChatDetailViewModel create(SavedStateHandle savedStateHandle) {
    // Java evaluates arguments left to right, so the providers are called in this order; the list
    // must match the view model constructor: eight use cases, then AlertViewDelegate, then the
    // handle.
    return new ChatDetailViewModel(observeSessionUseCaseProvider.get(), observeGroupMemberUseCaseProvider.get(),
        syncGroupMemberUseCaseProvider.get(), syncUserNoteUseCaseProvider.get(), observeGroupUseCaseProvider.get(),
        blockMemberUseCaseProvider.get(), unblockMemberUseCaseProvider.get(), updateGroupUseCaseProvider.get(),
        viewInteractionDelegateProvider.get(), savedStateHandle);
  }
}
