/*
 * Backs a screen for setting one group member's admin permissions, as seen by the signed-in
 * operator. At construction it collects two flows in viewModelScope: the operator's role in the
 * group, and the edited user's entity and role. These fill private StateFlows, which are exposed
 * as LiveData such as the finish-button visibility and the role item list. Toggles from the UI
 * rewrite both the editable permission map and the edited role. On save, a Member is promoted
 * through the add-admin use case and anything else goes through the update use case; both report
 * success through the same one-shot event.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.data.chat.Role
import app.chat.entity.UserEntity
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase
import app.pelbebex.core.domain.group.AddToGroupAdminUseCase
import app.pelbebex.core.domain.group.GetUserRoleAndUserEntityWithUserIdUseCase
import app.pelbebex.core.domain.group.UpdateGroupAdminPermissionsUseCase
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.chat.group.admin.select.adapter.role.MemberItemFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.result.Result2 as Result
import app.result.SingleEvent
import app.logging.AppLogger

/**
 * The group id and user id are read through GroupAdminRoleSettingsFragment helpers that take this
 * view model, so savedStateHandle must carry them before init runs.
 */
class GroupAdminRoleSettingsViewModel(
    observeUserRoleInGroupUseCase: ObserveUserRoleInGroupUseCase,
    getUserRoleAndUserEntityWithUserIdUseCase: GetUserRoleAndUserEntityWithUserIdUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val updateGroupAdminPermissionsUseCase: UpdateGroupAdminPermissionsUseCase,
    private val userRoleToAdminRoleSettingItemsMapper: MemberItemFactory,
    private val addToGroupAdminUseCase: AddToGroupAdminUseCase,
    val savedStateHandle: SavedStateHandle,
    application: Application,
) : AndroidViewModel(application) {

    /**
     * Stays null until the user lookup succeeds; updateAdminPermissions reads its userId from
     * here.
     */
    private val _userEntity = MutableStateFlow<UserEntity?>(null)
    val userEntity = _userEntity.asLiveData()

    /**
     * Both save paths set this to SingleEvent(true) on success, so observers cannot tell an insert
     * from an update.
     */
    private val _adminInserted = MutableStateFlow(SingleEvent(false))
    val adminInserted = _adminInserted.asLiveData()

    // keep track of the role changes for saving purposes
    private val _editingUserRole = MutableStateFlow<Role>(Role.NoRole)
    /**
     * NoRole is the "not loaded yet" marker; roleItems yields an empty list while either role is
     * still NoRole.
     */
    private val _operatorUserRole = MutableStateFlow<Role>(Role.NoRole)

    /**
     * Only the sign of compare is used: the button shows only when the operator's role compares
     * strictly greater than the edited role's.
     */
    val finishButtonVisible = _operatorUserRole.combine(_editingUserRole) { operatorUserRole, editingUserRole ->
        val rankDiff = operatorUserRole.compare(editingUserRole)
            rankDiff > 0
    }.asLiveData()

    /**
     * Starts empty so that permissionOptionsFor builds the map on the first operator emission.
     */
    private val _permissionOptions = MutableStateFlow<Map<String, Boolean>>(hashMapOf())
    /**
     * A plain snapshot read, not observable; insertAdmin sends whatever it holds at save time.
     */
    val permissionOptions get() = _permissionOptions.value

    /**
     * Recomputed on every change to either role, which includes each permission toggle, because
     * setPermissionStatus writes a new role copy.
     */
    val roleItems = _editingUserRole.combine(_operatorUserRole) { editingUserRole, operatorUserRole ->
        if (editingUserRole is Role.NoRole || operatorUserRole is Role.NoRole) return@combine listOf()
        val rolePair = MemberItemFactory.From(
            editingUserRole, operatorUserRole
        )
        userRoleToAdminRoleSettingItemsMapper.getMemberItems(rolePair)
    }.asLiveData()

    init {

        // The two collections run independently, so either may finish first. An Error result is
        // ignored, which leaves the matching state at its initial value.
        observeUserRoleInGroupUseCase(GroupAdminRoleSettingsFragment.getGroupId(this))
            .onEach { result->
                when(result) {
                    is Result.Success -> {
                        val operatorUserRole = result.data
                        // check the rank of the role
                        // operators' role rank should be higher then _editingUserRole rank to see the change
                        // finish button
                        _operatorUserRole.value = operatorUserRole
                        // Only the first non-empty result sticks, because permissionOptionsFor
                        // returns the cached map once it has entries; later operator role changes
                        // do not rebuild the options.
                        _permissionOptions.value = permissionOptionsFor(operatorUserRole)
                    }
                    is Result.Error -> Unit
                }
            }
            .launchIn(viewModelScope)

        // There are two types of this
        // 1. editing users are admin role then get their permission
        // 2. editing users are member role then show new options
        getUserRoleAndUserEntityWithUserIdUseCase(
            GetUserRoleAndUserEntityWithUserIdUseCase.Params(
                userId = GroupAdminRoleSettingsFragment.getUserId(this),
                groupId = GroupAdminRoleSettingsFragment.getGroupId(this)
            )
        ).onEach { result ->
            when(result) {
                is Result.Success -> {
                    // The user and the role are set one after the other, so a combine may briefly
                    // see the new user alongside the old role.
                    _userEntity.value = result.data.user
                    _editingUserRole.value = result.data.userRole
                }
                is Result.Error -> Unit
            }

        }.launchIn(viewModelScope)
    }

    /**
     * Admin and Member are each copied with the given map, while any other role throws
     * IllegalStateException through error().
     */
    private fun withPermissions(
         editingUserRole: Role,
         newPermissions: Map<String, Boolean>,
    ): Role {
        val updatedRole = when (editingUserRole) {
            // update the exitingAdminRole with new permission
            is Role.Admin -> {
                editingUserRole.copy(permissions = newPermissions)
            }
            // create the new admin role user with new permission
            is Role.Member -> {
                editingUserRole.copy(permissions = newPermissions)
            }
            else -> error("user role issue")
        }
        return updatedRole
    }

    private fun permissionOptionsFor(operatorUserRole: Role): Map<String, Boolean> {
        // Because of this cache, once the options have been set by a toggle, later calls return
        // that edited map rather than the operator's permissions.
        if(_permissionOptions.value.isNotEmpty()) {
            return _permissionOptions.value
        }

        // An Owner's permissions come from its nested admin role; any other operator role type
        // throws, which ends the collecting flow.
        val operatorPermission = when(operatorUserRole) {
            is Role.Admin -> operatorUserRole.permissions
            is Role.Owner -> operatorUserRole.admin.permissions
            else -> error("user role type issue")
        }

        // each option starts as the operator's own permission; adding friends always starts disabled
        val options = mapOf(
            Role.Permission.RemoveUsersPermission.let { it.name to (operatorPermission[it.name] ?: false) },
            Role.Permission.BanUsersPermission.let { it.name to (operatorPermission[it.name] ?: false) },
            Role.Permission.ChangeGroupInfoPermission.let { it.name to (operatorPermission[it.name] ?: false) },
            Role.Permission.DeleteMessagesPermission.let { it.name to (operatorPermission[it.name] ?: false) },
            Role.Permission.AddAdminsPermission.let { it.name to (operatorPermission[it.name] ?: false) },
            Role.Permission.AddExceptionUsersPermission.let { it.name to (operatorPermission[it.name] ?: false) },
            Role.Permission.AddFriendPermission.name to false
        )
        return options
    }

    fun onSaveClick() {
        val editingUserRole = _editingUserRole.value
        // Only a Member is inserted; Admin, Owner and NoRole all fall through to the update path.
        if(editingUserRole is Role.Member) {
            insertAdmin()
        } else {
            updateAdminPermissions()
        }
    }

    /**
     * For an Admin the role's own map is edited, and for a Member the shared options map is
     * edited. A name that is not already a key leaves the map unchanged. For example, a Member
     * whose options hold BanUsersPermission=true gets a new map with it false after
     * setPermissionStatus(BanUsersPermission, false).
     */
    fun setPermissionStatus(permission: Role.Permission, status: Boolean) {
        val editingUserRole = _editingUserRole.value
        val permissionName = permission.name
        val updatedPermissions = when (editingUserRole) {
            is Role.Admin -> {
                val targetPermissions = editingUserRole.permissions
                if (targetPermissions.containsKey(permissionName)){
                    val update = targetPermissions.toMutableMap()
                    update[permissionName] = status
                    update
                } else targetPermissions
            }
            is Role.Member -> {
                val targetPermissions = _permissionOptions.value
                if (targetPermissions.containsKey(permissionName)){
                    val update = targetPermissions.toMutableMap()
                    update[permissionName] = status
                    update
                } else targetPermissions
            }
            else -> error("no other type")
        }
        // For an Admin this replaces the options with the admin's edited map, so both stay in
        // step.
        _permissionOptions.value = updatedPermissions
        // Writing a new role copy is what makes roleItems and finishButtonVisible re-evaluate.
        _editingUserRole.value = withPermissions(editingUserRole, updatedPermissions)
    }

    /**
     * The permissions sent are the options snapshot, which includes AddFriendPermission as false
     * unless a toggle changed it.
     */
    private fun insertAdmin() {
        val params = AddToGroupAdminUseCase.Parameters(
            groupId = GroupAdminRoleSettingsFragment.getGroupId(this),
            userId = GroupAdminRoleSettingsFragment.getUserId(this),
            permissions = permissionOptions
        )
        addToGroupAdminUseCase(params)
        .onStart {
            // The delegate calls bracket the request, and onCompletion runs on success, on error
            // and on cancellation alike.
            viewInteractionDelegate.releaseViewModel()
        }.onCompletion {
            viewInteractionDelegate.clearViewModel()
        }.onEach {
            when (it) {
                is Result.Success -> {
                    this._adminInserted.value = SingleEvent(true)
                }
                is Result.Error -> {
                    // In case the error is a connection error
                    var cause: Throwable? = it.exception
                    // Walks the cause chain and acts on the first ChatApiException whose status is
                    // a ConnectionFailure. A ChatApiException with another status does not stop
                    // the walk, and errors with no such link end silently.
                    while (cause != null) {
                        if (cause is ChatApiException) {
                            val ex = cause.errorStatus
                            if (ex is ChatFailure.ConnectionFailure) {
                                viewInteractionDelegate.handleConnectionError(ex)
                                AppLogger.logError(ex.message)
                                break
                            }
                        }
                        cause = cause.cause
                    }
                }
            }
        }.launchIn(viewModelScope)
    }

    fun updateAdminPermissions() {
        // The id comes from the loaded user entity; if the lookup has not succeeded yet, the empty
        // fallback is sent.
        val ownerId = _userEntity.value?.userId ?: ""
        // An Admin role's own map is sent; other role types fall back to the options snapshot.
        val params = UpdateGroupAdminPermissionsUseCase.Parameters(
            groupId = GroupAdminRoleSettingsFragment.getGroupId(this),
            userId = ownerId,
            permissions = (_editingUserRole.value as? Role.Admin)?.permissions ?: permissionOptions
        )
        // Same start and completion bracketing and the same success event as insertAdmin.
        updateGroupAdminPermissionsUseCase(params)
            .onStart {
                viewInteractionDelegate.releaseViewModel()
            }.onCompletion {
                viewInteractionDelegate.clearViewModel()
            }.onEach {
                when (it) {
                    is Result.Success -> {
                        this._adminInserted.value = SingleEvent(true)
                    }
                    is Result.Error -> {
                        // In case the error is a connection error
                        var cause: Throwable? = it.exception
                        // Same cause-chain walk as in insertAdmin: only a ConnectionFailure is
                        // shown and logged, and the loop stops at the first one found.
                        while (cause != null) {
                            if (cause is ChatApiException) {
                                val ex = cause.errorStatus
                                if (ex is ChatFailure.ConnectionFailure) {
                                    viewInteractionDelegate.handleConnectionError(ex)
                                    AppLogger.logError(ex.message)
                                    break
                                }
                            }
                            cause = cause.cause
                        }
                    }
                }
            }.launchIn(viewModelScope)
    }

}
