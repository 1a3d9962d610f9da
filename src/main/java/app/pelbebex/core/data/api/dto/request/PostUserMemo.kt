/*
 * Request body carrying one required memo string under the key memo.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostUserMemo(
    @Json(name = "memo") val memo: String
)
