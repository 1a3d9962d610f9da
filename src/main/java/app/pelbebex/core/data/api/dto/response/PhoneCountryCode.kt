/*
 * Pairs a dialing code with a country, both required non-null strings from JSON.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneCountryCode(
    @Json(name = "code")
    val code: String,
    @Json(name = "country")
    val country: String
)
