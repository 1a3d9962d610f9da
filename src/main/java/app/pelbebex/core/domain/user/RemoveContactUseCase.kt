/*
 * Removes a contact through the repository and emits that call's result as the flow's only value.
 * When the result is a success, a contact sync is started and collected to completion before the
 * value goes downstream, so the emission waits for the sync to finish. Errors from the sync are
 * caught and not rethrown, so a failed sync never turns a successful removal into a failure.
 * Caught errors that are Exceptions are also logged.
 */
package app.pelbebex.core.domain.user

import app.chat.api.errors.ChatErrorLogger
import app.chat.api.errors.ChatFailure
import app.domain.FlowUseCase
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.data.user.DefaultUserRepository
import app.logging.AppLogger
import app.result.Result2
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

class RemoveContactUseCase @Inject constructor(
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher,
) : FlowUseCase<RemoveContactUseCase.Parameters, Boolean>(dispatcher) {

    override fun createFlow(parameters: Parameters): Flow<Result2<Boolean>> =
        flow<Result2<Boolean>> {
            emit(userRepository.removeContact(parameters.contactId))
        }
            .onEach {
                // Only a successful removal triggers the sync. Any other result passes through
                // unchanged, with no sync.
                if (it is Result2.Success) {
                    userRepository
                        .syncContacts().catch { throwable ->
                            if (throwable is Exception) {
                                ChatErrorLogger.logOnChatApiFailure(
                                    exception = throwable,
                                )
                                // walk the exception and its causes for an unexpected chat API failure
                                var cause: Throwable? = throwable
                                // For example, a wrapper exception whose cause is a
                                // ChatApiException with an UnexpectedFailure status gets past the
                                // wrapper on the first pass. On the second pass it logs that
                                // failure's inner exception and stops.
                                while (cause != null) {
                                    when (cause) {
                                        is ChatApiException -> {
                                            val errorStatus = cause.errorStatus
                                            when (errorStatus) {
                                                is ChatFailure.UnexpectedFailure -> {
                                                    val exception = errorStatus.exception
                                                    AppLogger.log(throwable = exception)
                                                    // Stopping at the first UnexpectedFailure means at
                                                    // most one inner exception is logged for each sync
                                                    // error.
                                                    break
                                                }
                                                else -> {}
                                            }
                                        }
                                    }
                                    // The loop ends once the chain reaches a throwable with no
                                    // cause.
                                    cause = cause.cause
                                }
                            }
                        }.collect()
                }
            }

    data class Parameters(val contactId: String)

}
