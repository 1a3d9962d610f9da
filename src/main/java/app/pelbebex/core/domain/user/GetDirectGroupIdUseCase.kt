/*
 * Finds the group id of the one-to-one conversation with a given user. It scans every Single-type
 * conversation, fetches that conversation's group entries, and keeps the groupId of an entry whose
 * userId equals the friend's. The flow emits that id as a Success.
 */
package app.pelbebex.core.domain.user

import app.chat.entity.GroupType
import app.domain.FlowUseCase
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetDirectGroupIdUseCase(
    private val conversationRepository: DefaultConversationRepository,
    dispatcher: CoroutineDispatcher
): FlowUseCase<GetDirectGroupIdUseCase.Parameters, String>(dispatcher) {

    data class Parameters(
        val friendUserId: String
    )

    override fun createFlow(parameters: Parameters): Flow<Result2<String>> = flow {
        /**
         * Every match overwrites this variable, so when several conversations match, the last one
         * scanned wins.
         */
        var directGroupId: String? = null
        conversationRepository.fetchConversations()
            .filter { it.groupType == GroupType.Single }
            .forEach { conversationEntity ->
                conversationRepository
                    .fetchGroups(conversationId = conversationEntity.groupId)
                    .firstOrNull { it.userId == parameters.friendUserId }
                    ?.let { directGroupId = it.groupId }
            }

        emit(Result2.Success(directGroupId!!))
    }
}
