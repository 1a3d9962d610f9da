/*
 * Turns a search string into a contains-style pattern, runs three repository lookups with it
 * (users, groups, group labels) and bundles their lists into one result. Each lookup is a one-shot
 * flow that falls back to an empty list on error, so the returned flow always yields Success.
 */
package app.pelbebex.core.domain.chat

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.chat.entity.GroupEntity
import app.chat.entity.UserEntity
import app.pelbebex.core.data.db.model.MessageWithTransceiverAndGroupEntity
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

class GetSearchUserGroupMessageUseCase(
    private val chatRepository: DefaultChatRepository,
    dispatcher: CoroutineDispatcher,
) : FlowUseCase<String, GetSearchUserGroupMessageUseCase.FromFtsQueryResult>(
    coroutineDispatcher = dispatcher
) {
    data class FromFtsQueryResult(
        val usersSearch: List<UserEntity>,
        val groupSearch: List<GroupEntity>,
        val messageSearch: List<MessageWithTransceiverAndGroupEntity>,
    )

    override fun createFlow(parameters: String): Flow<Result2<FromFtsQueryResult>> {
        // Escape LIKE wildcards and the escape character itself
        val matchQuery = buildString {
            // Puts a backslash before every listed character, so 10%_x becomes 10\%\_x and a
            // literal backslash becomes two.
            parameters.forEach { char ->
                if (char in ESCAPED_CHARS) {
                    append('\\')
                }
                append(char)
            }
        }
        return remoteData(matchQuery)
    }

    fun remoteData(matchQuery: String): Flow<Result2.Success<FromFtsQueryResult>> {
        // The leading and trailing % make the escaped text match anywhere inside the searched
        // value.
        val searchPattern = "%$matchQuery%"
        val userFlow = flow { emit(chatRepository.searchUsers(matchPattern = searchPattern)) }
            .catch { emit(emptyList()) }
        val groupFlow = flow { emit(chatRepository.loadGroups(searchPattern = searchPattern)) }
            .catch { emit(emptyList()) }
        val messageFlow = flow { emit(chatRepository.loadGroupLabels(searchPattern = searchPattern)) }
            .catch { emit(emptyList()) }
        // combine waits until all three flows have emitted; since each emits exactly once, this
        // produces a single result.
        return combine(userFlow, groupFlow, messageFlow) { users, groups, messages ->
            Result2.Success(FromFtsQueryResult(usersSearch = users, groupSearch = groups, messageSearch = messages))
        }
    }

    companion object {
        private val ESCAPED_CHARS = listOf('%', '_', '\\')
    }
}
