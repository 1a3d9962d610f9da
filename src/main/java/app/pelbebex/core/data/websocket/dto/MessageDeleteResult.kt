/*
 * Pairs an event string with a MessageDeleteData payload, typed as a GenericEvent of that payload,
 * for Moshi JSON handling.
 */
package app.pelbebex.core.data.websocket.dto

import app.domain.chat.GenericEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageDeleteResult(
        override val event: String,
        override val data: MessageDeleteData
) : GenericEvent<MessageDeleteData>()
