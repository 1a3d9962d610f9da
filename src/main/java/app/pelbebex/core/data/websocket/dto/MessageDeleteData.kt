/*
 * Names a message by the group_id and message_id keys, mapped to groupId and messageId.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageDeleteData(
    @Json(name = "group_id") val groupId: String,
    @Json(name = "message_id") val messageId: String
)
