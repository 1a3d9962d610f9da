package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 扫码登录二维码类型；
 * 定义了扫码登录所需的二维码类型，用于扫码登录功能。
 */
@JsonClass(generateAdapter = true)
data class ScanLoginQrCode(
    @Json(name = "type") val type: Int
)
