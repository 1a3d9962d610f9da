/*
 * Wraps a Room-generated BlacklistDao and passes each overridden call straight to it. Only
 * observeGroupUsers adds work: it merges personalized settings into the user of each blacklist
 * row. Because the wrapper is itself a BlacklistDao, the inherited insert-or-update helpers reach
 * the wrapped dao through these forwards.
 */
package app.pelbebex.core.data.db.dao

import app.chat.entity.BlacklistEntity
import app.chat.entity.TransceiverEntity
import app.chat.entity.UserPersonalizedSettingEntity
import app.pelbebex.core.data.db.model.BlacklistWithUserEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest

class BlacklistDaoDelegate(private val dao: BlacklistDao) : BlacklistDao() {
    /**
     * The argument goes through unchanged and is matched against content_id by the wrapped query.
     */
    override suspend fun getByGroupId(userId: String): List<BlacklistEntity> {
        return dao.getByGroupId(userId)
    }

    override suspend fun deleteByGroupAndUserId(groupId: String, userId: String) {
        return dao.deleteByGroupAndUserId(groupId, userId)
    }

    override suspend fun insertEntity(entity: BlacklistEntity): Long {
        return dao.insertEntity(entity)
    }

    override suspend fun updateEntity(entity: BlacklistEntity) {
        return dao.updateEntity(entity)
    }

    override suspend fun delete(entity: BlacklistEntity): Int {
        return dao.delete(entity)
    }

    override suspend fun deleteAll(entities: List<BlacklistEntity>): Int {
        return dao.deleteAll(entities)
    }

    override suspend fun insertEntities(entities: List<BlacklistEntity>): List<Long> {
        return dao.insertEntities(entities)
    }

    override suspend fun updateEntities(entities: List<BlacklistEntity>) {
        return dao.updateEntities(entities)
    }

    /**
     * The personalized-setting queries inherited from PersonalizedEntryDao are forwarded as they
     * are.
     */
    override suspend fun getSettingsByKeys(keys: List<String>): List<TransceiverEntity> {
        return dao.getSettingsByKeys(keys)
    }

    override fun observeSettingsByKeys(groupIds: List<String>): Flow<List<TransceiverEntity>> {
        return dao.observeSettingsByKeys(groupIds)
    }

    override suspend fun getSettingOverrides(): List<UserPersonalizedSettingEntity> {
        return dao.getSettingOverrides()
    }

    override fun observeSettingOverrides(): Flow<List<UserPersonalizedSettingEntity>> {
        return dao.observeSettingOverrides()
    }

    override fun observeGroupUsers(groupId: String): Flow<List<BlacklistWithUserEntity>> {
        // flatMapLatest cancels the inner flow built for an older blacklist emission as soon as a
        // newer list arrives, so a merge based on outdated rows stops emitting.
        return dao.observeGroupUsers(groupId).flatMapLatest { list ->
            val users = list.map { it.userEntity }
            // The users are wrapped in a single-value flow so combineWithPersonalizedSettings can
            // merge them. Each merged list is then paired with the rows by position, so its order
            // and length must match list. Example: rows [A, B] with users [a, b] give [A with
            // it[0], B with it[1]]. mapLatest drops an unfinished mapping when a newer merged list
            // arrives.
            flowOf(users).combineWithPersonalizedSettings().mapLatest {
                list.mapIndexed { index, item ->
                    item.copy(userEntity = it[index])
                }
            }
        }
    }

    override suspend fun getByGroupAndUser(groupId: String, userId: String): BlacklistEntity? {
        return dao.getByGroupAndUser(groupId, userId)
    }

    override fun observeByGroupId(groupId: String): Flow<List<BlacklistEntity>> {
        return dao.observeByGroupId(groupId)
    }

}
