/*
 * Maps a group record from an API response: Moshi binds each snake_case JSON key named in @Json to
 * a Kotlin property, with the latest message nested as a Message and the role and permission
 * fields optional.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated Moshi adapter throws JsonDataException when any property without a default is
 * missing or null in the JSON. Only userAuth and memberPermissions may be absent, and they fall
 * back to null. The type and notify fields stay raw Ints and are not mapped to enums.
 */
@JsonClass(generateAdapter = true)
data class Group(
        @Json(name = "id")                  val id                     : String,
        @Json(name = "name")                val name                   : String,
        @Json(name = "display_name")        val displayName            : String,
        @Json(name = "icon")                val icon                   : String,
        @Json(name = "icon_thumbnail")      val iconThumbnail          : String,
        @Json(name = "type")                val type                   : Int,
        @Json(name = "owner_id")            val ownerId                : String,
        @Json(name = "last_read")           val lastReadMessageId      : String,
        @Json(name = "last_message")        val lastMessage            : Message,
        @Json(name = "unread")              val unread                 : Int,
        @Json(name = "last_viewed")         val lastViewedMessageId    : String,
        @Json(name = "member_count")        val memberCount            : Int,
        @Json(name = "notify")              val notify                 : Int,
        @Json(name = "create_at")           val createAt               : Long           ,
        @Json(name = "update_at")           val updateAt               : Long           ,
        @Json(name = "user_auth")           val  userAuth              : RolePermission? = null,
        @Json(name = "member_permission")   val  memberPermissions     : Map<String,Boolean>? = null
)
