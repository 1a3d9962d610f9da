package app.pelbebex.core.data.chat

import app.chat.entity.TransceiverEntity
import app.chat.entity.UserEntity
import app.chat.entity.UserRoleEntity
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.mapper.UserEntityMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultChatRepository : ChatRepository {
    /**
     * Maps each upstream list of roles to their user ids, dropping empty ids; order follows the
     * upstream list and duplicates are kept.
     */
    class GroupMemberNameFlow(
        private val upstream: Flow<List<UserRoleEntity>>
    ) : Flow<List<String>> {
        class GroupMemberNameCollector(
            private val downstream: FlowCollector<List<String>>
        ) : FlowCollector<List<UserRoleEntity>> {
            override suspend fun emit(value: List<UserRoleEntity>) {
                // The emitted values are user ids, not display names, despite the class name.
                val ids = value.map {
                    it.userId
                }
                val names = ids.filter {
                    it.isNotEmpty()
                }
                downstream.emit(names)
            }
        }

        /**
         * Cold flow: each collect starts a fresh upstream collection wrapped in a new collector.
         */
        override suspend fun collect(collector: FlowCollector<List<String>>) {
            upstream.collect(
                GroupMemberNameCollector(
                    downstream = collector
                )
            )
        }
    }

    /**
     * Re-emits each upstream list with entries whose userId is in excludedIds removed; an empty
     * excludedIds passes lists through unchanged.
     */
    private class ExcludedMemberFlow(
        private val upstream: Flow<List<TransceiverEntity>>,
        private val excludedIds: List<String>
    ) : Flow<List<TransceiverEntity>> {

        override suspend fun collect(collector: FlowCollector<List<TransceiverEntity>>) {
            upstream.collect(ExcludedMemberCollector(
                collector,
                excludedIds
            ))
        }

        private class ExcludedMemberCollector(
            private val downstream: FlowCollector<List<TransceiverEntity>>,
            private val excludedIds: List<String>
        ) : FlowCollector<List<TransceiverEntity>> {
            override suspend fun emit(value: List<TransceiverEntity>) {
                downstream.emit(
                    value.filter {
                        // Membership check is linear in excludedIds per entry.
                        it.userId !in excludedIds
                    }
                )
            }
        }
    }

    // Stores the mapped user locally, links it to the group role and returns the mapped entity.
    private suspend fun processSingleGroupMemberAction(user: User, roleEntity: String): UserEntity {
        // The row must be written before it is read back, since syncTransceiver needs the stored
        // entity with its local id.
        val entity = profileSource.map(UserEntityMapper.From(user))
        val localId = chatDao.insertOrUpdateEntity(entity)
        val localEntity = chatDao.getById(localId)!!
        syncTransceiver(
            roleName = roleEntity,
            user = localEntity,
            joinAt = user.joinAt,
            exitAt = user.deleteAt
        )
        // Returns the mapped entity, not the reloaded localEntity, so fields filled in by the
        // database are not included.
        return entity
    }
}
