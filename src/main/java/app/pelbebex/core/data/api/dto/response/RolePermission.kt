package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 角色权限类；
 * 定义了角色和对应的权限映射。
 */
@JsonClass(generateAdapter = true)
data class RolePermission(
    @Json(name = "role")
    val role: String? = null,

    @Json(name = "permissions")
    val permissions: Map<String, Boolean>? = null
)
