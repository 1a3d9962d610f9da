/*
 * Registration request body with eight required string fields, each mapped to a JSON key; none has
 * a default, so PostRegisterJsonAdapter rejects input missing any key.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostRegister(
    @Json(name = "country")
    val country: String,
    @Json(name = "phone")
    val phone: String,
    @Json(name = "password")
    val password: String,
    @Json(name = "username")
    val username: String,
    @Json(name = "nickname")
    val nickname: String,
    @Json(name = "device_id")
    val deviceId: String,
    @Json(name = "invite_code")
    val inviteCode: String,
    @Json(name = "social_account")
    val socialAccount: String
)
