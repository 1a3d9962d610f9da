/*
 * Flags the request's stored user as blocked via the DAO; throws if no row exists.
 */
package app.pelbebex.core.data.user

import app.pelbebex.core.data.api.dto.request.PostBlockUser

internal suspend fun DefaultUserRepository.blockUserEntity(request: PostBlockUser) {
    val entity = userDao.getByUserId(request.userId)!!
    val block = entity.copy(blocked = true)
    userDao.updateEntity(block)
}
