/*
 * Describes a ping event whose name defaults to "ping" when none is supplied.
 */
package app.pelbebex.core.data.websocket.dto

import app.domain.chat.EventBase
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventPing(
  override val event: String = "ping"
) : EventBase()
