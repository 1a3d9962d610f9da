/*
 * Holds one JSON object's seven required values, mapping short wire keys such as desc and ver onto
 * longer Kotlin property names.
 */
package com.module.hotfixcore.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VersionInformation(
    @Json(name = "data") val data: String,
    @Json(name = "desc") val description: String,
    @Json(name = "md5") val md5: String,
    @Json(name = "up") val up: Int,
    @Json(name = "url") val url: String,
    @Json(name = "ver") val version: String,
    @Json(name = "zip") val zip: String,
)
