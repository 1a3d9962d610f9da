/*
 * Wraps a GroupDao2, forwards every call to it and adds personalized settings along the way. Flow
 * reads pass their GroupEntity values through the inherited combineWithPersonalizedSettings, and
 * one-shot reads go through applyPersonalizedSettings. Updates write clearPersonalized copies,
 * while inserts, deletes, counts, state and column updates, and settings lookups pass through
 * unchanged. Because it extends GroupDao2 itself, it can stand in wherever that DAO is expected.
 */
package app.pelbebex.core.data.db.dao

import app.chat.entity.GroupEntity
import app.chat.entity.TransceiverEntity
import app.chat.entity.UserPersonalizedSettingEntity
import app.pelbebex.core.data.db.model.GroupWithLatestMessageAndTransceiverAndTargetTransceiverEntity
import app.pelbebex.core.data.db.model.GroupWithTransceiversEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class GroupDaoDelegate(val dao: GroupDao2) : GroupDao2() {
    override fun observeGroupById(groupId: String): Flow<GroupEntity?> = dao
        .observeGroupById(groupId)
        .combineWithPersonalizedSettings()

    /**
     * Settings are applied once to the fetched list, so unlike the flows here the result does not
     * change when settings change later.
     */
    override suspend fun groups(): List<GroupEntity> = dao
        .groups()
        .let { applyPersonalizedSettings(it) }

    /**
     * flatMapLatest restarts the inner flow for each new joined list. The groups are taken out,
     * personalized and put back by index, so the personalized list must keep the input's order and
     * size: the entity at index 1 replaces the group of row 1.
     */
    override fun groupsWithLatestMessageObservable(): Flow<List<GroupWithLatestMessageAndTransceiverAndTargetTransceiverEntity>> = dao
        .groupsWithLatestMessageObservable()
        .flatMapLatest { groups ->
            flowOf(groups.map { it.group })
                .combineWithPersonalizedSettings()
                .map { groupEntitys ->
                    groups.mapIndexed { index, group ->
                        group.copy(group = groupEntitys[index])
                    }
                }
        }

    override fun observeGroupsByType(groupType: String): Flow<List<GroupEntity>> = dao
        .observeGroupsByType(groupType)
        .combineWithPersonalizedSettings()

    /**
     * Forwarded as is, since a count needs no personalization.
     */
    override fun observeGroupCount(): Flow<Int> = dao.observeGroupCount()

    override suspend fun updateGroupState(groupId: String, state: String) {
        dao.updateGroupState(groupId, state)
    }

    override suspend fun updateDraftMessage(groupId: String, draft: String) = dao.updateDraftMessage(groupId, draft)

    override suspend fun updateLastViewedMessage(groupId: String, messageId: String) =
        dao.updateLastViewedMessage(groupId, messageId)

    override suspend fun raiseUnreadCount(groupId: String) = dao.raiseUnreadCount(groupId)

    /**
     * Inserts and deletes are passed through unchanged, without clearPersonalized, unlike updates.
     */
    override suspend fun delete(entity: GroupEntity): Int = dao.delete(entity)

    override suspend fun insertEntity(entity: GroupEntity): Long = dao.insertEntity(entity)

    override suspend fun updateEntity(entity: GroupEntity) {
        dao.updateEntity(entity.clearPersonalized())
    }

    override suspend fun deleteAll(entities: List<GroupEntity>): Int = dao.deleteAll(entities)

    override suspend fun insertEntities(entities: List<GroupEntity>): List<Long> = dao
        .insertEntities(entities)

    override suspend fun updateEntities(entities: List<GroupEntity>) {
        // Clearing here gives the list the same entity form that updateEntity writes.
        dao.updateEntities(entities.map { it.clearPersonalized() })
    }

    override suspend fun getSettingsByKeys(keys: List<String>): List<TransceiverEntity> = dao
        .getSettingsByKeys(keys)

    override fun observeSettingsByKeys(groupIds: List<String>): Flow<List<TransceiverEntity>> = dao
        .observeSettingsByKeys(groupIds)

    override suspend fun getSettingOverrides(): List<UserPersonalizedSettingEntity> = dao
        .getSettingOverrides()

    override fun observeSettingOverrides(): Flow<List<UserPersonalizedSettingEntity>> = dao
        .observeSettingOverrides()

    /**
     * Forwards the delete of every feed_groups row.
     */
    override suspend fun clearAll() {
        dao.clearAll()
    }

    /**
     * Yields null when the DAO finds no group or the personalized entity is null. Otherwise the
     * row keeps its transceivers and only its group is replaced.
     */
    override fun groupTransceiversWithGroupIdObservable(
        groupId: String
    ): Flow<GroupWithTransceiversEntity?> = dao
        .groupTransceiversWithGroupIdObservable(groupId)
        .flatMapLatest { group ->
            flowOf(group?.group)
                .combineWithPersonalizedSettings()
                .map { groupEntity ->
                    if (group != null && groupEntity != null) {
                        group.copy(group = groupEntity)
                    } else null
                }
        }

    /**
     * The safe call skips personalization when no row matches and returns null.
     */
    override suspend fun groupWithGroupId(groupId: String): GroupEntity? = dao
        .groupWithGroupId(groupId)
        ?.let { applyPersonalizedSettings(it) }
}
