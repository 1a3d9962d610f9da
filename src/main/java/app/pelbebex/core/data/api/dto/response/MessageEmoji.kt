/*
 * Describes one emoji reaction as an optional kind plus an optional number; each kind maps to its
 * code-point string both through its Json name and through its code field.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageEmoji(
    @Json(name = "emoji") val emoji: EmojiKind? = null,
    @Json(name = "number") val number: Int?,
) {
    @JsonClass(generateAdapter = false)
    enum class EmojiKind(val code: String) {

        @Json(name = "U+1F44D")
        THUMBS_UP("U+1F44D"),

        @Json(name = "U+1F606")
        GRINNING_SQUINTING_FACE("U+1F606"),

        @Json(name = "U+2764")
        RED_HEART("U+2764"),

        @Json(name = "U+1F622")
        CRYING_FACE("U+1F622"),

        @Json(name = "U+1F632")
        ASTONISHED_FACE("U+1F632"),
        ;

        companion object Factory {
            /**
             * Scans values in declaration order and returns the kind whose code matches exactly,
             * so "U+2764" gives RED_HEART, and any unknown string gives null.
             */
            fun fromCode(code: String): EmojiKind? {
                EmojiKind.values().forEach {
                    if (it.code == code) return it
                }
                return null
            }
        }
    }
}
