/*
 * Database column names as constants, so every query spells them alike.
 */
package app.pelbebex.core.data.db.model

const val USER_ID_COLUMN = "user_id"
const val GROUP_ID_COLUMN = "group_id"
const val TRANSCEIVER_ID_COLUMN = "_id"
