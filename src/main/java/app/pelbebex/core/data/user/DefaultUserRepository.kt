/*
 * Keeps the local user tables in step with the remote user service and hands results back as
 * Result2. Most methods call the service through api() and, on success, write the outcome into the
 * user, personalized-setting or transceiver tables. On a remote error they return that error
 * unchanged, except syncContacts, which throws it into its flow. Several methods need the
 * signed-in account from sessionDao and return an error, or throw, when there is none.
 * updateUserNote and syncUserNote need the user's row to exist locally before they run.
 */
package app.pelbebex.core.data.user

import app.chat.api.UserService
import app.pelbebex.core.data.api.dto.request.PostBlockUser
import app.pelbebex.core.data.api.dto.request.PostLoginQrCodeScan
import app.pelbebex.core.data.api.dto.request.PostLoginQrCodeValidate
import app.pelbebex.core.data.api.dto.request.PostNotification
import app.pelbebex.core.data.api.dto.request.PostNotify
import app.pelbebex.core.data.api.dto.request.PostPassword
import app.pelbebex.core.data.api.dto.request.PostReportInfo
import app.pelbebex.core.data.api.dto.request.PostSearchUserContact
import app.pelbebex.core.data.api.dto.request.PostUserContact
import app.pelbebex.core.data.api.dto.request.PostUserMemo
import app.pelbebex.core.data.api.dto.request.PutUpdateMe
import app.pelbebex.core.data.api.dto.request.PutUserNickname
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.data.api.dto.response.ScanLoginQrCode
import app.pelbebex.core.data.api.dto.response.Share
import app.pelbebex.core.data.api.dto.response.UploadAvatar
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.api.dto.response.UserNickname
import app.cache.UserProfileCache
import app.pelbebex.core.data.db.migrations.RoomTransactionRunner
import app.pelbebex.core.data.db.dao.SessionDao
import app.pelbebex.core.data.db.dao.TransceiverDao
import app.pelbebex.core.data.db.dao.UserDao
import app.pelbebex.core.data.db.dao.UserFtsDao
import app.pelbebex.core.data.db.dao.UserPersonalizedSettingDao
import app.chat.entity.UserEntity
import app.chat.entity.UserPersonalizedSettingEntity
import app.pelbebex.core.data.mapper.SessionAndOperationToUserPersonalizedSettingEntityMapper
import app.pelbebex.core.data.mapper.SessionAndOperationToUserPersonalizedSettingEntityMapper.From.Operation
import app.pelbebex.core.data.mapper.SimpleUserToUserEntityMapper
import app.pelbebex.core.data.mapper.UserToUserEntityMapper as UserEntityMapper
import app.websocket.events.WebSocketEvents
import app.chat.core.di.entrypoint.CoreEntryPoint
import app.chat.core.di.entrypoint.EntryPointProvider
import app.chat.core.di.entrypoint.EntryPointResolver
import app.pelbebex.core.domain.network.PelbeBexNetworkComponentProvider
import app.pelbebex.domain.websocket.WebSocketComponentHolder
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import app.result.Result2
import okhttp3.RequestBody

@OptIn(ExperimentalCoroutinesApi::class)
class DefaultUserRepository(
  networkComponentManager: PelbeBexNetworkComponentProvider,
  private val webSocketComponentManager: WebSocketComponentHolder,
  dbTransactionRunner: RoomTransactionRunner,
  internal val userDao: UserDao,
  userFtsDao: UserFtsDao,
  private val sessionDao: SessionDao,
  private val userPersonalizedSettingDao: UserPersonalizedSettingDao,
  private val transceiverDao: TransceiverDao,
  private val userToUserEntityMapper: UserEntityMapper,
  private val simpleUserToUserEntityMapper: SimpleUserToUserEntityMapper,
  private val sessionAndOperationToUserPersonalizedSettingEntityMapper: SessionAndOperationToUserPersonalizedSettingEntityMapper,
  private val userProfileCacheManager: UserProfileCache
) : UserRepository {

  /**
   * Read only through getLazyComponent, which api() calls for every request, so the remote service
   * is looked up each time it is used.
   */
  private val componentLazy: Lazy<CoreEntryPoint> = EntryPointProvider.provideEntryPoint(networkComponentManager)

  override suspend fun changePassword(oldPassword: String, newPassword: String): Result2<Unit> {
    // The response body is ignored: success becomes Success(Unit) and an Error result is returned
    // unchanged.
    return when (val result = api().changePassword(
      PostPassword(oldPassword, newPassword)
    )) {
      is Result2.Success -> {
        val response = result.data

        Result2.Success(Unit)
      }
      is Result2.Error -> {
        result
      }
    }
  }

  override suspend fun logout(): Result2<ChatResponseEmpty> {
    return api().logout()
  }

  override suspend fun deleteUserMe(): Result2<ChatResponseEmpty> {
    return api().deleteMe()
  }

  override suspend fun getLocalUsers(): List<UserEntity> {
    return userDao.getAll()
  }

  override suspend fun updateMe(nickname: String): Result2<ChatResponse<User>> {
    return api().updateMe(PutUpdateMe(nickname))
  }

  override suspend fun sendNotify(notify: PostNotify): Result2<ChatResponseEmpty> {
    return api().setNotifySettings(notify)
  }

  override suspend fun fetchPersonalizedMemberNicknames(): Result2<List<UserNickname>?> {
    return when (val result = api().getNicknames()) {
      is Result2.Success -> {
        Result2.Success(result.data.data)
      }
      is Result2.Error -> {
        result
      }
    }
  }

  override suspend fun removeContact(userId: String): Result2<Boolean> {
    return when (val result = api().deleteContact(userId)) {
      is Result2.Success -> {
        val response = result.data

        // A status of false reports failure without touching the database; a true or null status
        // goes on to update the local row.
        if (response.status == false) {
          Result2.Success(false)
        } else {
          // The user row must already be cached. If it is missing, this throws instead of
          // returning an error, even though the remote contact is already deleted.
          val user = userDao.getByUserId(userId)!!
          userDao.updateEntity(
            user.copy(
              befriend = false
            )
          )

          Result2.Success(true)
        }
      }
      is Result2.Error -> {
        result
      }
    }
  }

  override suspend fun updateUserNote(userId: String, note: String): Result2<Unit> {
    // The local row is checked before the remote call, so a user that has not been synced causes
    // no remote write.
    val user = userDao.getByUserId(userId)
      ?: return Result2.Error(IllegalStateException("must be sync user before update user's note."))
    val result = api().updateUserMemo(userId, PostUserMemo(note))
    if (result is Result2.Error) return result
    // An empty note is stored as null, so "" becomes null and "hi" stays "hi".
    userDao.insertOrUpdateEntity(user.copy(note = note.ifEmpty { null }))
    return Result2.Success(Unit)
  }

  override suspend fun report(info: PostReportInfo): Result2<Unit> {
    return when (val result = api().reportUser(info)) {
      is Result2.Success -> {
        val response = result.data

        Result2.Success(Unit)
      }
      is Result2.Error -> {
        result
      }
    }
  }

  override suspend fun syncBlocks(): Result2<Unit> {
    return when (val result = api().getBlockedUsers()) {
      is Result2.Success -> {
        // A null list from the server is treated as no blocked users.
        val blocks = result.data.data ?: listOf()
        val blockIds = blocks.map { it.id }

        val localUsers = userDao.fetchAll()
        val localIds = localUsers.map { it.userId }

        val blockEntities = blocks
          .filter { blockIds.contains(it.id) }
          .map {
            simpleUserToUserEntityMapper.map(
              SimpleUserToUserEntityMapper.From(
                simpleUser = it,
                options = SimpleUserToUserEntityMapper.From.Options(blocked = true)
              )
            )
          }

        // local users that are no longer blocked remotely
        val unblockIds = localIds.subtract(blockIds)
        // Every local user missing from the remote list is written with blocked set to false, not
        // only users that were blocked before. For example, local {a,b,c} and remote blocks {b,d}
        // give blocked rows for b and d and unblocked rows for a and c.
        val unblockEntities = localUsers
          .filter { unblockIds.contains(it.userId) }
          .map { it.copy(blocked = false) }

        // The two lists come from disjoint ids, so one batch upsert writes each user once.
        userDao.insertOrUpdateEntities(blockEntities + unblockEntities)

        Result2.Success(Unit)
      }
      is Result2.Error -> {
        result
      }
    }
  }

  override suspend fun searchUser(contact: PostSearchUserContact): Result2<User> {
    return when (val result = api().searchContacts(contact)) {
      is Result2.Success -> {
        // A successful search must carry a user. The user is cached locally before it is returned
        // to the caller.
        val user = result.data.data!!

        val entity = userToUserEntityMapper.map(UserEntityMapper.From(user))
        userDao.insertOrUpdateEntity(entity)

        Result2.Success(user)
      }
      is Result2.Error -> {
        result
      }
    }
  }

  override suspend fun blockUser(request: PostBlockUser): Result2<Unit> {
    return when (val result = api().blockUser(request)) {
      is Result2.Success -> {
        var response = result.data

        // Blocking also clears befriend. If the user is not cached, nothing changes locally and
        // the call still succeeds.
        userDao.runInTransaction {
          userDao.getByUserId(request.userId)?.run {
            val user = this.copy(blocked = true, befriend = false)

            userDao.updateEntity(user)
          }
        }

        Result2.Success(Unit)
      }
      is Result2.Error -> {
        result
      }
    }
  }

  override suspend fun removeBlockUser(userId: String): Result2<Unit> {
    return when (val result = api().unblockUser(userId)) {
      is Result2.Success -> {
        val _response = result.data

        // Only the blocked flag is reset, so befriend stays false after unblocking.
        userDao.runInTransaction {
          val user = userDao.getByUserId(userId)

          user?.let { userDao.updateEntity(it.copy(blocked = false)) }
        }

        return Result2.Success(Unit)
      }

      is Result2.Error -> {
        result
      }
    }
  }

  override suspend fun scanLoginQrCode(scan: PostLoginQrCodeScan): Result2<ChatResponse<ScanLoginQrCode>> {
    return api().scanLoginQrCode(scan)
  }

  override suspend fun validateLoginQrCode(validate: PostLoginQrCodeValidate): Result2<ChatResponseEmpty> {
    return api().validateLoginQrCode(validate)
  }

  override fun observeUsers(): Flow<List<UserEntity>> {
    return userDao.observeEntities()
  }

  /** The cached users who are friends, the signed-in user left out. */
  override fun observeContacts(): Flow<List<UserEntity>> {
    // The session is read again for each emission. With no session, me is null and every
    // befriended user passes the filter.
    return userDao.observeAll().map { users ->
      val me = sessionDao.getAccount()?.userId
      users.filter { it.befriend && it.userId != me }
    }
  }

  override suspend fun uploadUserAvatar(file: RequestBody): Result2<ChatResponse<UploadAvatar>> {
    return when (val result = api().uploadAvatar(file)) {
      is Result2.Success -> {
        val response = result.data

        // With no signed-in account, the upload result is returned without any local update.
        val currentSession = sessionDao.getAccount()
        if (currentSession == null) {
          Result2.Success(response)
        } else {
          val currentUser = userDao.getByUserId(currentSession.userId)
          if (currentUser != null) {
            // Avatar fields missing from the response are stored as empty strings.
            userDao.updateEntity(
              currentUser.copy(
                avatar = response.data?.avatar ?: "",
                avatarThumbnail = response.data?.avatarThumbnail ?: ""
              )
            )
          }

          Result2.Success(response)
        }
      }
      is Result2.Error -> {
        result
      }
    }
  }

  override suspend fun addPersonalizedMemberNicknames(groupId: String?, operations: List<Operation.AddMemberNickname>): Result2<Unit> {
    // The ids and nicknames line up by position, so operations (u1,"A") and (u2,"B") send "u1,u2"
    // and "A,B".
    val memberIdsSeparatorWithComma = operations.joinToString(separator = ",") { it.userId }
    val memberNicknamesSeparatorWithComma = operations.joinToString(separator = ",") { it.nickname }

    return when (val result = api().updateNicknames(memberIdsSeparatorWithComma, memberNicknamesSeparatorWithComma)) {
      is Result2.Success -> {
        // The session is checked only after the remote update succeeds. A missing session
        // therefore leaves the server changed and the local tables untouched.
        val currentSession = sessionDao.getAccount()
          ?: return Result2.Error(IllegalStateException("session is NULL (shouldn't happen)"))

        val userPersonalizedSettings = mutableListOf<UserPersonalizedSettingEntity>()

        operations.forEach {
          // Operations the mapper returns null for are skipped locally but were still sent to the
          // server.
          sessionAndOperationToUserPersonalizedSettingEntityMapper.map(SessionAndOperationToUserPersonalizedSettingEntityMapper.From(session = currentSession, operation = it))?.let { userPersonalizedSettings += it }
        }

        userPersonalizedSettingDao.insertOrUpdateEntities(userPersonalizedSettings)

        userPersonalizedSettings.forEach {
          val memberId = it.memberUserId

          // Transceiver rows are looked up by the member's user id and renamed only if any exist.
          val entities = transceiverDao.getSettingsForKey(memberId).toMutableList()

          // Cached profiles for the member are invalidated before any group lookup, so the renamed
          // display name is not hidden by a cached profile.
          userProfileCacheManager.invalidateMatching(userId = memberId)

          // With a groupId and a cached profile for this member, only the transceiver row of that
          // group gets the new display name. Otherwise every row for the member is renamed.
          if (groupId != null) {
            val profile = userProfileCacheManager.getUserProfile(groupId, memberId)
            if (profile != null) {
              entities.removeIf {
                it.groupId != groupId
              }
            }
          }

          if (entities.isEmpty() == false) {
            val nickname = it.memberNickname
            transceiverDao.updateEntities(entities.map { it.copy(displayName = nickname) })
          }
        }

        Result2.Success(Unit)
      }
      is Result2.Error -> {
        result
      }
    }
  }

  override suspend fun editPersonalizedMemberNickname(groupId: String?, operation: Operation, localOnly: Boolean): Result2<Unit> {
    // With localOnly set, no remote call is made and only local tables change.
    if (localOnly == false) {
      val result = when (operation) {
        is Operation.AddMemberNickname -> {
          api().updateNickname(operation.userId, PutUserNickname(operation.nickname))
        }
        is Operation.RemoveMemberNickname -> {
          api().deleteNickname(operation.userId)
        }
      }

      // A remote failure returns before any local write.
      if (result is Result2.Error) {
        return result
      }
    }

    val memberId = operation.userId

    val currentSession = sessionDao.getAccount()
      ?: return Result2.Error(IllegalStateException("session is NULL (shouldn't happen)"))

    // A null mapping writes no settings row, but transceiver rows may still be renamed below.
    sessionAndOperationToUserPersonalizedSettingEntityMapper.map(SessionAndOperationToUserPersonalizedSettingEntityMapper.From(session = currentSession, operation = operation))?.let {
      userPersonalizedSettingDao.insertOrUpdateEntity(it)
    }

    val entities = transceiverDao.getSettingsForKey(memberId).toMutableList()

    userProfileCacheManager.invalidateMatching(userId = memberId)

    if (groupId != null) {
      val profile = userProfileCacheManager.getUserProfile(groupId, memberId)
      if (profile != null) {
        entities.removeIf {
          it.groupId != groupId
        }
      }
    }

    if (entities.isEmpty() == false) {
      // Adding a nickname uses that nickname. Removing one falls back to the user's own nickname,
      // so if u1 is named "Bob" its rows show "Bob" again. A missing user returns an error after
      // the settings row is already written.
      val nickname = when (operation) {
        is Operation.AddMemberNickname -> operation.nickname
        else -> userDao.getByUserId(memberId)
          ?.nickname
          ?: return Result2.Error(IllegalStateException("user is NULL (shouldn't happen)"))
      }

      transceiverDao.updateEntities(entities.map { it.copy(displayName = nickname) })
    }

    return Result2.Success(Unit)
  }

  override suspend fun getPersonalizedMemberNicknames(): Result2<List<UserPersonalizedSettingEntity>> {
    val currentSession = sessionDao.getAccount()
      ?: return Result2.Error(IllegalStateException("session is NULL (shouldn't happen)"))

    // Settings are keyed by the signed-in user's id, so each account sees only its own nicknames.
    return Result2.Success(userPersonalizedSettingDao.getSettingsForKey(currentSession.userId))
  }

  override suspend fun syncUserNote(userId: String): Result2<Unit> {
    // The local row must exist first. The fetched memo replaces the note, with an empty memo
    // stored as null.
    val user = userDao.getByUserId(userId)
      ?: return Result2.Error(IllegalStateException("must be sync user before sync user's note."))
    return when (val result = api().getUserMemo(userId)) {
      is Result2.Success -> {
        userDao.insertOrUpdateEntity(user.copy(note = result.data.data!!.memo.ifEmpty { null }))
        Result2.Success(Unit)
      }
      is Result2.Error -> {
        result
      }
    }
  }

  override fun syncContacts(): Flow<Result2<Unit>> {
    // Each source flow emits a single response. An Error result is rethrown as its exception, so
    // callers see failures as flow exceptions rather than as Result2.Error.
    val remoteFriendsFlow = flow {
      emit(api().getPartContacts())
    }.map {
      when (it) {
        is Result2.Success -> it.data.data ?: listOf()
        is Result2.Error -> throw it.exception
      }
    }

    val remoteBlocksFlow = flow {
      emit(api().getBlockedUsers())
    }

    // combine waits for both lists and pairs them, so the work below runs once both requests have
    // returned.
    return remoteFriendsFlow.combine(remoteBlocksFlow.map {
      when (it) {
        is Result2.Success -> it.data.data ?: listOf()
        is Result2.Error -> throw it.exception
      }
    }) { contacts, blocks -> Pair(contacts, blocks) }
      .mapLatest {
        val contacts = it.first
        val blocks = it.second

        // requireNotNull throws IllegalArgumentException into the flow when no account is signed
        // in.
        val currentAccount = requireNotNull(sessionDao.getAccount()) { "current session is NULL (shouldn't happened)" }

        // local contacts that are no longer remote contacts
        val currentGroupEntities = userDao.getByGroupId(currentAccount.userId)
          .map { it.userId }
          .subtract(contacts.map { it.id }.toSet()).toMutableList()

        // local blocked users that are no longer remotely blocked
        val allEntities = userDao.fetchAll()
          .map { it.userId }
          .subtract(
            blocks.map { it.id }.toSet()
          ).toMutableList()

        // A remote contact found among the local users that are not remotely blocked gets
        // blocked=false, and other contacts get null. Removing its key keeps the unblock pass
        // below from writing that user again.
        val contactEntities = mutableListOf<UserEntity>()
        contacts.let {
          it.map {
            val key = it.id

            val removed = allEntities.contains(key)
            if (removed) {
              allEntities.remove(key)
            }

            contactEntities += simpleUserToUserEntityMapper.map(SimpleUserToUserEntityMapper.From(simpleUser = it, options = SimpleUserToUserEntityMapper.From.Options(befriend = true, blocked = if (removed) false else null)))
          }
        }

        // What is left are local users that are neither remotely blocked nor remote contacts; each
        // is written as unblocked.
        val unblockEntities = allEntities.mapNotNull {
          userDao.getByUserId(it)?.copy(blocked = false)
        }

        // A blocked user that was a stale local contact gets befriend=false and is taken off the
        // stale list. For example, local contacts {a,b}, remote contacts {b,c} and remote blocks
        // {a} make a blocked and unfriended here, so removeEntities ends up empty.
        val blockEntities = mutableListOf<UserEntity>()
        blocks.let {
          it.map {
            val key = it.id

            val removed = currentGroupEntities.contains(key)
            if (removed) {
              currentGroupEntities.remove(key)
            }

            blockEntities += simpleUserToUserEntityMapper.map(SimpleUserToUserEntityMapper.From(simpleUser = it, options = SimpleUserToUserEntityMapper.From.Options(blocked = true, befriend = if (removed) false else null)))
          }
        }

        // Stale contacts that are not remotely blocked lose befriend; ids no longer cached are
        // dropped by mapNotNull.
        val removeEntities = currentGroupEntities.mapNotNull {
          userDao.getByUserId(it)?.copy(befriend = false)
        }

        // All four groups are written in one upsert call.
        userDao.insertOrUpdateEntities(
          removeEntities + contactEntities + unblockEntities + blockEntities
        )
      }
      .map {
        // Each completed sync emits a single Success(Unit).
        Result2.Success(it)
      }
  }

  override suspend fun fetchUserMe(): Result2<User> {
    return when (val result = api().getMe()) {
      is Result2.Success -> {
        val response = result.data
        // A successful response must carry the user; the cached copy is overwritten with the fresh
        // one.
        val me = response.data!!

        // The signed-in user is stored as befriended; observeContacts leaves it out of the contacts.
        val entity = userToUserEntityMapper.map(UserEntityMapper.From(user = me, options = UserEntityMapper.From.Options(befriend = true)))
        userDao.insertOrUpdateEntity(entity)

        Result2.Success(me)
      }
      is Result2.Error -> {
        result
      }
    }
  }

  override fun observeUserByUserId(userId: String, personalized: Boolean): Flow<UserEntity?> {
    return userDao.observeByUserId(userId)
  }

  override suspend fun findUserById(userId: String): UserEntity? {
    return userDao.getByUserId(userId)
  }

  override suspend fun addUserContact(contact: PostUserContact): Result2<ChatResponseEmpty> {
    return api().addContact(contact)
  }

  override suspend fun addNotificationToken(notification: PostNotification): Result2<Unit> {
    return when (val result = api().registerDevice(notification)) {
      is Result2.Success -> {
        val response = result.data

        Result2.Success(Unit)
      }
      is Result2.Error -> {
        result
      }
    }
  }

  override fun observeCreateGroupPermission(): Flow<Result2<Boolean>> {
    // The websocket events are resolved on each call. Every permission value is wrapped as
    // Success, so this flow never emits an Error.
    return getWebSocketInfo()
      .observeCreateGroupPermissions()
      .map {
        Result2.Success(it.data)
      }
  }

  override suspend fun clearSession(): Result2<ChatResponseEmpty> {
    // Sends the same remote logout request as logout and clears no local rows here.
    return api().logout()
  }

  override suspend fun fetchShare(): Result2<ChatResponse<Share>> {
    return api().getShare()
  }

  private fun api(): UserService {
    // Resolves the service through the entry point held in componentLazy, so every API method
    // depends on the network component being available.
    return getLazyComponent().socket()
  }

  private fun getWebSocketInfo(): WebSocketEvents {
    // Resolved anew on each call from webSocketComponentManager instead of being stored in a
    // field.
    return EntryPointResolver.resolve(webSocketComponentManager).repository()
  }

  private fun getLazyComponent(): CoreEntryPoint {
    return componentLazy.value
  }
}
