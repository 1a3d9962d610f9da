package app.friend.model.user

/**
 * Lists the relations a user can have to the current user.
 */
enum class RelationStatus {
    ME, BLOCKED, CAN_NOT_BE_FRIEND, NON_FRIEND, NEW_FRIEND, FRIEND
}
