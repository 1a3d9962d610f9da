/*
 * Finds or creates the direct (one-to-one) chat group with a contact. createFlow first searches
 * local single-type conversations with checkLocalDbHasGroupId. If a group is found, it is made
 * visible again and returned as an AddDirectGroup that holds only the group id. Otherwise
 * fetchGroup asks the chat repository to add the group. Either way the flow emits a single
 * Result2.
 */
package app.pelbebex.core.domain.chat

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.response.AddDirectGroup
import app.pelbebex.core.data.chat.ChatSyncRepository
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.chat.entity.GroupType
import app.chat.entity.TransceiverEntity
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class AddDirectGroupUseCase(
    private val sessionRepository: DefaultSessionRepository,
    private val chatRepository: DefaultChatRepository,
    private val conversationRepository: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<AddDirectGroupUseCase.Parameters, AddDirectGroup>(coroutineDispatcher) {

    data class Parameters(
        val contactId: String,
    )

    override fun createFlow(
        parameters: Parameters,
    ) = flow {
        emit(checkLocalDbHasGroupId(params = parameters))
    }.flatMapLatest { groupId ->
        if (groupId.isNullOrEmpty()) {
            flowOf(fetchGroup(params = parameters))
        } else {
            // Clears the hidden flag so an existing group shows up again before its id is
            // returned.
            chatRepository.updateGroup(groupId, ChatSyncRepository.GroupOptions(hidden = false), false)
            // Fields other than the group id are empty or zero because addDirectGroup is not
            // called in this branch.
            flowOf(
                Result2.Success(AddDirectGroup(groupId, "", 0, 0L, 0L))
            )
        }
    }

    suspend fun fetchGroup(
        params: Parameters,
    ): Result2<AddDirectGroup> = chatRepository.addDirectGroup(userId = params.contactId)


    suspend fun checkLocalDbHasGroupId(
        params: Parameters,
    ): String? {
        val (contactId) = params
        // Throws NullPointerException when no session is stored.
        val accountId = sessionRepository.getStoredSession()?.userId!!
        val itsMyself = accountId == contactId
        // For each single group, its members are collected, grouped by group id, and kept if the
        // contact is among them. For example, with contact = self, a group [self] is kept and a
        // group [self, other] is dropped.
        val localSingleGroups =
            conversationRepository.fetchConversations().filter { it.groupType == GroupType.Single }
        // A chat with oneself counts only if the group has that single member.
        val transceiverEntities = localSingleGroups.map { it.groupId }.fold(mutableListOf<TransceiverEntity>()) { acc, groupId ->
            acc.also { it += conversationRepository.fetchGroups(groupId) }
        }.groupBy { it.groupId }.filter { (_, v) ->
            v.map { it.userId }.contains(contactId)
        }.filter { (_, v) -> if (itsMyself) v.size == 1 else true }
        // groupBy keeps first-seen order, so the first matching conversation wins. With no match,
        // take(1) is empty and singleOrNull gives null.
        val group = transceiverEntities.keys.take(1).singleOrNull()
        return group
    }
}
