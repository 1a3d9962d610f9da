package app.ixretro.presentation.ui.main.chat.conversation

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.chat.api.errors.ChatErrorLogger
import app.chat.entity.GroupEntity
import app.chat.entity.GroupType
import app.chat.entity.UserEntity
import app.pelbebex.core.domain.chat.InitializeGroupUseCase
import app.pelbebex.core.domain.chatdetail.InviteFriendUseCase
import app.pelbebex.core.domain.chatdetail.SyncGroupMemberUseCase
import app.pelbebex.core.domain.conversation.GetDirectMessageUserIdUseCase
import app.pelbebex.core.domain.conversation.ObserveDirectUserUseCase
import app.pelbebex.domain.websocket.ObserveConnectionUseCase
import h.q.g0
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import app.result.Result2 as Result
import app.result.dataOrNull

@OptIn(ExperimentalCoroutinesApi::class)
class ConversationViewModel @Inject constructor(
    private val initializeGroup: InitializeGroupUseCase,
    private val observeConnection: ObserveConnectionUseCase,
    private val observeDirectUser: ObserveDirectUserUseCase,
    private val getDirectMessageUserId: GetDirectMessageUserIdUseCase,
    private val syncGroupMember: SyncGroupMemberUseCase,
    private val inviteFriend: InviteFriendUseCase,
) : BaseViewModel(), FriendActionViewModel {

    private val _isGroupState = g0(false)
    val isGroupState: LiveData<Boolean>
        get() = _isGroupState

    private val _groupState = g0<GroupEntity>()
    val groupState: LiveData<GroupEntity>
        get() = _groupState

    private var directMessageUser: Flow<UserEntity> = emptyFlow()

    val connectionRecoveredState = observeConnectionRecoveredState()

    /**
     * Each call builds fresh flows and replaces directMessageUser; the flows stay cold until
     * something collects them.
     */
    fun initialize(group: String) {
        val groupEntity = initGroup(group, _groupState)
        val directUserId = initDirectMessageUserId(groupEntity, getDirectMessageUserId)
        directMessageUser = initGroupDirectUserAndMembers(group, directUserId, syncGroupMember, observeDirectUser)
    }

    /**
     * Failed results are skipped without posting, so groupState keeps its last successful value.
     */
    private fun initGroup(groupId: String, group: g0<GroupEntity>): Flow<GroupEntity> =
        initializeGroup(InitializeGroupUseCase.Params(groupId))
            .onEach { result ->
                when (result) {
                    is Result.Success -> group.q(result.data)
                    is Result.Failure -> Unit
                }
            }
            .mapNotNull { it.dataOrNull() }

    private fun initDirectMessageUserId(
        group: Flow<GroupEntity>,
        getDirectMessageUserId: GetDirectMessageUserIdUseCase,
    ): Flow<String> = group
        .filter {
            // Only Single groups go on to look up a direct user; any other type sets isGroupState
            // to true and is dropped here.
            val isDirectMessage = it.type == GroupType.Single
            if (!isDirectMessage) {
                _isGroupState.q(true)
            }
            isDirectMessage
        }
        .map { it.id }
        .mapLatest { getDirectMessageUserId(GetDirectMessageUserIdUseCase.Params(it)) }
        .mapNotNull {
            when (it) {
                is Result.Success -> it.data
                is Result.Failure -> {
                    logWarning { "couldn't find direct message user id (shouldn't happen) " }
                    null
                }
            }
        }

    private fun initGroupDirectUserAndMembers(
        groupId: String,
        directUserId: Flow<String>,
        syncGroupMember: SyncGroupMemberUseCase,
        observeDirectUser: ObserveDirectUserUseCase,
    ): Flow<UserEntity> {
        // Cancelled at the start of each new user id, so only the sync for the latest direct user
        // keeps running in viewModelScope; the flatMapLatest alone would not stop it, because
        // launchIn detaches it from the inner flow.
        var syncMembersJob: Job? = null
        return directUserId.flatMapLatest { userId ->
            // restart the member sync for the newly resolved direct user
            syncMembersJob?.cancel()
            syncMembersJob = syncGroupMember(SyncGroupMemberUseCase.SyncGroupMemberParameters(groupId, userId))
                .map { result ->
                    when (result) {
                        is Result.Success -> result
                        is Result.Failure -> {
                            ChatErrorLogger.log(result.exception)
                            Result.Error(result.exception)
                        }
                    }
                    // The sync result is used only for logging; downstream receives just the user
                    // id.
                    userId
                }
                .launchIn(viewModelScope)
            observeDirectUser(ObserveDirectUserUseCase.Params(userId))
        }
    }

    private fun observeConnectionRecoveredState(): Flow<Long> {
        // A missing connection id becomes -1, so every negative value marks a lost connection that
        // the filter below can catch.
        val connectionId = observeConnection(Unit).map { it.dataOrNull() ?: -1L }
        // A second subscription that keeps nulls, so filterNotNull().take(1) waits for the first
        // real id after the loss instead of taking the -1 again.
        val currentConnectionId = observeConnection(Unit).map { it.dataOrNull() }
        // after a lost connection, emits the next connection id that comes back
        return connectionId
            .filter { it < 0 }
            .flatMapLatest { currentConnectionId.filterNotNull().take(1) }
    }

    fun agreeAddFriend() {
        launchSafe {
            // Suspends until the group resolves to a Single group and its direct user emits;
            // before initialize() this is an empty flow, so first() throws NoSuchElementException.
            val userId = directMessageUser.map { it.id }.first()
            inviteFriend(InviteFriendUseCase.Params(userId))
        }
    }
}
