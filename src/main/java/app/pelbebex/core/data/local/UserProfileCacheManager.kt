/*
 * Caches per-group user profiles, each a user entity paired with its transceiver entity, by
 * fetching them from the group API and saving them in Room before handing them out. The Guava
 * LoadingCache keys entries as "groupId_userId" and stores Deferred values. Its loader starts
 * loadValue in a coroutine, so concurrent getUserProfile callers all await that one load, and a
 * failed load becomes null and removes the entry. processUsersProfile fills the cache in bulk with
 * already completed Deferreds after batch inserts and updates. The invalidate and refresh methods
 * drop or reload keys.
 */
package app.pelbebex.core.data.local

import app.chat.api.GroupApi
import app.chat.entity.TransceiverEntity
import app.chat.entity.UserEntity
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.db.dao.GroupDao
import app.pelbebex.core.data.db.dao.PersonalizedSettingDao
import app.pelbebex.core.data.db.migrations.RoomTransactionRunner
import app.pelbebex.core.data.mapper.GroupIdAndUserEntityToTransceiverMapper as GroupUserToTransceiverMapper
import app.pelbebex.core.data.mapper.UserToUserEntityMapper as UserEntityMapper
import app.pelbebex.core.domain.network.PelbeBexNetworkComponentProvider
import app.chat.core.di.entrypoint.CoreEntryPoint
import app.chat.core.di.entrypoint.EntryPointProvider
import app.result.Result2 as Result
import com.google.common.cache.CacheBuilder
import com.google.common.cache.CacheLoader
import com.google.common.cache.LoadingCache
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import java.io.Closeable
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/**
 * A Cache which stores information about other users, with repeating requests happening only once in the given cache
 * timeframe.
 *
 * Implementation details:
 * The cache uses guava cache as a backing structure, with integrated support for timeouts. The caching
 * in this case does not happen on a value level but rather a Deferred level, so all callers wait for the first
 * load of an entry to finish.
 */
class UserProfileCacheManager(
    networkComponentManager: PelbeBexNetworkComponentProvider,
    private val userDao: GroupDao,
    private val transceiverDao: PersonalizedSettingDao,
    private val roomTransactionRunner: RoomTransactionRunner,
    private val userToUserEntityMapper: UserEntityMapper,
    private val groupIdAndUserEntityToTransceiverMapper: GroupUserToTransceiverMapper,
) {
    /** A coroutine scope that cancels its context when it is closed */
    class CloseableScope(private val context: CoroutineContext) : Closeable, CoroutineScope {
        /**
         * Returns the context given at construction unchanged, so the scope's jobs and dispatcher
         * are exactly what the creator passed in.
         */
        override val coroutineContext: CoroutineContext
            get() = context

        /**
         * Cancelling the context cancels its Job and, with it, every coroutine launched in this
         * scope.
         */
        override fun close() = coroutineContext.cancel()
    }

    /** A coroutine scope that is used to execute cache related functions on */
    private val scope: CoroutineScope by lazy { CloseableScope(SupervisorJob() + Dispatchers.Main.immediate) }

    /** The network component to fetch information about other users */
    private val networkComponent: CoreEntryPoint by EntryPointProvider.provideEntryPoint(networkComponentManager)

    /** A source for retrieving data about users in a group */
    private val userDataSource: GroupApi
        get() = networkComponent.messages()

    /**
     * The deferred user profiles items. The key is built from the group id and the user id.
     * A value in this cache might still be loading.
     */
    val userProfiles: LoadingCache<String, Deferred<UserProfile>> = CacheBuilder.newBuilder()
        .maximumSize(10000)
        .expireAfterWrite(15, TimeUnit.MINUTES)
        .recordStats()
        .build(object : CacheLoader<String, Deferred<UserProfile>>() {
            // Runs inside Guava when a key is missing or refreshed, and must return at once. It
            // therefore only starts the load and returns the Deferred, which callers await later.
            override fun load(key: String): Deferred<UserProfile> {
                // For example, key "g1_u7" becomes groupId "g1" and userId "u7".
                val (groupId, userId) = parseCacheKey(key)
                // A null from loadValue is turned into an exception, so the Deferred fails and
                // getUserProfile's catch invalidates the entry instead of caching a missing
                // profile.
                return scope.async { loadValue(groupId, userId) ?: throw IllegalArgumentException("can't create user profile.") }
            }
        })

    private fun parseCacheKey(key: String): Pair<String, String> {
        // Splits the key back into the two parts that cacheKey joined with an underscore.
        val mark = key.split("_")
        // An empty part throws here, inside the loader. Guava then reports it from the cache
        // lookup, and getUserProfile catches it and returns null.
        return mark[0].ifEmpty { throw IllegalStateException("groupId must not be empty") } to mark[1].ifEmpty { throw IllegalStateException("userId must not be empty") }
    }

    private fun cacheKey(groupId: String, userId: String): String {
        // Keys are "groupId_userId". invalidateMatching's prefix and suffix matching depends on
        // this exact layout.
        return "${groupId}_$userId"
    }

    /**
     * Requests the transceiver id from the given user id, or -1 if there is none.
     * @param groupId The group id into which the user is inserted
     * @param userId The id that will be queried for
     */
    suspend fun getTransceiverId(groupId: String, userId: String): Long {
        val user = getUserProfile(groupId, userId)
        // Both a failed lookup and a profile whose transceiver id is null yield -1.
        return user?.transceiverEntity?.id ?: -1L
    }

    /**
     * Gets the user profile that is associated in the group.
     * @param groupId The group id into which the user is inserted
     * @param userId The id that will be queried for
     */
    suspend fun getUserProfile(groupId: String, userId: String): UserProfile? {
        return try {
            // The lookup either returns the Deferred already in the cache or creates one through
            // the loader. Awaiting it suspends until that single shared load completes.
            userProfiles[cacheKey(groupId, userId)].await()
        } catch (e: Exception) {
            // Invalidate so that the next invocation does not promise again but tries once again
            invalidateEntry(groupId, userId)
            // Every failure, whether a network error, a database error or a malformed key, is
            // reported to the caller as null.
            null
        }
    }

    /**
     * Removes an entry from the deferred cache and could possibly force a refetch of an entry
     * @param groupId The group id into which the user is inserted
     * @param userId The id that will be queried for
     */
    fun invalidateEntry(groupId: String, userId: String) {
        userProfiles.invalidate(cacheKey(groupId, userId))
    }

    /**
     * With both arguments null, every entry is dropped. With one given, the matching is done on
     * the key text over a snapshot of the cache's keys.
     */
    fun invalidateMatching(groupId: String? = null, userId: String? = null) {
        if (groupId == null && userId == null) {
            return userProfiles.invalidateAll()
        }
        val entries = userProfiles.asMap()
        val keysToDelete = (if (groupId == null) {
            // With groupId null the key becomes "_userId", so for example "g1_u7" ends with "_u7"
            // and is removed for userId "u7".
            val prefix = cacheKey(groupId ?: "", userId ?: "")
            entries.filterKeys { it.endsWith(prefix) }
        } else if (userId == null) {
            // With userId null the key becomes "groupId_", so "g1_u7" starts with "g1_" and is
            // removed for groupId "g1".
            val prefix = cacheKey(groupId ?: "", userId ?: "")
            entries.filterKeys { it.startsWith(prefix) }
        } else {
            // With both given, the key "groupId_userId" is matched anywhere within the cached key.
            val prefix = cacheKey(groupId, userId)
            entries.filterKeys { it.contains(prefix) }
        }).keys
        // The matching keys are collected before invalidation, so the map is not changed while it
        // is being filtered.
        userProfiles.invalidateAll(keysToDelete)
    }

    /**
     * Loads the user profile from the network and persists it in the database.
     */
    suspend fun loadValue(groupId: String, userId: String): UserProfile? {
        // Fetches the single member from the network. This is the only network call in the
        // single-entry path.
        val userResponse = userDataSource.getMember(groupId, userId)

        // Quick return if the call failed.
        if (userResponse is Result.Error) {
            return null
        }

        // A non-error result is treated as Success with a non-null payload.
        val user = (userResponse as Result.Success<ChatResponse<User>>).data.data!!
        // Runs the user upsert and the transceiver upsert in one transaction, so both succeed or
        // neither is kept.
        return roomTransactionRunner.runInTransaction {
            // Input to entity
            val userEntity = userToUserEntityMapper.map(UserEntityMapper.From(user))

            val finalUserEntity = try {
                // Insert of the userEntity in the database
                val userEntityId = userDao.insertOrUpdateEntity(userEntity)
                // Re-reads the row by the id the upsert returned, so the cached entity holds the
                // stored state, including its database id.
                userDao.getById(userEntityId)!!
            } catch (e: Exception) {
                // Leaves the transaction block with null, so loadValue returns null and the loader
                // fails the Deferred.
                return@runInTransaction null
            }

            // Create a transceiver ties together a user and a group info
            val transceiver = groupIdAndUserEntityToTransceiverMapper.map(
                GroupUserToTransceiverMapper.From(
                    groupId, finalUserEntity,
                    user.joinAt, user.leaveAt, user.deleteAt
                )
            )

            try {
                val transceiverId = transceiverDao.insertOrUpdateEntity(transceiver)
                // The entity built by the mapper gets the id assigned by the database, so
                // getTransceiverId can return a real id.
                val finalTransceiver = transceiver.copy(id = transceiverId)
                UserProfile(finalUserEntity, finalTransceiver)
            } catch (e: Exception) {
                null
            }
        }
    }

    private object UserIdComparator : Comparator<User> {
        override fun compare(o1: User, o2: User): Int {
            // Orders fetched users by their id, so they can be lined up with the stored entities,
            // which are sorted by userId.
            return compareValues(o1.id, o2.id)
        }
    }

    private object UserEntityIdComparator : Comparator<UserEntity> {
        override fun compare(o1: UserEntity, o2: UserEntity): Int {
            // Sorts stored user entities by userId, the same order UserIdComparator gives the
            // fetched users.
            return compareValues(o1.userId, o2.userId)
        }
    }

    private object TransceiverIdComparator : Comparator<TransceiverEntity> {
        override fun compare(o1: TransceiverEntity, o2: TransceiverEntity): Int {
            // Sorts transceivers by userId, so they zip one to one with the sorted stored user
            // entities.
            return compareValues(o1.userId, o2.userId)
        }
    }

    /**
     * Persists all user profile related data in the database and inserts values in the cache.
     *
     * @param groupId the group id which gives the context to the users
     * @param userIds the ids that should be loaded into the database. All ids are assumed to be able to access the group
     * and are introduced in that group context. Ids that are already cached are skipped.
     * If no ids are given, all members of the group are fetched and only entries that are already in the cache are
     * updated.
     */
    suspend fun processUsersProfile(groupId: String, userIds: List<String>? = null) {
        // An explicit empty list means nothing to do. Only a null list triggers a full group
        // fetch.
        if (userIds != null && userIds.isEmpty()) {
            return
        }
        // A live map view of the cache. Later containsKey checks see entries that were added or
        // invalidated after this line.
        val cache = userProfiles.asMap()

        val unsortedUsers = if (userIds == null) {
            // With no ids given, every member of the group is fetched.
            val groupUsersResponse = userDataSource.getMembers(groupId)

            if (groupUsersResponse is Result.Error) {
                return
            }

            (groupUsersResponse as Result.Success<ChatResponse<List<User>>>).data.data!!
        } else {
            // Only the ids that are not cached yet are fetched
            val usersToFetch = userIds
                .filterNot { cache.containsKey(cacheKey(groupId, it)) }
            // Every requested id is already cached, so no network call is made.
            if (usersToFetch.isEmpty()) {
                return
            }
            val groupUsersResponse = userDataSource.getMembersByIds(groupId, usersToFetch)
            if (groupUsersResponse is Result.Error) {
                return
            }
            (groupUsersResponse as Result.Success<ChatResponse<List<User>>>).data.data!!
        }.sortedWith(UserIdComparator)

        // Full-group mode refreshes only profiles that are already cached. These come from the
        // transceivers stored for the group plus the members just fetched.
        if (userIds == null) {
            // Cached entries of known and fetched members are invalidated and loaded again
            val currentlyOpenProfiles = transceiverDao.getSettingsForKey(groupId).map { it.userId }
            // The union removes duplicate user ids before they are checked against the cache.
            val keysToPrune = (currentlyOpenProfiles union unsortedUsers.map { it.id })
                .filter { cache.containsKey(cacheKey(groupId, it)) }
            for (key in keysToPrune) {
                // Each key is invalidated first, so the recursive call below sees it as uncached
                // and fetches it again.
                invalidateEntry(groupId, key)
            }
            // Re-enters in list mode, which fetches these ids by id and puts completed profiles
            // into the cache.
            processUsersProfile(groupId, keysToPrune.toList())
        }

        // Quick return since there is nothing else to do
        if (unsortedUsers.isEmpty()) {
            return
        }

        val insertUsers = ArrayList<UserEntity>()
        val updateUsers = ArrayList<UserEntity>()
        // Maps each fetched user to an entity. Id 0 marks one that is not stored yet, so it goes
        // to the insert list.
        for (item in unsortedUsers) {
            val userEntity = userToUserEntityMapper.map(UserEntityMapper.From(item))
            // Segregate the insert and update list, which later enables us to insert all of them in one go.
            if (userEntity.id == 0L) {
                insertUsers.add(userEntity)
            } else {
                updateUsers.add(userEntity)
            }
        }
        // Insert the users that are not persisted yet and update the others in one transaction.
        roomTransactionRunner.runInTransaction {
            // Force operation in one transaction to avoid partially persisted entities
            val insertedUserEntityIds = userDao.insertEntities(insertUsers)
            // Copy each entity with the id given to by the insert query
            insertedUserEntityIds.forEachIndexed { index, l ->
                insertUsers[index] = insertUsers[index].copy(id = l)
            }

            // Runs in the same transaction as the inserts, so users are never partly saved.
            userDao.updateEntities(updateUsers)
        }

        // After the users are inserted in the database we get them back to now transfer the user ids to the transceivers.
        val storedUserEntities = (insertUsers + updateUsers).map { it.id }.let { userDao.getByIds(it) }
            .sortedWith(UserEntityIdComparator)

        // creates the transceiver entities by parsing the given data from the user ids
        val insertTransceivers = ArrayList<TransceiverEntity>()
        // A mapped transceiver with id 0 is inserted, and any other is updated, the same split
        // used for users.
        val updateTransceivers = ArrayList<TransceiverEntity>()

        // The assumption here is that the order of entities is the same. If not, then invalid data.
        storedUserEntities.forEachIndexed { i, stored ->
            val finalEntry = groupIdAndUserEntityToTransceiverMapper.map(
                GroupUserToTransceiverMapper.From(
                    groupId, stored,
                    unsortedUsers[i].joinAt, unsortedUsers[i].leaveAt, unsortedUsers[i].deleteAt
                )
            )
            if (finalEntry.id == 0L) {
                insertTransceivers.add(finalEntry)
            } else {
                updateTransceivers.add(finalEntry)
            }
        }
        // Each id returned by the batch insert is copied back into the entity at the same index.
        roomTransactionRunner.runInTransaction {
            // Like the insertion with the user entity, do all entities at once
            val insertedTransceiverIds = transceiverDao.insertEntities(insertTransceivers)
            insertedTransceiverIds.forEachIndexed { index, l ->
                insertTransceivers[index] = insertTransceivers[index].copy(id = l)
            }

            transceiverDao.updateEntities(updateTransceivers)
        }

        // Sort them by user id so that they line up with the stored user entities
        val finalEntries = (insertTransceivers + updateTransceivers).sortedWith(TransceiverIdComparator)

        // Pair each stored user entity with its transceiver
        val finalList = storedUserEntities.zip(finalEntries).toMutableList()
        // In full-group mode, only pairs whose key is still in the cache are written back.
        if (userIds == null) {
            // Only entries that are already cached are updated
            finalList.removeIf {
                !cache.containsKey(
                    cacheKey(
                        it.second.groupId,
                        it.first.userId
                    )
                )
            }
        }

        // map to the model that is also stored in the cache.
        val resultEntries = finalList.associate {
            val entry = UserProfile(it.first, it.second)
            // An already completed Deferred, so later awaits return the stored profile at once.
            cacheKey(groupId, it.first.userId) to CompletableDeferred(entry)
        }

        // Replaces any existing Deferreds for these keys and restarts their 15-minute expiry.
        userProfiles.putAll(resultEntries)
    }

    /**
     * Reloads an entry in the cache.
     *
     * @param groupId the group the user is in
     * @param userId the user that can later be accessed by the [getUserProfile] method
     */
    fun refreshEntry(groupId: String, userId: String) {
        // Guava runs the loader again for this key and swaps in the new Deferred. The old value
        // stays readable until the swap.
        userProfiles.refresh(cacheKey(groupId, userId))
    }

    /**
     * Contains a user entity and its transceiver, normally for the same group.
     * */
    data class UserProfile(
        val userEntity: UserEntity,
        val transceiverEntity: TransceiverEntity
    )
}
