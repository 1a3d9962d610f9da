/*
 * Holds the five values of a maintenance response, each bound by @Json to its snake_case key; all
 * are non-null, so reading fails when any key is absent or null.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppMaintenanceResponse(
    @Json(name = "status")          val status: Int,
    @Json(name = "announcement")    val announcement: String,
    @Json(name = "maintain_start")  val maintainStart: Long,
    @Json(name = "maintain_end")    val maintainEnd: Long,
    @Json(name = "update_at")       val updateAt: Long,
)
