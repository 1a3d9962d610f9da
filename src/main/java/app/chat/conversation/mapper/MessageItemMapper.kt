/*
 * Turns one paged chat message, with its sender, optional quoted message and list context, into a
 * list item for the conversation screen. map first returns a system-event item for SYSTEM_EVENT
 * messages. Otherwise it builds a content value for the message type and fills side values, such
 * as image state, quoted id and action link, that travel next to the content. Whether the current
 * user created the message decides the result. Outgoing items get a send status checked against
 * the session's user id, and incoming ones get a role badge looked up through the DAO; the private
 * helpers are called only from map.
 */
package app.chat.conversation.mapper

import android.content.Context
import android.graphics.Typeface
import android.text.style.BackgroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import app.ixretro.presentation.R
import chat.message.item.IncomingMessageItem
import chat.message.item.ListItem
import app.ixretro.presentation.ui.main.chat.conversation.item.MessageItem
import chat.message.item.OutgoingMessageItem
import chat.message.item.SystemEventMessageItem
import app.chat.message.MessageContent
import app.chat.message.MessageContent.RedEnvelope as RedEnvelope2
import app.cache.LocalCacheRepository
import app.pelbebex.core.data.db.dao.GroupTransceiverDao
import app.chat.entity.GroupEventType
import app.chat.entity.MessageEntity
import app.chat.entity.MessageStatus
import app.chat.entity.MessageType
import app.chat.entity.TransceiverEntity
import app.chat.entity.UserRoleEntity
import app.pelbebex.core.domain.conversation.ObserveGroupMessagesPagingDataUseCase.MessageWithInformation
import app.pelbebex.core.domain.conversation.ObserveGroupMessagesPagingDataUseCase.MessageWithInformation.QuotedMessageState
import app.alerts.consumers.setSpansIn
import java.io.File
import kotlin.reflect.jvm.jvmName

/**
 * Holds the Context for strings and colours, the DAO for member roles and the cache repository for
 * the signed-in user's id; no state is kept between calls to map.
 */
class MessageItemMapper(
  private val context: Context,
  private val userRoleDao: GroupTransceiverDao,
  private val localCacheRepository: LocalCacheRepository
) {

  /**
   * Input to map: the message bundle plus an optional search term that, when non-null, is
   * highlighted in the text of TEXT messages.
   */
  data class From(
    val messageWithInformation: MessageWithInformation,
    val highlight: String?
  )

  /**
   * Suspends only for the role lookup on incoming messages. It throws IllegalStateException for a
   * type other than SYSTEM_EVENT, TEXT, IMAGE, RECOMMEND or RED_ENVELOPE, and for a visible quote
   * whose type is not TEXT, IMAGE or RECOMMEND.
   */
  suspend fun map(from: From): ListItem {
    val messageWithInformation = from.messageWithInformation
    val highlight = from.highlight
    val messageWithQuotedMessage = messageWithInformation.messageWithQuotedMessage
    val messageWithTransceiver = messageWithQuotedMessage.message
    val transceiver = messageWithTransceiver.transceiver
    val message = messageWithTransceiver.message
    val quotedMessageWithTransceiver = messageWithQuotedMessage.quotedMessage
    val quotedTransceiver = quotedMessageWithTransceiver?.transceiver
    val quotedMessage = quotedMessageWithTransceiver?.message
    /**
     * id is the local row id turned into a string, kept apart from the messageId field.
     */
    val id = message.id.toString()
    val messageId = message.messageId
    val groupType = messageWithInformation.groupType
    val isLastViewedMessage = messageWithInformation.lastViewedMessage
    val createdAt = message.createAt
    val isBeginning = messageWithInformation.isBeginning
    val messageType = message.messageType
    /**
     * System events take no sender, content, emoji or send status; their text is built by
     * describeMessage.
     */
    if (messageType == MessageType.SYSTEM_EVENT) {
      return SystemEventMessageItem(
        id = id,
        messageId = messageId,
        notifiedAt = createdAt,
        isLastViewedMessage = isLastViewedMessage,
        eventType = message.extra.systemEvent.eventType,
        eventName = describeMessage(messageWithInformation),
      )
    }
    val me = messageWithInformation.createdMessageByMe
    val sender = toSenderInfo(transceiver)
    /**
     * Each of these is set only by the branch that needs it and stays null otherwise, so an IMAGE
     * message gets imageState but no quotedMessageId or link.
     */
    var imageState: MessageItem.ImageState? = null
    var quotedMessageId: Long? = null
    var quotedImageState: MessageItem.ImageState? = null
    var link: String? = null
    val content = when (messageType) {
      MessageType.TEXT -> {
        // With a highlight, the two lambdas supply a bold span and a background span in the
        // highlight colour for setSpansIn to apply to the term; with none, the raw content is
        // used.
        val text = highlight?.let {
          message.content.setSpansIn(
            it,
            { StyleSpan(Typeface.BOLD) },
            {
              BackgroundColorSpan(
                ContextCompat.getColor(context, R.color.highlight)
              )
            }
          )
        } ?: message.content
        // A null state means the message quotes nothing and quotedMessageId stays null. GONE,
        // HIDDEN and DELETED all set it to -1, marking an unavailable quote, and differ only in
        // the string shown.
        val quote = when (messageWithInformation.quotedMessageState) {
          null -> null
          QuotedMessageState.GONE -> {
            quotedMessageId = -1L
            MessageContent.QuotedNotExist(R.string.message_reply_unsent)
          }
          QuotedMessageState.HIDDEN -> {
            quotedMessageId = -1L
            MessageContent.QuotedNotExist(R.string.message_reply_not_found)
          }
          QuotedMessageState.DELETED -> {
            quotedMessageId = -1L
            MessageContent.QuotedNotExist(R.string.message_reply_deleted)
          }
          QuotedMessageState.VISIBLE -> {
            // VISIBLE needs both the quoted message and its sender loaded; requireNotNull throws
            // IllegalArgumentException if either is null.
            requireNotNull(quotedTransceiver)
            requireNotNull(quotedMessage)
            quotedMessageId = quotedMessage.id
            val avatar = quotedTransceiver.displayAvatar
            val displayName = quotedTransceiver.displayName
            when (quotedMessage.messageType) {
              MessageType.TEXT -> {
                MessageContent.QuotedText(avatar, displayName, quotedMessage.content)
              }
              MessageType.IMAGE -> {
                val image = quotedMessage.extra.image
                val source = imageSource(image)
                // The quoted image's state goes into quotedImageState, not imageState, which stays
                // null because the outer message is text.
                quotedImageState = toImageState(source, image.id)
                MessageContent.QuotedImage(avatar, displayName, source)
              }
              MessageType.RECOMMEND -> {
                val recommend = quotedMessage.extra.recommend
                MessageContent.QuotedTemplate(
                  avatar,
                  displayName,
                  recommend.name,
                  recommend.frequency,
                  recommend.periodNumber,
                  recommend.betType,
                  recommend.option.text,
                  recommend.option.color,
                  recommend.description,
                  recommend.action.icon,
                  recommend.action.label
                )
              }
              else -> {
                throw IllegalStateException("UNKNOWN Message Type")
              }
            }
          }
        }
        MessageContent.Text(
          text = text,
          isBeginning = isBeginning,
          quotedBody = quote
        )
      }
      // imageState follows the source imageSource picks: a set path gives a File and Local, a url
      // with no path gives Remote, and neither gives the drawable id and a Placeholder holding
      // image.id.
      MessageType.IMAGE -> {
        val image = message.extra.image
        val source = imageSource(image)
        imageState = toImageState(source, image.id)
        MessageContent.Image(source)
      }
      MessageType.RECOMMEND -> {
        val recommend = message.extra.recommend
        // The action URL is passed on its own as templateContentActionUrl, not inside the template
        // content.
        link = recommend.action.url
        MessageContent.Template(
          name = recommend.name,
          frequency = recommend.frequency,
          periodNumber = recommend.periodNumber,
          betType = recommend.betType,
          optionText = recommend.option.text,
          optionColor = recommend.option.color,
          description = recommend.description,
          actionIcon = recommend.action.icon,
          actionLabel = recommend.action.label,
          isBeginning = isBeginning
        )
      }
      MessageType.RED_ENVELOPE -> {
        val redEnvelope = message.extra.redEnvelope
        val title = redEnvelope.description
        // type, startAt and endAt must be non-null; each !! throws NullPointerException otherwise.
        val type = redEnvelope.type!!
        // An empty title falls back to the message text.
        val text = message.content.takeIf { title.isEmpty() } ?: title
        val startAt = redEnvelope.startAt!!
        val endAt = redEnvelope.endAt!!
        RedEnvelope2(
          type = type,
          description = text,
          startAt = startAt,
          endAt = endAt
        )
      }
      else -> {
        throw IllegalStateException("UNKNOWN Message Type")
      }
    }
    /**
     * Both item kinds get the same shared fields; only outgoing items carry a send state, and only
     * incoming ones carry isBeginning and the role badge.
     */
    return if (me) {
      OutgoingMessageItem(
        id = id,
        messageId = messageId,
        groupType = groupType,
        notifiedAt = createdAt,
        isLastViewedMessage = isLastViewedMessage,
        sender = sender,
        content = content,
        imageContentState = imageState,
        textContentQuotedId = quotedMessageId,
        textContentQuotedImageContentState = quotedImageState,
        templateContentActionUrl = link,
        emojis = message.extra.emoji.topEmojiTypes,
        emojiCount = message.extra.emoji.total,
        state = toSendState(message)
      )
    } else {
      // The role is looked up by the sender's user id within the sender's group. A missing row
      // falls back to Member, while an unknown role string makes toMemberRole throw.
      val memberRole = userRoleDao.findByGroupIdAndKey(
        key = transceiver.userId,
        groupId = transceiver.groupId
      )?.let { toMemberRole(it) } ?: IncomingMessageItem.MemberRole.Member
      IncomingMessageItem(
        id = id,
        messageId = messageId,
        groupType = groupType,
        notifiedAt = createdAt,
        isLastViewedMessage = isLastViewedMessage,
        sender = sender,
        content = content,
        imageContentState = imageState,
        textContentQuotedId = quotedMessageId,
        textContentQuotedImageContentState = quotedImageState,
        templateContentActionUrl = link,
        emojis = message.extra.emoji.topEmojiTypes,
        emojiCount = message.extra.emoji.total,
        isBeginning = isBeginning,
        ruleBadge = memberRole
      )
    }
  }

  /**
   * Builds the localized line for a system event, passing the acting transceiver's display name as
   * the first format argument. UNKNOWN yields an empty string. The when has no else branch, so any
   * new GroupEventType value must be handled here.
   */
  private fun describeMessage(messageWithInformation: MessageWithInformation): String {
    // The third component, targetTransceiver, is the member acted on; invite and kick events use
    // its name, or an empty string when it is null.
    val (messageWithTransceiver) = messageWithInformation.messageWithQuotedMessage
    val (message, transceiver, targetTransceiver) = messageWithTransceiver
    val extra = message.extra
    val displayName = transceiver.displayName
    return when (extra.systemEvent.eventType) {
      GroupEventType.UNKNOWN -> ""
      GroupEventType.GROUP_CREATED -> {
        context.getString(R.string.event_create_group, displayName, message.content)
      }
      GroupEventType.ANNOUNCEMENT_ADDED -> {
        context.getString(R.string.event_update_announcement_android, displayName, message.content)
      }
      GroupEventType.GROUP_DISPLAY_NAME_CHANGED -> {
        val groupTitle = message.content
        context.getString(R.string.event_rename_group_android, displayName, groupTitle)
      }
      GroupEventType.GROUP_ICON_CHANGED -> {
        context.getString(R.string.event_change_group_icon_android, displayName)
      }
      GroupEventType.GROUP_INVITED_MEMBER -> {
        context.getString(
          R.string.event_add_member_android,
          displayName,
          targetTransceiver?.displayName.orEmpty()
        )
      }
      GroupEventType.GROUP_KICKED_OUT_MEMBER -> {
        context.getString(
          R.string.event_remove_member_android,
          displayName,
          targetTransceiver?.displayName.orEmpty()
        )
      }
      GroupEventType.GROUP_MEMBER_JOINED -> {
        context.getString(R.string.event_member_join_android, displayName)
      }
      GroupEventType.GROUP_MEMBER_LEFT -> {
        context.getString(R.string.event_member_left_android, displayName)
      }
      GroupEventType.MESSAGE_UNSEND -> {
        // The current user's own unsend reads without a name; for anyone else, the sender's
        // display name is formatted into the string.
        if (messageWithInformation.createdMessageByMe) {
          context.getString(R.string.event_you_unsend_a_message_android)
        } else {
          String.format(context.getString(R.string.event_unsend_a_message_android), displayName)
        }
      }
    }
  }

  /**
   * A null source or a drawable id means no real image yet, so the placeholder keeps the image id
   * to ask for its source; a URL is remote and a File is local.
   */
  private fun toImageState(source: Any?, imageId: String): MessageItem.ImageState =
    when (source) {
      null, is Int -> MessageItem.ImageState.Placeholder(imageId)
      is String -> MessageItem.ImageState.Remote
      is File -> MessageItem.ImageState.Local
      else -> error("UNKNOWN image state -> ${source::class.jvmName}")
    }

  private fun toSendState(message: MessageEntity): MessageItem.SendStatus {
    // Without a user session, error throws IllegalStateException.
    val myKey = localCacheRepository.userSession?.userId ?: error("shouldn't happen")
    return when {
      // Read wins over every status once the message is flagged read, unless I am among the users
      // it is blocked for.
      !message.blockUserIds.contains(myKey) && message.read -> MessageItem.SendStatus.Read
      // The checks run in order: read first, then Sending, Failure and Sent; any other
      // notifiedState throws. Example: a read message whose blockUserIds hold my id skips Read and
      // falls through, so with notifiedState Sent it shows as Sent.
      message.notifiedState == MessageStatus.Sending -> MessageItem.SendStatus.Sending
      message.notifiedState == MessageStatus.Failure -> MessageItem.SendStatus.Failure
      message.notifiedState == MessageStatus.Sent -> MessageItem.SendStatus.Sent
      else -> error("shouldn't happen")
    }
  }

  /**
   * Matches the role string exactly and case-sensitively; anything else throws
   * IllegalArgumentException.
   */
  private fun toMemberRole(userRole: UserRoleEntity): IncomingMessageItem.MemberRole =
    when (userRole.userAuth.role) {
      "owner" -> IncomingMessageItem.MemberRole.Owner
      "admin" -> IncomingMessageItem.MemberRole.Admin
      "member" -> IncomingMessageItem.MemberRole.Member
      else -> throw IllegalArgumentException("unknown role")
    }

  /**
   * The last argument is true when the sender has a deleteAt timestamp.
   */
  private fun toSenderInfo(transceiver: TransceiverEntity): MessageItem.SenderInfo =
    MessageItem.SenderInfo(
      transceiver.userId,
      transceiver.displayName,
      transceiver.displayAvatar,
      transceiver.deleteAt != null
    )

  // A local file wins over the remote URL; with neither, a placeholder drawable is used.
  private fun imageSource(image: MessageEntity.Extra.Image): Any =
    (image.path?.let { File(it) } ?: image.url) ?: R.drawable.image_placeholder

}
