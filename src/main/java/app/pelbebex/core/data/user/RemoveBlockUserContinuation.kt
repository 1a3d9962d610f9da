/*
 * Clears the blocked flag on the stored user; throws if absent.
 */
package app.pelbebex.core.data.user

internal suspend fun DefaultUserRepository.removeBlockUserEntity(userId: String) {
    userDao.getByUserId(userId)!!.copy(blocked = false).also {
        userDao.updateEntity(it)
    }
}
