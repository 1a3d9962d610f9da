/*
 * Runs a group-scoped text search through the conversation repository and returns the matching
 * message rows as a flow that emits once. The query is first turned into a LIKE pattern, and any
 * failure during the fetch becomes an empty list, so callers always receive a Success.
 */
package app.pelbebex.core.domain.conversation

import app.domain.FlowUseCase
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.pelbebex.core.data.db.model.MessageWithTransceiverEntity
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class GetSearchMessageWithGroupUseCase(
    private val conversationRepo: DefaultConversationRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<GetSearchMessageWithGroupUseCase.Params, List<MessageWithTransceiverEntity>>(dispatcher) {

    override fun createFlow(parameters: Params): Flow<Result2<List<MessageWithTransceiverEntity>>> {
        return buildRemoteData(parameters)
    }

    private fun buildRemoteData(parameters: Params): Flow<Result2.Success<List<MessageWithTransceiverEntity>>> {
        // Wrap the query in LIKE wildcards, escaping the wildcard characters it contains
        val query = buildString {
            append('%')
            // Each wildcard character is prefixed with a backslash so it matches literally, e.g.
            // the query 50%_a becomes %50\%\_a%.
            parameters.query.forEach { ch ->
                if (ch in LIKE_ESCAPE_CHARS) append('\\')
                append(ch)
            }
            append('%')
        }
        return flow { emit(conversationRepo.fetchMembers(parameters.groupId, query)) }
            .catch {
                emit(emptyList())
            }
            .map { data -> Result2.Success(data) }
    }

    data class Params(val groupId: String, val query: String)

    companion object {
        /**
         * Backslash is included so a user-typed backslash is escaped itself instead of escaping
         * the next character.
         */
        private val LIKE_ESCAPE_CHARS = arrayOf('%', '_', '\\')
    }

}
