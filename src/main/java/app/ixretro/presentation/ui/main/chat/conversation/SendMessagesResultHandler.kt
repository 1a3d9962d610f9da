package app.ixretro.presentation.ui.main.chat.conversation

import timber.log.Timber
import app.pelbebex.core.data.api.exception.ChatApiException
import app.result.Result2
import app.result.SingleEvent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import app.chat.api.errors.ChatFailure
import app.chat.api.errors.logOnChatApiFailure
import app.pelbebex.core.domain.conversation.SendMessageUseCase
import app.alerts.consumers.provideGeneralAlertConsumer

/**
 * Handles each result emitted while sending messages
 */
public class SendMessagesResultHandler(
  private val viewModel: ConversationViewModel,
  private val sent: Ref.BooleanRef,
  private val primaryId: Ref.ObjectRef<Long?>,
  private val job: Ref.ObjectRef<Job?>,
  private val parameters: SendMessageUseCase.Parameters
) {
  /**
   * Handles each result emitted while sending messages
   */
  public suspend operator fun invoke(it: Result2<SendMessageUseCase.Result>): Unit {
    when(it) {
      is Result2.Success -> {
        val data = it.data
        when(data) {
          is SendMessageUseCase.Result.Sending -> {
            // Marks that a send has started; the sent flag and primary id are shared refs read
            // outside this handler.
            sent.element = true
            viewModel.copyState.value = SingleEvent(Unit)
            // Updating primary Id
            primaryId.element = data.groupId
            // Keep the sending job until the flow completes
            ConversationViewModel.jobs[data.groupId] = requireNotNull(job.element)
            // The copy event and expand happen on every Sending result, not just the first.
            viewModel.setViewMode(ConversationViewModel.ViewMode.Expanded)
            // Clear quote if parameter.quoteId is not null
            when(parameters) {
              is SendMessageUseCase.Parameters.Text -> when {
                  // Only text parameters carry a quote; other parameter kinds leave the quote
                  // untouched.
                  parameters.quoteId != null ->  viewModel.clearQuoteId()
              }
              else ->  Unit
            }
          }
          else -> Unit
        }
      }
      is Result2.Error -> {
        // The cause chain is walked twice, once for a silent failure and once for an alert, so one
        // error can trigger both paths.
        val exception = it.exception
        // The first chat API failure of each kind in the cause chain is handled
        generateSequence<Throwable>(exception) { throwable -> throwable.cause }
          .filterIsInstance<ChatApiException>()
          .firstOrNull { apiException -> apiException.failure is ChatFailure.Silent }
          ?.let { apiException -> Timber.e((apiException.failure as ChatFailure.Silent).details) }
        // Logging runs between the two searches, whatever failures are found.
        exception.logOnChatApiFailure()
        generateSequence<Throwable>(exception) { throwable -> throwable.cause }
          .filterIsInstance<ChatApiException>()
          .firstOrNull { apiException -> apiException.failure is ChatFailure.Alert }
          ?.let { apiException ->
            viewModel.viewInteractionDelegate.showError(
              apiException.failure as ChatFailure.Alert,
              provideGeneralAlertConsumer(viewModel.sendMessageUseCase)
            )
            // Only the first alert failure in the chain is shown to the user.
            Timber.d(apiException.failure.message)
          }
      }
    }
  }
}
