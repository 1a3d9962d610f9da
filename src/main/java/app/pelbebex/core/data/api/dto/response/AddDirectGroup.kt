package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The direct group the server created or already had with the contact.
 */
@JsonClass(generateAdapter = true)
data class AddDirectGroup(
    @Json(name="id")            val id: String,
    @Json(name="name")          val name: String,
    @Json(name="type")          val type: Int,
    @Json(name="create_at")     val createAt: Long,
    @Json(name="update_at")     val updateAt: Long
)
