/*
 * Holds one JSON object with a required group_id and unread count and an optional push_id,
 * message_id and content. It is Parcelable, so it can be passed through Android Bundles and
 * Intents.
 */
package app.pelbebex.core.data.api.dto.response

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Data(
    @Json(name = "group_id")
    val groupId: String,
    @Json(name = "unread")
    val unread: Int,
    @Json(name = "push_id")
    val pushId: String?,
    @Json(name = "message_id")
    val resendMessageId: String?,
    @Json(name = "content")
    val content: String? = null
) : Parcelable
