/*
 * Turns each observed group response into a ChatItem row for the chat list. map splits each
 * response into the group relation and a failure message, then derives the preview text through
 * getLastMessage and the shown time through selectAvatar. For system events, getLastMessage defers
 * to toEventName, which reads the stored session to tell the user's own unsent messages from
 * others'. A locally deleted last message blanks the preview and makes the time fall back to the
 * group's update time.
 */
package app.ixretro.chat.messagetype.switchmap

import android.content.Context
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.chat.entity.GroupEventType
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

    suspend fun map(list: List<ObserveGroupsUseCase.Response>): List<ChatItem> =
        list.map { item ->
            val (relation, failureMessage) = item
            val (groupEntity, lastMessage) = relation
            // A null last message counts as not deleted, so getLastMessage's null handling gives
            // the empty preview instead.
            val isLocalDeleted = lastMessage?.message?.localDeleted ?: false
            // isGroup is true only for GroupType.Multiple, and writtenOff is true whenever
            // deleteAt is set.
            ChatItem(
                id = groupEntity.groupId,
                photoUrl = groupEntity.avatarThumbnail,
                lastMessage = getLastMessage(
                    context, isLocalDeleted, relation.message, groupEntity
                ),
                title = groupEntity.title,
                time = selectAvatar(
                    isLocalDeleted, lastMessage?.message?.createAt, groupEntity.updateAt
                ),
                isMute = groupEntity.muted,
                memberCount = groupEntity.memberCount,
                unreadMessageCount = groupEntity.unreadMessageCount,
                isGroup = groupEntity.groupType == GroupType.Multiple,
                draftMessage = groupEntity.draftMessage,
                hasFailure = failureMessage != null,
                writtenOff = groupEntity.deleteAt != null
            )
        }

    // Uses the group's update time when the last message is deleted locally or missing.
    fun selectAvatar(
        isLocalDeleted: Boolean, createdAt: LocalDateTime?, updateAt: LocalDateTime
    ): LocalDateTime = if (isLocalDeleted || createdAt == null) updateAt else createdAt

    /**
     * The sender's display name is always the first format argument, and creation and rename
     * events add the message content as the second.
     */
    suspend fun toEventName(
        it: MessageWithTransceiverAndTargetTransceiverEntity
    ): String {
        val identity = it.transceiver.displayName
        return when (it.message.extra.systemEvent.eventType) {
            GroupEventType.UNKNOWN -> ""
            GroupEventType.GROUP_CREATED ->
                context.getString(AppStrings.event_create_group, identity, it.message.content)

            GroupEventType.GROUP_DISPLAY_NAME_CHANGED ->
                context.getString(AppStrings.event_rename_group, identity, it.message.content)

            GroupEventType.GROUP_INVITED_MEMBER ->
                context.getString(
                    AppStrings.event_group_invite, identity, it.targetTransceiver?.displayName
                )

            GroupEventType.GROUP_MEMBER_JOINED ->
                context.getString(AppStrings.event_group_join, identity)

            GroupEventType.GROUP_MEMBER_LEFT ->
                context.getString(AppStrings.event_group_leave, identity)

            GroupEventType.MESSAGE_UNSEND -> {
                // With no stored session, session?.userId is null, so the own-message text appears
                // only if the sender's userId is also null.
                val session = sessionRepository.getStoredSession()

                if (session?.userId == it.transceiver.userId) {
                    context.getString(AppStrings.event_unsend_message_by_me)
                } else {
                    String.format(context.getString(AppStrings.event_unsend_message), identity)
                }
            }

            // Icon changes, removals and announcements have no preview text.
            else -> ""
        }
    }

    /**
     * Gives an empty string for a locally deleted or missing message. In multi-member groups,
     * text, image, recommend and red-envelope previews get the sender's name and a full-width
     * colon in front; for example, name "A" with text "hi" gives "A：hi". Single chats show the
     * bare content or label.
     */
    suspend fun getLastMessage(
        context: Context,
        isLocalDeleted: Boolean,
        message: MessageWithTransceiverAndTargetTransceiverEntity?,
        groupEntity: GroupEntity
    ) = if (isLocalDeleted) "" else message?.let {
        // This when has no else, so it must cover every MessageType; a new type needs a branch
        // here.
        when (it.message.messageType) {
            MessageType.TEXT -> when (groupEntity.groupType) {
                GroupType.Single -> it.message.content
                GroupType.Multiple -> "${it.transceiver.displayName}：${it.message.content}"
            }

            MessageType.IMAGE -> when (groupEntity.groupType) {
                GroupType.Single -> context.getString(AppStrings.message_reply_picture)
                GroupType.Multiple -> "${it.transceiver.displayName}：${context.getString(AppStrings.message_reply_picture)}"
            }

            MessageType.RECOMMEND -> when (groupEntity.groupType) {
                GroupType.Single -> context.getString(AppStrings.follow_bet_message)
                GroupType.Multiple -> "${it.transceiver.displayName}：${context.getString(AppStrings.follow_bet_message)}"
            }

            MessageType.RED_ENVELOPE -> when (groupEntity.groupType) {
                GroupType.Single -> it.message.content
                GroupType.Multiple -> "${it.transceiver.displayName}：${it.message.content}"
            }

            // System events get no sender prefix, because toEventName already places the actor's
            // name inside the event text.
            MessageType.SYSTEM_EVENT -> toEventName(it)
        }
    } ?: ""

}
