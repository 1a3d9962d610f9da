/*
 * Holds a payload with two Long fields and five String fields, and @Json maps the snake_case keys,
 * so user_id lands in the property named user.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageData(
    @Json(name = "create_at") val createAt: Long,
    @Json(name = "group_id") val groupId: String,
    val id: String,
    val text: String,
    val type: String,
    @Json(name = "update_at") val updateAt: Long,
    @Json(name = "user_id") val user: String
)
