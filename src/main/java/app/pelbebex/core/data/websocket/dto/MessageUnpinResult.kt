/*
 * Unpin counterpart of MessagePinResult, with the same event string and MessagePinData payload.
 */
package app.pelbebex.core.data.websocket.dto

import app.domain.chat.GenericEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageUnpinResult(
    override val event: String,
    override val data: MessagePinData
) : GenericEvent<MessagePinData>()
