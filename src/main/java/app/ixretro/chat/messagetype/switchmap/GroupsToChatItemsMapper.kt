package app.ixretro.chat.messagetype.switchmap

import android.content.Context
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.pelbebex.core.data.db.entity.EventMessageEntityData
import app.chat.entity.GroupEntity
import app.chat.entity.GroupType
import app.chat.entity.MessageType
import app.pelbebex.core.data.db.model.MessageWithTransceiverAndTargetTransceiverEntity
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.domain.chat.ObserveGroupsUseCase
import app.ui.res.AppStrings
import app.chat.list.ChatItem
import kotlinx.datetime.LocalDateTime

class GroupsToChatItemsMapper(
    private val context: Context,
    conversationRepo: DefaultConversationRepository,
    private val sessionRepository: DefaultSessionRepository
) {

    suspend fun map(list: List<ObserveGroupsUseCase.ObserveGroupsResponse>): List<ChatItem> =
        list.map { item ->
            val (relation, failureMessage) = item
            val (groupEntity, lastMessage) = relation
            // A missing last message counts as not deleted, and the fallback to the group's update
            // time then rests on the null creation time.
            val isLocalDeleted = lastMessage?.message?.localDeleted ?: false
            ChatItem(
                chatId = groupEntity.groupId,
                avatar = groupEntity.avatarThumbnail,
                lastMessage = getLastMessage(
                    context, isLocalDeleted, relation.message, groupEntity
                ),
                title = groupEntity.title,
                time = selectAvatar(
                    isLocalDeleted, lastMessage?.message?.createdAt, groupEntity.updateAt
                ),
                isMute = groupEntity.isMuted,
                groupMember = groupEntity.memberCount,
                unReadMessageCount = groupEntity.unreadMessageCount,
                isGroup = groupEntity.groupType == GroupType.Multiple,
                draftMessage = groupEntity.draftMessage,
                isSendError = failureMessage != null,
                isTimedMessage = groupEntity.deleteAt != null
            )
        }

    // Uses the group's update time when the last message is deleted locally or missing.
    fun selectAvatar(
        isLocalDeleted: Boolean, createdAt: LocalDateTime?, updateAt: LocalDateTime?
    ): LocalDateTime? = if (isLocalDeleted || createdAt == null) updateAt else createdAt

    /**
     * Builds the preview text for an Event message from its event type, the sender's display name
     * and, for some types, the content or the target's name.
     */
    suspend fun toEventName(
        it: MessageWithTransceiverAndTargetTransceiverEntity
    ): String {
        val identity = it.transceiver.displayName
        return when (it.message.extra.eventData.eventType) {
            // UNKNOWN events yield an empty preview rather than a formatted string.
            EventMessageEntityData.EventType.UNKNOWN -> ""
            EventMessageEntityData.EventType.CREATE_GROUP ->
                context.getString(AppStrings.event_create_group, identity, it.message.content)

            EventMessageEntityData.EventType.RENAME_GROUP ->
                context.getString(AppStrings.event_rename_group, identity, it.message.content)

            EventMessageEntityData.EventType.DISBAND_GROUP ->
                context.getString(AppStrings.event_disband_group, identity)

            // A missing target transceiver passes null as the format argument, which renders as
            // the text "null".
            EventMessageEntityData.EventType.GROUP_ADMIN_INVITE ->
                context.getString(
                    AppStrings.event_group_admin_invite, identity, it.targetTransceiver?.displayName
                )

            EventMessageEntityData.EventType.GROUP_INVITE ->
                context.getString(
                    AppStrings.event_group_invite, identity, it.targetTransceiver?.displayName
                )

            EventMessageEntityData.EventType.GROUP_JOIN ->
                context.getString(AppStrings.event_group_join, identity)

            EventMessageEntityData.EventType.GROUP_LEAVE ->
                context.getString(AppStrings.event_group_leave, identity)

            EventMessageEntityData.EventType.UNSEND_MESSAGE -> {
                val session = sessionRepository.getStoredSession()

                // A null stored session never matches, so an unsent event with no session falls to
                // the wording that names the sender.
                if (session?.userId == it.transceiver.userId) {
                    context.getString(AppStrings.event_unsend_message_by_me)
                } else {
                    // The name is filled in by String.format rather than by getString's format
                    // arguments, so the resource must carry its own placeholder.
                    String.format(context.getString(AppStrings.event_unsend_message), identity)
                }
            }

            EventMessageEntityData.EventType.COMMUNITY_CREATE ->
                context.getString(AppStrings.event_community_create, identity)
        }
    }

    suspend fun getLastMessage(
        context: Context,
        isLocalDeleted: Boolean,
        message: MessageWithTransceiverAndTargetTransceiverEntity?,
        groupEntity: GroupEntity
    ) = if (isLocalDeleted) "" else message?.let {
        when (it.message.messageType) {
            // Single chats show the bare content, while Multiple chats prefix the sender's display
            // name so the speaker can be told apart.
            MessageType.Text -> when (groupEntity.groupType) {
                GroupType.Single -> it.message.content
                GroupType.Multiple -> "${it.transceiver.displayName}：${it.message.content}"
            }

            MessageType.Voice -> when (groupEntity.groupType) {
                GroupType.Single -> context.getString(AppStrings.last_message_voice)
                // Voice uses a space after the name, while Text, Location and CommonFile use a
                // full-width colon.
                GroupType.Multiple -> "${it.transceiver.displayName} ${context.getString(AppStrings.last_message_voice)}"
            }

            MessageType.Location -> when (groupEntity.groupType) {
                GroupType.Single -> context.getString(AppStrings.last_message_location)
                GroupType.Multiple -> "${it.transceiver.displayName}：${context.getString(AppStrings.last_message_location)}"
            }

            MessageType.CommonFile -> when (groupEntity.groupType) {
                GroupType.Single -> context.getString(AppStrings.last_message_file)
                GroupType.Multiple -> "${it.transceiver.displayName}：${context.getString(AppStrings.last_message_file)}"
            }

            MessageType.Event -> toEventName(it)
        }
    } ?: ""

}
