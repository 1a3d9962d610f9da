/*
 * Lists the two group kinds with their string values; fromCode maps code 1 to Single and every
 * other integer to Multiple.
 */
package app.chat.entity

enum class GroupType(val value: String) {
    Single("single"),
    Multiple("multiple");

    companion object {
        fun fromCode(code: Int): GroupType {
            return when (code) {
                1 -> Single
                else -> Multiple
            }
        }
    }
}
