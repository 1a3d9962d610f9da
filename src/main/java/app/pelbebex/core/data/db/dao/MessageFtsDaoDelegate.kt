/*
 * Wraps a MessageFtsDao and forwards each overridden method to it unchanged, except
 * searchMessages. That method fetches hits from the wrapped dao, then rewrites each hit's group
 * through the inherited applyPersonalizedSettings before returning them. Inserts, updates,
 * deletes, in-group search and the settings lookups pass straight through, so only the global
 * search result is personalized.
 */
package app.pelbebex.core.data.db.dao

import app.chat.entity.MessageEntity
import app.chat.entity.TransceiverEntity
import app.chat.entity.UserPersonalizedSettingEntity
import app.pelbebex.core.data.db.model.MessageWithTransceiverAndGroupEntity
import app.pelbebex.core.data.db.model.MessageWithTransceiverEntity
import kotlinx.coroutines.flow.Flow

internal class MessageFtsDaoDelegate(private val dao: MessageFtsDao) : MessageFtsDao() {

    override suspend fun insertEntity(message: MessageEntity): Long {
        return dao.insertEntity(message)
    }

    override suspend fun searchMessages(query: String): List<MessageWithTransceiverAndGroupEntity> {
        // Hits come from the wrapped dao, newest first, and that order is kept in the result.
        val rawList = dao.searchMessages(query)
        // Replace each hit's group with its personalized version, matched by position
        val groups = applyPersonalizedSettings(rawList.map { it.transceiverWithGroup.group })
        // Relies on groups having one entry per hit, in the same order. For three hits, hit 1
        // takes groups[1]; a shorter list throws IndexOutOfBoundsException, and no hits gives an
        // empty list.
        return rawList.mapIndexed { index, item ->
            item.copy(transceiverWithGroup = item.transceiverWithGroup.copy(group = groups[index]))
        }
    }

    override suspend fun insertEntities(message: List<MessageEntity>): List<Long> {
        return dao.insertEntities(message)
    }

    override suspend fun searchMessagesInGroup(query: String, groupId: String): List<MessageWithTransceiverEntity> {
        // In-group hits are returned as they are, without group personalization.
        return dao.searchMessagesInGroup(query, groupId)
    }

    override suspend fun delete(entity: MessageEntity): Int {
        return dao.delete(entity)
    }

    override suspend fun deleteAll(entities: List<MessageEntity>): Int {
        return dao.deleteAll(entities)
    }

    override suspend fun updateEntity(message: MessageEntity) {
        dao.updateEntity(message)
    }

    override suspend fun updateEntities(messages: List<MessageEntity>) {
        dao.updateEntities(messages)
    }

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
}
