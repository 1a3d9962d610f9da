/*
 * Lets any conversation row expose its creation time through one shared property.
 */
package app.ixretro.presentation.ui.main.chat.conversation.item

import kotlinx.datetime.LocalDateTime

/** A conversation row that carries the time its message was created. */
interface TimestampedItem {
    val createdAt: LocalDateTime
}
