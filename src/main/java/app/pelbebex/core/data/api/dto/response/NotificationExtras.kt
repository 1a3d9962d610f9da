/*
 * Holds a notification's payload and display settings, converted to and from JSON by its Moshi
 * adapter and passable between Android components as a Parcelable; only data and id have no
 * defaults.
 */
package app.pelbebex.core.data.api.dto.response

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class NotificationExtras(
    @Json(name = "data")                val data: Data,
    @Json(name = "sound")               val sound: Int = 1,
    @Json(name = "type")                val type: Int = 0,
    @Json(name = "notify_detail")       val notifyDetail: Int = 2,
    @Json(name = "vibration")           val vibration: Int = 1,
    @Json(name = "id")                  val messageId: String
) : Parcelable
