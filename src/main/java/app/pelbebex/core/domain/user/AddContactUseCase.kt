/*
 * Adds a contact by wrapping the string parameter in a PostUserContact request and emitting the
 * repository's result as the flow's only value. When that result is a Success, a contact sync is
 * collected to completion before the value moves downstream. Failures from the sync are logged,
 * never propagated.
 */
package app.pelbebex.core.domain.user

import app.chat.api.errors.ChatErrorLogger
import app.chat.api.errors.ChatFailure
import app.chat.api.errors.errorStatusOrNull
import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.request.PostUserContact
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.data.user.DefaultUserRepository
import app.logging.AppLogger
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

class AddContactUseCase(
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<String, ChatResponseEmpty>(dispatcher) {

    override fun createFlow(parameters: String): Flow<Result2<ChatResponseEmpty>> {
        return flow {
            val body = PostUserContact(parameters)
            emit(userRepository.addUserContact(body))
        }.onEach {
            // After a successful add, refresh contacts; sync errors are only logged
            if(it is Result2.Success) {
                // The sync is collected inside onEach, so the downstream collector sees the
                // Success only after the sync finishes or fails, and a slow sync delays the
                // result.
                userRepository.syncContacts()
                    .catch { ex ->
                        if(ex !is Exception) return@catch

                        // Only Exception subclasses reach these loggers. Other throwables end the
                        // handler early with no logging, and neither kind is rethrown.
                        ChatErrorLogger
                            .logOnChatApiFailure(ex)

                        // When errorStatusOrNull yields an UnexpectedFailure, its wrapped
                        // exception is also sent to AppLogger.
                        ex.errorStatusOrNull<ChatFailure.UnexpectedFailure>()
                            ?.let { unex ->
                                AppLogger.log(unex.exception)
                            }
                    }.collect()
            }
        }
    }
}
