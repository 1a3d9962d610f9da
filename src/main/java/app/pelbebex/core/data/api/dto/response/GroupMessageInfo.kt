/*
 * Holds an unread count, a last message and a last viewed message id, read from snake_case JSON
 * keys.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupMessageInfo(
    val unread: Int,
    @Json(name = "last_message")
    val lastMessage: Message,
    @Json(name = "last_viewed")
    val lastViewedMessageId: String
)
