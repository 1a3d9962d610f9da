/*
 * Moshi response model for one chat message, with nested types for the red-envelope payload, the
 * message type and a template card. Most fields have defaults, so missing keys become empty
 * strings, empty lists or blank nested objects. The non-null fields with no default (id, user_id,
 * group_id, update_at, create_at) must be present or Moshi fails to parse. The two computed
 * properties at the end choose whether to expose the raw target id based on the parsed type.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The class nests itself through threadMessage, so one message can carry a full copy of another
 * message parsed by the same adapter.
 */
@JsonClass(generateAdapter = true)
data class Message(
    @Json(name = "id") val id: String,
    @Json(name = "cid") val clientId: String = "",
    @Json(name = "type") val type: MessageType? = null,
    @Json(name = "user_id") val userId: String,
    @Json(name = "group_id") val groupId: String,
    @Json(name = "target_id") val _targetId: String = "",
    @Json(name = "original_id") val originalId: String = "",
    @Json(name = "text") val text: String = "",
    @Json(name = "template") val template: Template = Template(),
    @Json(name = "file_ids") val fileIds: List<String> = emptyList(),
    @Json(name = "files") val files: List<File> = emptyList(),
    @Json(name = "thread_id") val threadId: String = "",
    @Json(name = "thread_message") val threadMessage: Message? = null,
    @Json(name = "update_at") val updateAt: Long,
    @Json(name = "create_at") val createAt: Long,
    @Json(name = "delete_at") val deleteAt: Long?,
    @Json(name = "pin_at") val pinAt: Long? = null,
    @Json(name = "block_user_ids") val blockedUserIds: List<String>?,
    @Json(name = "emoji_content") val emojis: List<MessageEmoji>?,
    @Json(name = "red_envelope_content") val redEnvelopeContent: RedEnvelopeContent = RedEnvelopeContent()
) {

    /**
     * When the keys are absent, startAt and endAt stay at -1 and amount, balance and
     * recipientUserId stay null, which lets callers tell "not sent" apart from a real value.
     */
    @JsonClass(generateAdapter = true)
    data class RedEnvelopeContent(
        // Red Envelope Uid
        @Json(name = "id") val id: String = "",
        // Red Envelope Status for user
        @Json(name = "status") val status: Int = 0,
        // Red Envelope Type
        @Json(name = "envelope_type") val type: RedEnvelope.RedEnvelopeType? = null,
        // Red Envelope Name
        @Json(name = "envelope_description") val description: String = "",
        // Receiver User Amount
        @Json(name = "amount") val amount: Int? = null,
        // Red Envelope Balance
        @Json(name = "balance") val balance: String? = null,
        // Activate Time Stamp
        @Json(name = "executes_at") val startAt: Long = -1,
        // Expiration Time Stamp
        @Json(name = "expire_at") val endAt: Long = -1,
        // The user own this red envelope
        @Json(name = "recipient") val recipientUserId: String? = null
    )

    @JsonClass(generateAdapter = false)
    enum class MessageType(private val value: String) {
        @Json(name = "text") TEXT("text"),
        @Json(name = "image") IMAGE("image"),
        @Json(name = "recommand") RECOMMEND("recommand"),
        @Json(name = "red_envelope") RED_ENVELOPE("red_envelope"),
        @Json(name = "group_create") GROUP_CREATE("group_create"),
        @Json(name = "group_displayname") GROUP_DISPLAY_NAME("group_displayname"),
        @Json(name = "group_icon") GROUP_ICON("group_icon"),
        @Json(name = "group_delete") GROUP_DELETE("group_delete"),
        @Json(name = "invite_member") INVITE_MEMBER("invite_member"),
        @Json(name = "remove_member") REMOVE_MEMBER("remove_member"),
        @Json(name = "member_join") MEMBER_JOIN("member_join"),
        @Json(name = "member_left") MEMBER_LEFT("member_left"),
        @Json(name = "message_delete") MESSAGE_UNSEND("message_delete"),
        @Json(name = "message_pin") MESSAGE_PIN("message_pin")
    }

    /**
     * Each level defaults to an instance with empty strings, so a message with no template can
     * still be read down to action.url without null checks.
     */
    @JsonClass(generateAdapter = true)
    data class Template(
        @Json(name = "game") val game: String = "",
        @Json(name = "freq") val frequency: String = "",
        @Json(name = "num") val number: String = "",
        @Json(name = "bet_type") val betType: String = "",
        @Json(name = "option") val option: Option = Option(),
        @Json(name = "description") val description: String = "",
        @Json(name = "action") val action: Action = Action()
    ) {

        @JsonClass(generateAdapter = true)
        data class Option(
            @Json(name = "text") val text: String = "",
            @Json(name = "color") val color: String = ""
        )

        @JsonClass(generateAdapter = true)
        data class Action(
            @Json(name = "icon") val icon: String = "",
            @Json(name = "label") val label: String = "",
            @Json(name = "url") val url: String = ""
        )
    }

    /**
     * A message of type MESSAGE_PIN with target "m1" yields "m1", while TEXT, any other type or a
     * null type yields "".
     */
    val targetIdOrEmpty: String get() = when (type) {
        MessageType.MESSAGE_UNSEND, MessageType.MESSAGE_PIN -> _targetId
        else -> ""
    }

    /**
     * This is roughly the inverse of targetIdOrEmpty, but the two differ on a null type: a message
     * whose type is null with target "m1" yields "m1" here and "" above.
     */
    val targetIdOrDefault: String get() = when (type) {
        MessageType.MESSAGE_UNSEND,
        MessageType.MESSAGE_PIN,
        MessageType.TEXT -> ""
        else -> _targetId
    }

}
