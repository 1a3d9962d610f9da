/*
 * Backs a group settings screen that shows the group's title, avatar and the current member's
 * permission toggles, and sends toggle changes and avatar uploads to the backend. Two flows
 * started in init keep the screen state current: the member-role flow feeds both the cached role
 * and the option list, and the group flow feeds title and avatar. A toggle change reads the cached
 * role, so it does nothing until that role has arrived. Each update or upload runs as a flow in
 * viewModelScope, wrapped by the delegate's releaseViewModel and clearViewModel calls, and only
 * connection failures in its error are passed on to the delegate and the log.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile

import android.app.Application
import android.net.Uri
import android.os.Environment
import androidx.core.net.toFile
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.exception.ChatApiException
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.result.Result2
import app.result.SingleEvent
import app.logging.AppLogger
import app.chat.entity.GroupEntity
import app.pelbebex.core.data.chat.Role
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.domain.conversation.ObserveGroupUseCase
import app.pelbebex.core.domain.group.ObserveGroupMemberRoleUseCase
import app.pelbebex.core.domain.group.UpdateGroupMemberRoleUseCase
import app.pelbebex.core.domain.group.UploadGroupIconUseCase
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.permission.ui.options.PermissionOptionLoader
import app.permission.ui.model.ItemsFunctionOption as PermissionOption

/**
 * The group id is read through GroupFunctionSettingsFragment.getGroupId(this) on each use, not
 * stored as a field.
 */
class GroupFunctionSettingsViewModel(
    application: Application,
    observeGroupMemberRoleUseCase: ObserveGroupMemberRoleUseCase,
    memberUserRoleToItemsFunctionOptionsMapper: PermissionOptionLoader,
    observeGroupUseCase: ObserveGroupUseCase,
    private val updateGroupMemberRoleUseCase: UpdateGroupMemberRoleUseCase,
    private val uploadGroupIconUseCase: UploadGroupIconUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    val savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {

    /**
     * Latest role from the role flow, used as the base when a toggle builds the new role; it stays
     * null until the first successful result.
     */
    private val mldMemberUserRole = MutableLiveData<Role.Member>()

    private val _functionItems = MutableStateFlow<List<PermissionOption>>(listOf())
    val functionItems = _functionItems.asLiveData()

    private val _title = MutableStateFlow("")
    val title: LiveData<String> = _title.asLiveData()

    private val _avatar = MutableStateFlow("")
    val avatar: LiveData<String> = _avatar.asLiveData()

    private val _avatarUploadResult = MutableLiveData<SingleEvent<Unit>>()
    val avatarUploadResult: LiveData<SingleEvent<Unit>> get() = _avatarUploadResult

    /**
     * Holds a picked image between calls; nothing in this class reads it except the getter.
     */
    private var _selectedImageUri: Uri? = null

    fun setSelectedImageUri(uri: Uri) {
        _selectedImageUri = uri
    }

    fun getSelectedImageUri(): Uri? {
        return _selectedImageUri
    }

    fun clearSelectedImage() {
        _selectedImageUri = null
    }

    fun createImageFile(): File {
        // The date format's slashes are changed to underscores so they cannot act as path
        // separators in the file name.
        val timeStamp: String = SimpleDateFormat.getDateTimeInstance().format(Date()).replace('/', '_')
        val storageDir = getApplication<Application>().getExternalFilesDir(Environment.DIRECTORY_DCIM)
        // createTempFile adds its own random part between prefix and suffix, so two calls within
        // the same second still get distinct files; if getExternalFilesDir returns null, the
        // default temp directory is used.
        return File.createTempFile(
            "JPEG_${timeStamp}_",
            ".jpg",
            storageDir
        )
    }

    init {
        // Only Success results pass the filter, so errors and other states leave the previous role
        // and options in place.
        observeGroupMemberRoleUseCase(
            GroupFunctionSettingsFragment.getGroupId(this)
        ).filterIsInstance<Result2.Success<Role.Member>>()
            .map { it.data }
            .onEach {
                // The role is cached before the options are loaded, so a toggle made after the
                // list updates always works on the role that list came from.
                mldMemberUserRole.value = it
            }
            .map { memberUserRoleToItemsFunctionOptionsMapper.loadPermissionOptions(it) }
            .onEach {
                _functionItems.value = it
            }
            .launchIn(viewModelScope)

        // Same filtering as above: failed group loads keep the old title and avatar.
        observeGroupUseCase(ObserveGroupUseCase.Params(GroupFunctionSettingsFragment.getGroupId(this)))
            .filterIsInstance<Result2.Success<GroupEntity>>()
            .map { it.data }.onEach {
                _title.value = it.title
                _avatar.value = it.avatar
            }.launchIn(viewModelScope)
    }

    fun onItemFunctionSwitchStatus(functionKey: String, newState: Boolean) {
        // With no role yet, the call is dropped and nothing is sent.
        mldMemberUserRole.value?.let {
            val groupId = GroupFunctionSettingsFragment.getGroupId(this)
            val currentRole = it.role
            // Only keys already in the map change, and the result is a copy, so the cached role is
            // untouched; e.g. {"invite": false} with ("invite", true) becomes {"invite": true},
            // while an unknown key sends the map unchanged.
            val updatedPermissions = it.permissions.toMutableMap().apply {
                if (containsKey(functionKey)) {
                    put(functionKey, newState)
                }
            }
            val newMemberRole = Role.Member(currentRole, updatedPermissions)
            updateGroupMemberRoleUseCase(
                UpdateGroupMemberRoleUseCase.Params(
                    groupId,
                    newMemberRole
                )
            ).onStart {
                viewInteractionDelegate.releaseViewModel()
            }.onCompletion {
                viewInteractionDelegate.clearViewModel()
            }.onEach { result ->
                if (result is Result2.Error) {
                    // Report the first API failure found along the cause chain
                    var cause: Throwable? = result.exception
                    // Walks the cause chain and stops at the first ChatApiException with a
                    // ConnectionFailure; any other error is neither shown nor logged.
                    while (cause != null) {
                        if (cause is ChatApiException) {
                            val failure = cause.errorStatus
                            if (failure is ChatFailure.ConnectionFailure) {
                                viewInteractionDelegate.handleConnectionError(failure)
                                AppLogger.log(failure.message)
                                break
                            }
                        }
                        cause = cause.cause
                    }
                }
            }.launchIn(viewModelScope)
        }
    }

    fun uploadGroupAvatar(uri: Uri) {
        // toFile accepts only file-scheme URIs and throws for others, such as content URIs; those
        // become null here and no upload happens.
        val imageFile = try {
            uri.toFile()
        } catch (e: Throwable) {
            null
        }

        if (imageFile != null) {
            uploadGroupIconUseCase(
                UploadGroupIconUseCase.Parameters(
                    groupId = GroupFunctionSettingsFragment.getGroupId(this),
                    image = imageFile
                )
            ).onStart {
                viewInteractionDelegate.releaseViewModel()
            }.onCompletion {
                viewInteractionDelegate.clearViewModel()
            }.onEach { result ->
                when (result) {
                    is Result2.Success -> {
                        // A new event is posted for each success; errors post nothing here.
                        _avatarUploadResult.value = SingleEvent(Unit)
                    }

                    is Result2.Error -> {
                        // Report the first API failure found along the cause chain
                        var cause: Throwable? = result.exception
                        // Same cause-chain handling as the role update: only a connection failure
                        // reaches the delegate and the log.
                        while (cause != null) {
                            if (cause is ChatApiException) {
                                val failure = cause.errorStatus
                                if (failure is ChatFailure.ConnectionFailure) {
                                    viewInteractionDelegate.handleConnectionError(failure)
                                    AppLogger.log(failure.message)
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
}
