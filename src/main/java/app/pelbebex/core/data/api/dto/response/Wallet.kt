/*
 * Wallet response body with the sign_valid flag and a balance kept as text.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Wallet(
    @Json(name =  "sign_valid")
    val signValid: Boolean,

    @Json(name = "balance")
    val balance: String
)
