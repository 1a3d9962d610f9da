/*
 * Replaces names on user and Single-type group entities with per-member nickname overrides, for
 * one-shot lists and for Room flows. applySettings does the swap. The list and flow paths first
 * load all overrides. For Single groups only, they also load the Transceiver rows keyed by those
 * group ids and pair each group with its matching row. The flow versions chain flatMapLatest, so
 * each new upstream emission cancels the previous inner database observation. The single-entry
 * overloads wrap the entity in a one-element list and reuse the list path.
 */
package app.pelbebex.core.data.db.dao

import app.chat.entity.GroupEntity
import app.chat.entity.GroupType
import app.chat.entity.Identifiable
import app.chat.entity.TransceiverEntity
import app.chat.entity.UserEntity
import app.chat.entity.UserPersonalizedSettingEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Subclasses supply the four queries, and every helper here is built on them.
 */
abstract class PersonalizedEntryDao<T : Identifiable> : BaseDao<T>() {
    abstract suspend fun getSettingOverrides(): List<UserPersonalizedSettingEntity>
    abstract fun observeSettingOverrides(): Flow<List<UserPersonalizedSettingEntity>>
    abstract suspend fun getSettingsByKeys(keys: List<String>): List<TransceiverEntity>
    abstract fun observeSettingsByKeys(keys: List<String>): Flow<List<TransceiverEntity>>

    suspend fun <E : Identifiable> applyPersonalizedSettings(entity: E): E {
        // The list path returns one item per input, so first() always finds the element.
        return applyPersonalizedSettings(listOf(entity)).first()
    }

    suspend fun <E : Identifiable> applyPersonalizedSettings(entities: List<E>): List<E> {
        // Returns before any query, so an empty input costs no database reads.
        if (entities.isEmpty()) return entities
        val overrides = getSettingOverrides()
        val groupKeys =
            entities
                .filterIsInstance<GroupEntity>()
                .filter { it.groupType == GroupType.Single }
                .map { it.groupId }
        val settings = if (groupKeys.isEmpty()) emptyList() else getSettingsByKeys(groupKeys)
        return entities.map { entity ->
            val setting = settings.firstOrNull { it.groupId == (entity as? GroupEntity)?.groupId }
            applySettings(entity, overrides, setting)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <E : Identifiable> Flow<List<E>>.combineWithPersonalizedSettings(): Flow<List<E>> =
        flatMapLatest { entities ->
            if (entities.isEmpty()) {
                // An empty list skips subscribing to overrides, so nothing is observed until
                // entities arrive.
                flowOf(entities to emptyList<UserPersonalizedSettingEntity>())
            } else {
                observeSettingOverrides().map { overrides -> entities to overrides }
            }
        }.flatMapLatest { (entities, overrides) ->
            val groupKeys =
                entities
                    .filterIsInstance<GroupEntity>()
                    .filter { it.groupType == GroupType.Single }
                    .map { it.groupId }
            if (groupKeys.isNotEmpty()) {
                observeSettingsByKeys(groupKeys).map { settings ->
                    entities.map { entity ->
                        val setting = settings.firstOrNull { it.groupId == (entity as? GroupEntity)?.groupId }
                        applySettings(entity, overrides, setting)
                    }
                }
            } else {
                // With no Single groups, users still get their overrides and groups pass through
                // unchanged.
                flowOf(entities.map { applySettings(it, overrides, null) })
            }
        }

    /**
     * Replaces the display name with the personalized nickname, if one is set.
     */
    @Suppress("UNCHECKED_CAST")
    fun <E : Identifiable> applySettings(
        entity: E,
        overrides: List<UserPersonalizedSettingEntity>,
        transceiverSetting: TransceiverEntity? = null,
    ): E {
        return when (entity) {
            is UserEntity -> {
                // If several overrides share a memberUserId, associate keeps the last one.
                val overrideMap =
                    overrides.associate {
                        it.memberUserId to it.memberNickname
                    }
                if (entity.userId in overrideMap.keys) {
                    entity.copy(nickname = overrideMap.getValue(entity.userId), personalized = true) as E
                } else {
                    entity as E
                }
            }

            is GroupEntity -> {
                if (entity.groupType == GroupType.Single) {
                    val setting =
                        transceiverSetting
                            ?: return entity
                    // Example: Single group g1 has a setting whose userId is u2, and an override
                    // maps u2 to Ann, so the group gets title Ann and personalized true. Any
                    // missing link returns the group unchanged.
                    val targetUserId =
                        setting.userId
                            ?: return entity
                    val overrideMap =
                        overrides.associate {
                            it.memberUserId to it.memberNickname
                        }
                    val nickname =
                        overrideMap[targetUserId]
                            ?: return entity
                    entity.copy(title = nickname, personalized = true) as E
                } else {
                    entity as E
                }
            }

            else -> {
                entity as E
            }
        }
    }

    // Distinct JVM name, as both extensions erase to the same signature.
    @JvmName("combineEntryWithPersonalizedSettings")
    @Suppress("UNCHECKED_CAST")
    fun <E : Identifiable> Flow<E?>.combineWithPersonalizedSettings(): Flow<E?> =
        flatMapLatest { entity ->
            if (entity == null) {
                flowOf(null)
            } else {
                // The nested flatMapLatest means a new entity cancels the previous entity's
                // settings observation.
                flowOf(listOf(entity)).combineWithPersonalizedSettings().map { it.first() }
            }
        }
}
