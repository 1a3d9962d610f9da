/*
 * Event wrapper that overrides event and data from GenericEvent, with a MemberData as its data; it
 * is read and written through MemberAddResultJsonAdapter.
 */
package app.pelbebex.core.data.websocket.dto

import app.domain.chat.GenericEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberAddResult(
    override val event: String,
    override val data: MemberData
) : GenericEvent<MemberData>()
