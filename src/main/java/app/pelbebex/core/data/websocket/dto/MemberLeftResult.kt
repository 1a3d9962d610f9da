/*
 * Pairs an event string with a MemberData payload, typed as a GenericEvent of that payload.
 */
package app.pelbebex.core.data.websocket.dto

import app.domain.chat.GenericEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberLeftResult(
        override val event: String,
        override val data: MemberData
) : GenericEvent<MemberData>()
