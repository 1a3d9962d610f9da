package app.pelbebex.core.data.db.dao

import app.chat.entity.TransceiverEntity
import app.chat.entity.UserEntity
import app.chat.entity.UserPersonalizedSettingEntity
import kotlinx.coroutines.flow.Flow

/**
 * Reads of users come back through the personalized-settings helpers. Group and status queries are
 * forwarded to dao as they are.
 */
class UserDaoDelegate(val dao: GroupDao) : GroupDao() {

    override suspend fun friends(): List<UserEntity> {
        val users = dao.friends()
        return applyPersonalizedSettingsToList(users)
    }

    override fun observeAll(): Flow<List<UserEntity>> {
        return dao.observeAll().combineWithPersonalizedSettings()
    }

    override suspend fun userWithUserId(userId: String): UserEntity? = dao.userWithUserId(userId).applyPersonalizedSettings()

    /**
     * Uses combineWithPersonalizedEntries, unlike the list flows, which use
     * combineWithPersonalizedSettings.
     */
    override fun observeByUserId(userId: String): Flow<UserEntity?> =
        dao.observeByUserId(userId).combineWithPersonalizedEntries()

    override fun observeEntities(): Flow<List<UserEntity>> = dao.observeEntities().combineWithPersonalizedSettings()

    override suspend fun userWithId(id: Long): UserEntity? = dao.userWithId(id).applyPersonalizedSettings()

    override suspend fun usersWithIds(ids: List<Long>): List<UserEntity> {
        val users = dao.usersWithIds(ids)
        return applyPersonalizedSettingsToList(users)
    }

    override suspend fun friendsExcludeMe(userId: String): List<UserEntity> {
        val users = dao.friendsExcludeMe(userId)
        return applyPersonalizedSettingsToList(users)
    }

    override suspend fun usersWithUserIds(userIds: List<String>): List<UserEntity> {
        val users = dao.usersWithUserIds(userIds)
        return applyPersonalizedSettingsToList(users)
    }

    override suspend fun blocks(): List<UserEntity> {
        val users = dao.blocks()
        return applyPersonalizedSettingsToList(users)
    }

    /**
     * Inserts skip resetOriginalNickname. Only update and updateAll apply it.
     */
    override suspend fun insert(entity: UserEntity): Long = dao.insert(entity)

    /**
     * The stored row is what resetOriginalNickname returns, not the entity exactly as passed in.
     */
    override suspend fun update(entity: UserEntity) {
        val newEntity = entity.resetOriginalNickname()
        dao.update(newEntity)
    }

    override suspend fun insertAll(entities: List<UserEntity>): List<Long> = dao.insertAll(entities)

    override suspend fun updateAll(entities: List<UserEntity>) {
        // Same step as update, applied to each element in order. An empty list is passed on empty.
        val newEntities = entities.map { it.resetOriginalNickname() }
        dao.updateAll(newEntities)
    }

    override suspend fun clearAll() {
        dao.clearAll()
    }

    override suspend fun groupsWithIds(groupIds: List<String>): List<TransceiverEntity> =
        dao.groupsWithIds(groupIds)

    override fun groupsWithIdsObservable(groupIds: List<String>): Flow<List<TransceiverEntity>> =
        dao.groupsWithIdsObservable(groupIds)

    /**
     * Settings are returned raw; no personalization is applied to them.
     */
    override suspend fun allStatuses(): List<UserPersonalizedSettingEntity> = dao.allStatuses()

    override fun allStatusesObservable(): Flow<List<UserPersonalizedSettingEntity>> = dao.allStatusesObservable()
}
