/*
 * Static builder for ChatDetailViewModelFactory: create() forwards its nine providers unchanged
 * and in the same order to the factory's constructor. The class implements the raw Provider type
 * only in form, since get() throws.
 */
package app.ixretro.chat.detail.direct;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.chat.UpdateGroupUseCase;
import app.pelbebex.core.domain.chatdetail.BlockMemberUseCase;
import app.pelbebex.core.domain.chatdetail.ObserveGroupMemberUseCase;
import app.pelbebex.core.domain.chatdetail.SyncGroupMemberUseCase;
import app.pelbebex.core.domain.chatdetail.UnblockMemberUseCase;
import app.pelbebex.core.domain.conversation.ObserveGroupUseCase;
import app.pelbebex.core.domain.session.ObserveSessionUseCase;
import app.pelbebex.core.domain.user.SyncUserNoteUseCase;

import javax.inject.Provider;

public final class ChatDetailViewModelCreator implements Provider {
  /**
   * No provider's get() is called here, so no use case is built until the factory creates a view
   * model.
   */
  public static ChatDetailViewModelFactory create(Provider<ObserveSessionUseCase> observeSessionUseCaseProvider,
      Provider<ObserveGroupMemberUseCase> observeGroupMemberUseCaseProvider,
      Provider<SyncGroupMemberUseCase> syncGroupMemberUseCaseProvider,
      Provider<SyncUserNoteUseCase> syncUserNoteUseCaseProvider,
      Provider<ObserveGroupUseCase> observeGroupUseCaseProvider,
      Provider<BlockMemberUseCase> blockMemberUseCaseProvider,
      Provider<UnblockMemberUseCase> unblockMemberUseCaseProvider,
      Provider<UpdateGroupUseCase> updateGroupUseCaseProvider,
      Provider<AlertViewDelegate> viewInteractionDelegateProvider) {
    // Argument order mirrors the factory constructor; because each provider has a distinct type
    // parameter, a swapped argument fails to compile.
    return new ChatDetailViewModelFactory(observeSessionUseCaseProvider, observeGroupMemberUseCaseProvider,
        syncGroupMemberUseCaseProvider, syncUserNoteUseCaseProvider, observeGroupUseCaseProvider,
        blockMemberUseCaseProvider, unblockMemberUseCaseProvider, updateGroupUseCaseProvider,
        viewInteractionDelegateProvider);
  }

  // Instances are only built through create(); get() has no implementation.
  @Override
  public Object get() {
    throw new AbstractMethodError();
  }
}
