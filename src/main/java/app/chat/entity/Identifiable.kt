/*
 * Shared Long id contract, implemented by the blacklist, emoji and announcement entities.
 */
package app.chat.entity

interface Identifiable {
    val id: Long
}
