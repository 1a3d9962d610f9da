/*
 * Backs a group detail screen. On construction it starts three collections in viewModelScope that
 * fill the group entity, the current user's role and a short member avatar list. Each user action
 * starts one use-case flow whose result either posts a one-shot event or sends errors through the
 * view interaction delegate. Every use case is keyed by the group id from
 * GroupDetailEmbeddedSettingFragment's getGroupId, which is read again at each call. The members
 * list depends on groupInfoSource, and syncGroup recomputes permissionItems from userRoleSource,
 * so the collections started in init feed the later calls.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group

import timber.log.Timber
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.chat.api.errors.ChatFailure.ConnectionFailure
import app.chat.api.errors.ChatFailure.UnexpectedFailure
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.data.chat.Role
import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase
import app.pelbebex.core.domain.chat.SyncGroupAdminlistAndBlacklistUseCase
import app.pelbebex.core.domain.chat.SyncGroupsUseCase
import app.pelbebex.core.domain.chat.UpdateGroupUseCase
import app.pelbebex.core.domain.chatdetail.ObserveGroupMembersUseCase
import app.pelbebex.core.domain.chatdetail.SyncGroupMembersUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupUseCase
import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase
import app.chat.entity.GroupEntity
import app.ixretro.chat.detail.group.MemberAvatarItem
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.provideGeneralAlertConsumer
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.mapper.UserRoleToGroupPermissionItemsMapper
import app.permission.ui.group.GroupPermissionItem
import app.result.Result2 as Result
import app.result.SingleEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*

class GroupDetailViewModel(
    private val viewInteractionDelegate: ViewInteractionDelegate,
    observeGroupInfoUseCase: ObserveGroupUseCase,
    private val syncGroupsUseCase: SyncGroupsUseCase,
    private val syncGroupMembersUseCase: SyncGroupMembersUseCase,
    private val syncGroupAdminlistAndBlacklistUseCase: SyncGroupAdminlistAndBlacklistUseCase,
    observeGroupMembersUseCase: ObserveGroupMembersUseCase,
    private val updateGroupUseCase: UpdateGroupUseCase,
    observeUserRoleInGroupUseCase: ObserveUserRoleInGroupUseCase,
    private val deleteGroupMessageUseCase: DeleteGroupMessageUseCase,
    private val userRoleToGroupPermissionItemsMapper: UserRoleToGroupPermissionItemsMapper,
    val savedStateHandle: SavedStateHandle
) : ViewModel() {
    // Latest group entity from observeGroupInfo. It also feeds title, the member footer count and
    // the toggled muted value in switchNotify, and it stays unset until the first successful
    // result.
    private val groupInfoSource: MutableLiveData<GroupEntity> = MutableLiveData()
    // Holds up to four member avatars plus one footer, rebuilt by observeGroupMembers.
    private val membersSource: MutableLiveData<List<MemberAvatarItem>> = MutableLiveData()

    // Set after a successful DeleteLocal delete; a new SingleEvent is posted each time.
    private val deleteEventSource = MutableLiveData<SingleEvent<Unit>>()
    // Set after a successful DeleteForSelf delete from deleteHistoryAndLeave.
    private val leaveEventSource = MutableLiveData<SingleEvent<Unit>>()

    // Reads the current group value directly, so it is an empty string until observeGroupInfo has
    // delivered a group, and it does not notify anyone when it changes.
    val title: String
        get() = groupInfoSource.value?.title.orEmpty()
    val leaveEvent: LiveData<SingleEvent<Unit>>
        get() = leaveEventSource
    val deleteEvent: LiveData<SingleEvent<Unit>>
        get() = deleteEventSource
    val groupInfo: LiveData<GroupEntity>
        get() = groupInfoSource
    val members: LiveData<List<MemberAvatarItem>>
        get() = membersSource

    // The current user's role in the group, which is Role.NoRole until observeUserRoleInfoGroup
    // gets a success. syncGroup both watches this value and reads it when mapping permissions.
    private val userRoleSource: MutableStateFlow<Role> = MutableStateFlow(Role.NoRole)
    private val permissionItemsSource: MutableStateFlow<List<GroupPermissionItem>> =
        MutableStateFlow(value = emptyList())
    // Converted once at construction. A new observer gets the current list, which starts empty,
    // and then each value that syncGroup writes.
    val permissionItems: LiveData<List<GroupPermissionItem>> = permissionItemsSource
        .asLiveData()

    // The three collections run for the ViewModel's lifetime. Their order does not matter, because
    // the members combine waits until groupInfoSource has a value. LiveData writes in these flows
    // run on the main thread, which setValue requires, because viewModelScope dispatches there.
    init {
        observeGroupInfo(observeGroupInfoUseCase = observeGroupInfoUseCase)
        observeGroupMembers(observeGroupMembersUseCase = observeGroupMembersUseCase)
        observeUserRoleInfoGroup(observeUserRoleInGroupUseCase = observeUserRoleInGroupUseCase)
    }

    // Deletes the group's history with DeleteLocal. The delegate's releaseViewModel runs when
    // collection starts, and clearViewModel runs when it ends, including on error or cancellation.
    // On success it waits 1000 ms and then posts deleteEvent.
    fun deleteHistory() {
        val action = DeleteGroupMessageUseCase.Parameters.Action.DeleteLocal
        deleteGroupMessageUseCase.invoke(
            parameters = DeleteGroupMessageUseCase.Parameters(
                groupId = with(GroupDetailEmbeddedSettingFragment) { getGroupId() },
                action = action
            )
        ).onStart {
            viewInteractionDelegate.releaseViewModel()
        }.onCompletion {
            viewInteractionDelegate.clearViewModel()
        }.onEach { result ->
            when (result) {
                is Result.Success -> {
                    delay(1000)
                    deleteEventSource.value = SingleEvent(Unit)
                }
                is Result.Error -> {
                    // Walks the cause chain from the top exception and stops at the first
                    // ChatApiException whose errorStatus is a ConnectionFailure. That failure goes
                    // to the delegate with an alert consumer built for this action. For example,
                    // an IOException wrapping such an exception matches on the second step.
                    var cause: Throwable? = result.exception
                    while (cause != null) {
                        if (cause is ChatApiException && cause.errorStatus is ConnectionFailure) {
                            val connectionFailure = cause.errorStatus as ConnectionFailure
                            viewInteractionDelegate.handleConnectionError(
                                connection = connectionFailure,
                                generalAlertConsumer = deleteGroupMessageUseCase.provideGeneralAlertConsumer(
                                    viewInteractionDelegate = viewInteractionDelegate,
                                    action = action
                                )
                            )
                            Timber.d(cause)
                            break
                        }
                        cause = cause.cause
                    }
                    // A second, independent walk from the top logs the inner exception of the
                    // first ChatApiException that carries an UnexpectedFailure. A chain may match
                    // both walks, or neither, in which case nothing is shown or logged.
                    cause = result.exception
                    while (cause != null) {
                        if (cause is ChatApiException && cause.errorStatus is UnexpectedFailure) {
                            Timber.e((cause.errorStatus as UnexpectedFailure).exception)
                            break
                        }
                        cause = cause.cause
                    }
                }
            }
        }.launchIn(scope = viewModelScope)
    }

    // Same flow as deleteHistory but with DeleteForSelf, so the alert consumer is built for
    // DeleteForSelf, and success posts leaveEvent instead of deleteEvent.
    fun deleteHistoryAndLeave() {
        val action = DeleteGroupMessageUseCase.Parameters.Action.DeleteForSelf
        deleteGroupMessageUseCase.invoke(
            parameters = DeleteGroupMessageUseCase.Parameters(
                groupId = with(GroupDetailEmbeddedSettingFragment) { getGroupId() },
                action = action
            )
        ).onStart {
            viewInteractionDelegate.releaseViewModel()
        }.onCompletion {
            viewInteractionDelegate.clearViewModel()
        }.onEach { result ->
            when (result) {
                is Result.Success -> {
                    delay(1000)

                    leaveEventSource.value = SingleEvent(Unit)
                }
                is Result.Error -> {
                    var cause: Throwable? = result.exception
                    while (cause != null) {
                        if (cause is ChatApiException && cause.errorStatus is ConnectionFailure) {
                            val connectionFailure = cause.errorStatus as ConnectionFailure
                            viewInteractionDelegate.handleConnectionError(
                                connection = connectionFailure,
                                generalAlertConsumer = deleteGroupMessageUseCase.provideGeneralAlertConsumer(
                                    viewInteractionDelegate = viewInteractionDelegate,
                                    action = action
                                )
                            )
                            Timber.d(cause)
                            break
                        }
                        cause = cause.cause
                    }
                    cause = result.exception
                    while (cause != null) {
                        if (cause is ChatApiException && cause.errorStatus is UnexpectedFailure) {
                            Timber.e((cause.errorStatus as UnexpectedFailure).exception)
                            break
                        }
                        cause = cause.cause
                    }
                }
            }
        }.launchIn(scope = viewModelScope)
    }

    // Copies each successful group result into groupInfoSource. Error results are dropped, so the
    // last good group stays in place.
    fun observeGroupInfo(observeGroupInfoUseCase: ObserveGroupUseCase) {
        observeGroupInfoUseCase.invoke(
            parameters = ObserveGroupUseCase.Params(
                groupId = with(GroupDetailEmbeddedSettingFragment) { getGroupId() }
            )
        ).onEach { result ->
            if (result is Result.Success) {
                groupInfoSource.value = result.data
            }
        }.launchIn(scope = viewModelScope)
    }

    fun observeGroupMembers(observeGroupMembersUseCase: ObserveGroupMembersUseCase) {
        // asFlow emits only once the LiveData has a value, and distinctUntilChanged drops repeated
        // equal groups.
        val groupFlow = groupInfoSource.asFlow().distinctUntilChanged()
        // Error results from the members use case become empty lists here, so a failure still
        // yields a list holding only the footer.
        val membersFlow = GroupMembersFlow(
            upstream = observeGroupMembersUseCase(
                parameters = with(GroupDetailEmbeddedSettingFragment) { getGroupId() }
            )
        )
        // combine emits nothing until both flows have emitted once, then pairs the latest of each
        // on every new value. For example, with six members the four earliest by createAt become
        // content items. The footer carries group.memberCount from the group entity, not the size
        // of the member list.
        combine(
            groupFlow,
            membersFlow,
            transform = { group, members -> group to members }
        ).onEach { (group, members) ->
            val contents = members.sortedWith(comparator = MemberComparator())
                .take(n = 4)
                .map { item ->
                    MemberAvatarItem.ContentItem(memberId = item.userId, resource = item.displayAvatar)
                }
            val footer = MemberAvatarItem.FooterItem(count = group.memberCount)
            membersSource.value = contents.plus(element = footer)
        }.launchIn(scope = viewModelScope)
    }

    // Stores each successful role; errors keep the previous role, which is NoRole at first.
    fun observeUserRoleInfoGroup(observeUserRoleInGroupUseCase: ObserveUserRoleInGroupUseCase) {
        observeUserRoleInGroupUseCase.invoke(
            parameters = with(GroupDetailEmbeddedSettingFragment) { getGroupId() }
        ).onEach { result ->
            if (result is Result.Success) {
                userRoleSource.value = result.data
            }
        }.launchIn(scope = viewModelScope)
    }

    // Flips the muted flag of the loaded group, passing null if no group has loaded yet. Errors
    // are searched as in deleteHistory, but the connection failure goes to the delegate without an
    // alert consumer.
    fun switchNotify() {
        updateGroupUseCase.invoke(
            parameters = UpdateGroupUseCase.Parameters(
                groupId = with(GroupDetailEmbeddedSettingFragment) { getGroupId() },
                muted = groupInfoSource.value?.let { group -> !group.muted }
            )
        ).onStart {
            viewInteractionDelegate.releaseViewModel()
        }.onCompletion {
            viewInteractionDelegate.clearViewModel()
        }.onEach { result ->
            if (result is Result.Error) {
                var cause: Throwable? = result.exception
                while (cause != null) {
                    if (cause is ChatApiException && cause.errorStatus is ConnectionFailure) {
                        val connectionFailure = cause.errorStatus as ConnectionFailure
                        viewInteractionDelegate.handleConnectionError(connection = connectionFailure)
                        Timber.d(cause)
                        break
                    }
                    cause = cause.cause
                }
                cause = result.exception
                while (cause != null) {
                    if (cause is ChatApiException && cause.errorStatus is UnexpectedFailure) {
                        Timber.e((cause.errorStatus as UnexpectedFailure).exception)
                        break
                    }
                    cause = cause.cause
                }
            }
        }.launchIn(scope = viewModelScope)
    }


    // Syncs the group, optionally its members, and then its admin list and blacklist. It
    // recomputes permissionItems on each result of that chain and on each change to an owner or
    // admin role. With silent set, the delegate's start and completion calls are skipped.
    fun syncGroup(
        includeMembers: Boolean = false,
        silent: Boolean = false
    ) {
        val syncGroupAndMembersFlow = syncGroupsUseCase.invoke(
            parameters = SyncGroupsUseCase.Parameters(
                groupId = with(GroupDetailEmbeddedSettingFragment) { getGroupId() },
                fetchMessagesStrategy = null
            )
        )
            .onStart { if (!silent) viewInteractionDelegate.releaseViewModel() }
            .onCompletion { if (!silent) viewInteractionDelegate.clearViewModel() }
            .flatMapLatest { result ->
                if (includeMembers) {
                    // With includeMembers, the members sync flow replaces the group sync result.
                    // flatMapLatest cancels a members sync that is still running when the group
                    // sync emits again.
                    syncGroupMembersUseCase.invoke(
                        parameters = with(GroupDetailEmbeddedSettingFragment) { getGroupId() }
                    )
                } else {
                    // Without includeMembers, the group sync result passes through unchanged.
                    flowOf(value = result)
                }
            }.flatMapLatest {
                // Each value from the previous step starts the admin list and blacklist sync. Its
                // results are not inspected; they only trigger the mapping below.
                syncGroupAdminlistAndBlacklistUseCase.invoke(
                    parameters = with(GroupDetailEmbeddedSettingFragment) { getGroupId() }
                )
            }
        // Emits only Owner or Admin roles from userRoleSource and skips a role whose role and
        // permissions equal the last one passed. A change from Admin to NoRole emits nothing here.
        val groupFlow = GroupUpdateFlow(source = userRoleSource)
            .distinctUntilChanged(areEquivalent = GroupItemComparator)

        // Each emission from either branch maps the current userRoleSource value, not the emitted
        // item, into permission items for the group. Because the role branch collects a StateFlow,
        // the merged flow stays active until viewModelScope is cancelled.
        merge(
            groupFlow,
            syncGroupAndMembersFlow
        ).onEach {
            permissionItemsSource.value = userRoleToGroupPermissionItemsMapper.map(
                from = UserRoleToGroupPermissionItemsMapper.From(
                    groupId = with(GroupDetailEmbeddedSettingFragment) { getGroupId() },
                    sessionUserRole = userRoleSource.value
                )
            )
        }.launchIn(scope = viewModelScope)
    }
}
