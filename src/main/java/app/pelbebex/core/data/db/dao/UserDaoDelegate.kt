/*
 * Decorates a GroupDao held in dao so that user reads come back with personalized settings
 * applied. Suspending reads pass their results to applyPersonalizedSettings, and flows go through
 * combineWithPersonalizedSettings. Updates first rewrite each entity with resetOriginalNickname
 * before dao stores it. Inserts, deletes and clearAll are forwarded as given. Setting queries are
 * forwarded too and get no personalization step.
 */
package app.pelbebex.core.data.db.dao

import app.chat.entity.TransceiverEntity
import app.chat.entity.UserEntity
import app.chat.entity.UserPersonalizedSettingEntity
import kotlinx.coroutines.flow.Flow

class UserDaoDelegate(val dao: GroupDao) : GroupDao() {

    override suspend fun getAll(): List<UserEntity> {
        val users = dao.getAll()
        return applyPersonalizedSettings(users)
    }

    override fun observeAll(): Flow<List<UserEntity>> {
        return dao.observeAll().combineWithPersonalizedSettings()
    }

    /**
     * When dao finds no user, the result stays null and no settings are applied; otherwise the
     * single-entity applyPersonalizedSettings runs. getById below follows the same rule.
     */
    override suspend fun getByUserId(userId: String): UserEntity? = dao.getByUserId(userId)?.let { applyPersonalizedSettings(it) }

    /**
     * Uses the single-entry combineWithPersonalizedSettings, unlike the list flows.
     */
    override fun observeByUserId(userId: String): Flow<UserEntity?> =
        dao.observeByUserId(userId).combineWithPersonalizedSettings()

    override fun observeEntities(): Flow<List<UserEntity>> = dao.observeEntities().combineWithPersonalizedSettings()

    override suspend fun getById(id: Long): UserEntity? = dao.getById(id)?.let { applyPersonalizedSettings(it) }

    /**
     * The list result is personalized as a whole: getByIds([1, 2]) hands every user dao found for
     * those ids to applyPersonalizedSettings in one call.
     */
    override suspend fun getByIds(ids: List<Long>): List<UserEntity> {
        val users = dao.getByIds(ids)
        return applyPersonalizedSettings(users)
    }

    override suspend fun getByGroupId(groupId: String): List<UserEntity> {
        val users = dao.getByGroupId(groupId)
        return applyPersonalizedSettings(users)
    }

    override suspend fun getByUserIds(userIds: List<String>): List<UserEntity> {
        val users = dao.getByUserIds(userIds)
        return applyPersonalizedSettings(users)
    }

    override suspend fun fetchAll(): List<UserEntity> {
        val users = dao.fetchAll()
        return applyPersonalizedSettings(users)
    }

    /**
     * Inserts skip resetOriginalNickname. Only updateEntity and updateEntities apply it.
     */
    override suspend fun insertEntity(entity: UserEntity): Long = dao.insertEntity(entity)

    override suspend fun updateEntity(entity: UserEntity) {
        val newEntity = entity.resetOriginalNickname()
        // dao stores the entity returned by resetOriginalNickname, not the argument as it was
        // passed in.
        dao.updateEntity(newEntity)
    }

    override suspend fun insertEntities(entities: List<UserEntity>): List<Long> = dao.insertEntities(entities)

    override suspend fun delete(entity: UserEntity): Int = dao.delete(entity)

    override suspend fun deleteAll(entities: List<UserEntity>): Int = dao.deleteAll(entities)

    override suspend fun updateEntities(entities: List<UserEntity>) {
        // Same step as updateEntity, applied to each element in order. An empty list is passed on empty.
        val newEntities = entities.map { it.resetOriginalNickname() }
        dao.updateEntities(newEntities)
    }

    /**
     * Forwarded as is; this delegate holds no state of its own beyond dao, so there is nothing
     * else to clear.
     */
    override suspend fun clearAll() {
        dao.clearAll()
    }

    /**
     * Setting rows are returned from dao unchanged; only user results are personalized.
     */
    override suspend fun getSettingsByKeys(keys: List<String>): List<TransceiverEntity> =
        dao.getSettingsByKeys(keys)

    override fun observeSettingsByKeys(keys: List<String>): Flow<List<TransceiverEntity>> =
        dao.observeSettingsByKeys(keys)

    override suspend fun getSettingOverrides(): List<UserPersonalizedSettingEntity> = dao.getSettingOverrides()

    override fun observeSettingOverrides(): Flow<List<UserPersonalizedSettingEntity>> = dao.observeSettingOverrides()
}
