/*
 * Pairs a user id with a nickname, both required non-null strings from JSON.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserNickname(
    @Json(name = "id") val id: String,
    @Json(name = "nickname") val nickname: String
)
