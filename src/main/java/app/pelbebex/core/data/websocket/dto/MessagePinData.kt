/*
 * Group and message id pair used by pin and unpin events, under snake_case JSON keys.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessagePinData(
    @Json(name = "group_id")
    val groupId: String,
    @Json(name = "message_id")
    val messageId: String)
