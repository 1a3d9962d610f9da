/*
 * Event that carries only its event name, overriding event from EventBase.
 */
package app.pelbebex.core.data.websocket.dto

import app.domain.chat.EventBase
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HelloResult(
    override val event: String
) : EventBase()
