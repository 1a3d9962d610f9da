/*
 * Pin event pairing the event name string with its MessagePinData payload, exposed through
 * GenericEvent.
 */
package app.pelbebex.core.data.websocket.dto

import app.domain.chat.GenericEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessagePinResult(
    override val event: String,
    override val data: MessagePinData
) : GenericEvent<MessagePinData>()
