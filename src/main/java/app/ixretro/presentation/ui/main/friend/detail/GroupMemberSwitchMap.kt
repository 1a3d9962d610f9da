/*
 * Lookup tables that turn an enum into the branch number GroupMemberPageFragment switches on. Each
 * list is read by ordinal.
 */
package app.ixretro.presentation.ui.main.friend.detail

import app.friend.model.user.RelationStatus

/**
 * Branch numbers of GroupMemberPageFragment's `when`s, indexed by enum ordinal (0 = no branch).
 * Relation: 1 add contact, 2 and 3 labelled as add contact, 4 and 5 the two relation actions.
 */
object GroupMemberSwitchMap {
    val settingsTypeMap = intArrayOf(1, 2).toList()

    /**
     * Built by mapping values() in order, so index i always belongs to the constant with ordinal
     * i. The exhaustive when forces a number for any added status.
     */
    val relationStatusMap = RelationStatus.values().map {
        when (it) {
            RelationStatus.NON_FRIEND -> 1
            RelationStatus.NEW_FRIEND -> 2
            RelationStatus.CAN_NOT_BE_FRIEND -> 3
            RelationStatus.FRIEND -> 4
            RelationStatus.ME -> 5
            RelationStatus.BLOCKED -> 0
        }
    }
}
