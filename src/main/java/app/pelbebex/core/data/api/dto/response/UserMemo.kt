/*
 * Holds one required memo string, read from the JSON key memo.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserMemo(
    @Json(name = "memo") val memo: String
)
