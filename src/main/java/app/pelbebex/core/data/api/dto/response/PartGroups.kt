/*
 * Holds two optional lists of SimpleGroup, dms and groups, decoded from JSON.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartGroups(
    val dms: List<SimpleGroup>?,
    val groups: List<SimpleGroup>?
)
