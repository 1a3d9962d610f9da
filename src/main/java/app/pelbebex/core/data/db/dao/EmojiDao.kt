/*
 * Declares reads by user, group or member id, plus a delete taking a Long cutoff, over
 * UserPersonalizedSettingEntity rows on the generic entity DAO base.
 */
package app.pelbebex.core.data.db.dao

import app.chat.entity.UserPersonalizedSettingEntity

abstract class EmojiDao : BaseEntityDao<UserPersonalizedSettingEntity>() {

    abstract suspend fun deleteOlderThan(day: Long)

    /**
     * The nullable single result means at most one setting comes back for a user and group pair.
     */
    abstract suspend fun statusWithIds(userId: String, groupId: String): UserPersonalizedSettingEntity?

    abstract suspend fun statusesWithIds(memberId: String): List<UserPersonalizedSettingEntity>

    /** Every setting the user keeps. */
    abstract suspend fun getSettingsForKey(userId: String): List<UserPersonalizedSettingEntity>

}
