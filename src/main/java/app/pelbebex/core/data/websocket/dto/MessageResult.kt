/*
 * Event wrapping a full Message as its data, overriding the GenericEvent members event and data.
 */
package app.pelbebex.core.data.websocket.dto

import app.domain.chat.GenericEvent
import app.pelbebex.core.data.api.dto.response.Message
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageResult(
    override val event: String,
    override val data: Message
) : GenericEvent<Message>()
