/*
 * Orders member entities by createAt in ascending order, so sorting puts the earliest-created
 * members first.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group

import app.chat.entity.TransceiverEntity

internal class MemberComparator : Comparator<TransceiverEntity> {
    override fun compare(
        aItem: TransceiverEntity,
        bItem: TransceiverEntity
    ): Int {
        return compareValues(a = aItem.createAt, b = bItem.createAt)
    }
}
