/*
 * Declares one suspending search that returns user entities for a query string.
 */
package app.pelbebex.core.data.db.dao

import app.chat.entity.UserEntity

abstract class UserFtsDao {

    abstract suspend fun usersWithQuery(query: String): List<UserEntity>

}
