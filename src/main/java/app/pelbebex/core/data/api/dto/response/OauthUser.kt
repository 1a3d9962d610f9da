/*
 * Holds a user's id, nickname, username and a list of Extra entries; no field has a default, so
 * the JSON must supply each one.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OauthUser(
    @Json(name = "extra")       val extra: List<Extra>,
    @Json(name = "id")          val id: String,
    @Json(name = "nickname")    val nickname: String,
    @Json(name = "username")    val username: String
)
