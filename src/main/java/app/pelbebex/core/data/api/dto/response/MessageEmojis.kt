/*
 * Holds a response made of a total, a list of emoji kind and number pairs, a list of EmojiInfo
 * entries and the next_user_id string; every top-level field is required and non-null.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageEmojis(
    @Json(name = "total_emoji") val total: Int,
    @Json(name = "emoji_content") val content: List<MessageEmoji>,
    @Json(name = "list") val pages: List<EmojiInfo>,
    @Json(name = "next_user_id") val nextIndex: String,
) {

    /**
     * One entry of the list key, tying user fields and a message_id to an optional emoji kind and
     * two Long timestamps.
     */
    data class EmojiInfo(
        @Json(name = "user_id") val userId: String,
        @Json(name = "username") val username: String,
        @Json(name = "nickname") val nickname: String,
        @Json(name = "avatar") val avatar: String,
        @Json(name = "avatar_thumbnail") val avatarThumbnail: String,
        @Json(name = "message_id") val messageId: String,
        @Json(name = "emoji") val emoji: MessageEmoji.EmojiKind?,
        @Json(name = "create_at") val createAt: Long,
        @Json(name = "update_at") val updateAt: Long,
    )
}
