package app.friend.model.user

/**
 * Holds a user's profile, their RelationStatus, an optional note and a written-off flag.
 */
data class UserInfo(
    val id: String,
    val name: String,
    val nickName: String,
    val avatar: String,
    val avatarThumbnail: String,
    val relationshipStatus: RelationStatus,
    val note: String?,
    val writtenOff: Boolean
)
