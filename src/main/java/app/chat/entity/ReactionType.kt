/*
 * Fixed set of reactions, each tagged with its code point written as text in U+ form.
 */
package app.chat.entity

enum class ReactionType(val unicode: String) {
    THUMBS_UP(unicode = "U+1F44D"),
    GRINNING_SQUINTING_FACE("U+1F606"),
    RED_HEART("U+2764"),
    CRYING_FACE("U+1F622"),
    ASTONISHED_FACE("U+1F632");

    companion object CodeLookup {
        /**
         * Scans all constants comparing exact strings, so unmatched, differently cased or
         * differently written codes such as U+1f44d return null.
         */
        fun fromCode(code: String): ReactionType? {
            for (type in values()) {
                if (type.unicode == code) {
                    return type;
                }
            }
            return null;
        }
    }
}
