/*
 * Marks where unviewed messages start; every instance shares one fixed row id.
 */
package chat.message.item

import androidx.annotation.StringRes

/** Divider above the first message not viewed yet; viewType is the string resource it shows. */
data class UnViewedDivider(@StringRes val viewType: Int) : ListItem {
    override val id: String = "unviewed_divider"
}
