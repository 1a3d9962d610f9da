package app.ixretro.presentation.ui.main.chat.conversation

import app.result.Result2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import app.pelbebex.core.domain.conversation.SendMessageUseCase

/**
 * Removes the job stored for the sent message's primary id
 */
public class RemoveSentMessageHandler(
  private val primaryId: Ref.ObjectRef<Long?>
) {
  /**
   * Removes the job stored for the sent message's primary id
   */
  public suspend fun FlowCollector<Result2<SendMessageUseCase.Result>>.createErrorHandler(cause: Throwable?):
      Unit {
  // Nothing is removed if no Sending result ever set the primary id, because the id stays null;
  // this runs on both error and normal completion.
  primaryId.element?.let { ConversationViewModel.pendingJobs.remove(it) }
  }
}
