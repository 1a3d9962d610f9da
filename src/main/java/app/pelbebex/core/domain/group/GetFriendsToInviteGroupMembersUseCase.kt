/*
 * Builds a live list of contacts that can be invited to a group, together with the ids of the
 * group's current transceivers. Three repository flows are merged with combine, so nothing is
 * emitted until each has emitted once. After that, every new value from any of them produces a
 * fresh FetchResult wrapped in Success.
 */
package app.pelbebex.core.domain.group

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.chat.entity.BlacklistEntity
import app.chat.entity.TransceiverEntity
import app.chat.entity.UserEntity
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2 as Result
import app.result.Result2.Success
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetFriendsToInviteGroupMembersUseCase(
    private val userRepository: DefaultUserRepository,
    private val chatRepository: DefaultChatRepository,
    private val conversationRepository: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher,
) :
    FlowUseCase<String, GetFriendsToInviteGroupMembersUseCase.FetchResult>(coroutineDispatcher) {
    override fun execute(parameters: String): Flow<Result<FetchResult>> {
        val groupId = parameters
        // Friends whose ids appear in the first list are dropped. For contacts A, B and C with a
        // first list holding B, allFriends becomes A and C, while existsIdsMap lists the
        // transceiver ids unchanged.
        return combine(
            chatRepository.observeGroupMembers(groupId),
            conversationRepository.observeTransceivers(groupId),
            userRepository.observeContacts()
        ) { blacklist: List<BlacklistEntity>, existsMembers: List<TransceiverEntity>, allFriends: List<UserEntity> ->
            val allBlacklists = blacklist.map { it.userId }
            val allFriendsFiltered = allFriends.filter { allBlacklists.contains(it.userId).not() }
            val existsIdsMap = existsMembers.map { it.userId }
            Success(
                FetchResult(
                    allFriendsFiltered,
                    existsIdsMap
                )
            )
        }
    }

    data class FetchResult(
        val allFriends: List<UserEntity>,
        val existsIdsMap: List<String>
    )
}
