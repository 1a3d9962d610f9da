package app.pelbebex.core.data.conversation

import app.cache.UserProfileCache
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.Message
import app.pelbebex.core.data.db.dao.MessageDao
import app.result.Result2 as Result
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toSet

internal class DefaultConversationRepository(
    private val messageRemote: UserProfileCache,
    private val apiClient: APIClient ,
    private val messageSender: MessageSender,
    private val sessionDao: SessionDao,
    private val groupDao: GroupDao,
    private val messageDao: MessageDao,
    private val chatSender: ChatSender,
    private val conversationStore: ConversationStore,
    private val contactStore: ContactStore,
) : ConversationRepository {


    override suspend fun syncGroupMessages(
        groupId: String,
        since: Long?,
        lastId: String?,
        filter: MessageFilterType?,
        limit: Int?,
    ): Result<List<Message>> {
        val sessionEntity = sessionDao.getCurrentSession()
            ?: throw IllegalArgumentException("missing current session entity (shouldn't happen)")
        // Throws IllegalArgumentException when the group is not stored locally, before any network
        // call.
        val groupEntity = requireNotNull(groupDao.groupWithGroupId(groupId))

        val result = chatRepository.getGroupMessages(
            groupId,
            since = since,
            lastId = lastId,
            filter = filter?.filterKey,
            count = limit,
        )
        if (result is Result.Error) {
            return result
        }

        // Only the Error branch returns above, so any other non-Success result fails this cast
        // with a ClassCastException outside the try block.
        val response = (result as Result.Success<ChatResponse<List<Message>>>).data.data

        // A null payload is returned as an empty success, with no profile refresh and no write.
        if (response.isNullOrEmpty()) {
            return Result.Success(response ?: emptyList())
        }

        // Gather the users referenced by the fetched messages and refresh their profiles
        val messageFlow = response.asFlow()
        // Collecting into a set removes duplicates, so each profile is requested once even when a
        // user appears in many messages.
        val remoteUserIds = flow {
            messageFlow.collect { message ->
                emit(message.userId)
                emit(message.targetIdOrDefault)
            }
        }.toSet()
        // Profiles are refreshed before mapping, because the transceiver lookups below read from
        // the same cache.
        messageRemote.processUsersProfile(groupId, remoteUserIds.toList())

        return try {
            val userIdToTransceiverId = mutableMapOf<String, Long>()

            // All messages are mapped before any database write, so a failure while mapping
            // inserts nothing and returns Result.Error.
            val messages = response.map { message ->
                processOnReceivedMessageBeforeInsert(sessionEntity.userId, groupEntity.groupType, message)

                // Caches transceiver ids per user id for this sync, so a user seen as both sender
                // and target costs one lookup. Example: three messages from one sender to one
                // target make two lookups, not six.
                val transceiverId = userIdToTransceiverId.getOrPut(message.userId) {
                    messageRemote.getTransceiverId(groupId, message.userId)
                }

                val myTargetId = message.targetIdOrDefault
                val targetTransceiverId = userIdToTransceiverId.getOrPut(myTargetId) {
                    messageRemote.getTransceiverId(groupId, myTargetId)
                }

                messageSender.map(
                    MessageSender.MessageMapInput(
                        message = message,
                        ownerId = sessionEntity.userId,
                        transceiverId = transceiverId,
                        targetTransceiverId = targetTransceiverId,
                        creator = null,
                        groupType = groupEntity.groupType,
                        readMessageId = groupEntity.lastReadMessageId,
                    )
                )
            }

            messageDao.insertOrUpdateEntities(messages)

            // Runs only after the batch insert succeeds, so each entity is already stored when the
            // post-insert step sees it.
            messages.forEach { entity ->
                processOnReceivedMessageAfterInsert(
                    entity,
                )
            }

            Result.Success(response)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.Error(e)
        }
    }
}
