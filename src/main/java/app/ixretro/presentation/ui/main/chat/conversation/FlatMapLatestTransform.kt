/*
 * Passes the group's last-viewed-messages sync stream to a collector and inspects each error along
 * the way without changing it. Every Result2 reaches the collector unchanged. On an error the
 * exception is logged, and then its cause chain is walked twice. The first walk logs the wrapped
 * exception of the first unexpected failure. The second shows the first connection failure through
 * the view model and logs it as a warning.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import app.alerts.consumers.provideGeneralAlertConsumer
import app.chat.api.errors.ChatErrorLogger
import app.chat.api.errors.ChatFailure
import app.chat.entity.MessageEntity
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.conversation.SyncLastViewedMessagesUseCase
import app.logging.AppLogger
import app.result.Result2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach

class FlatMapLatestTransform(
    private val viewModel: ConversationViewModel,
    private val syncLastViewedMessagesUseCase: SyncLastViewedMessagesUseCase,
    private val groupId: String
) {

    suspend operator fun invoke(
        collector: FlowCollector<Result2<ListWithToken<MessageEntity>>>,
        scrolledToBottom: Boolean
    ) {

        // Each call runs the use case again with the same group id.
        val flowParams = SyncLastViewedMessagesUseCase.Params(groupId)

        val flow = syncLastViewedMessagesUseCase(flowParams)
            .onEach { result ->
                when (result) {
                    is Result2.Success -> Unit
                    is Result2.Error -> {
                        ChatErrorLogger.logOnChatApiFailure(result.exception)

                        // Log the first unexpected failure found in the cause chain
                        run loop@{
                            var cause: Throwable? = result.exception
                            // Walks outward through cause links and stops at the first match
                            // through return@loop, so deeper matches are ignored. For example, an
                            // IOException caused by ChatApiException(UnexpectedFailure) logs only
                            // that inner failure's exception.
                            while (cause != null) {
                                if (cause is ChatApiException &&
                                    cause.errorStatus is ChatFailure.UnexpectedFailure
                                ) {
                                    val errorStatus =
                                        (cause as ChatApiException).errorStatus
                                    AppLogger.logError((errorStatus as ChatFailure.UnexpectedFailure).exception)
                                    return@loop
                                }
                                cause = cause.cause
                            }
                        }
                        // Report the first connection failure found in the cause chain
                        run loop@{
                            var cause: Throwable? = result.exception
                            // Runs independently of the walk above, so a chain that holds both
                            // kinds of failure both logs the unexpected one and shows the
                            // connection one.
                            while (cause != null) {
                                if (cause is ChatApiException
                                    && cause.errorStatus is ChatFailure.ConnectionFailure) {
                                    val errorStatus = cause.errorStatus

                                    viewModel.viewInteractionDelegate
                                        .showConnectionFailure(
                                            errorStatus as ChatFailure.ConnectionFailure,
                                            provideGeneralAlertConsumer(syncLastViewedMessagesUseCase)
                                        )

                                    AppLogger.logWarning(errorStatus.message)
                                    return@loop
                                }
                                cause = cause.cause
                            }
                        }
                    }
                }
            }

        // Suspends until the sync flow completes or the collector is cancelled. The onEach checks
        // run before each value reaches the collector.
        collector.emitAll(flow)
    }
}
