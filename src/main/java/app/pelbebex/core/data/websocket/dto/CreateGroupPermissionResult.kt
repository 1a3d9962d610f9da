/*
 * Holds an event name and a Boolean payload, filling both members of GenericEvent<Boolean>.
 */
package app.pelbebex.core.data.websocket.dto

import app.domain.chat.GenericEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateGroupPermissionResult(
    override val event: String,
    override val data: Boolean,
): GenericEvent<Boolean>()
