/*
 * Declares one suspending query that lists personalized setting entities for a user id.
 */
package app.pelbebex.core.data.db.dao

import app.chat.entity.UserPersonalizedSettingEntity

abstract class ChatDao {

    abstract suspend fun statusesForUser(userId: String): List<UserPersonalizedSettingEntity>

}
