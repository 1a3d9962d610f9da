/*
 * Two placement choices, each carrying the lowercase string held in value.
 */
package app.pelbebex.core.data.conversation

enum class Placement(
    val value: String
) {
    After(
        value = "after"
    ),
    Before(
        value = "before"
    ),;
}
