/*
 * Backs the group profile step of group creation by holding the member list, the chosen picture's
 * URI and the creation request. initUsers must run first; it keeps the signed-in user's entry at
 * the head of the list and rebuilds it whenever that user changes. setImageUri should come before
 * addGroup, which turns the URI into a file and sends it with the name and member ids. On success,
 * addGroup stores the new id and then fires a one-shot event; on failure, it hands connection
 * errors to the delegate and logs unexpected ones.
 */
package app.ixretro.presentation.ui.main.chat.add.group

import android.app.Application
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.alerts.consumers.TextUtils
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.chat.api.errors.ChatFailure
import app.chat.entity.SessionEntity
import app.chat.entity.UserEntity
import app.contacts.picker.candidate.ListItem
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.group.AddGroupUseCase
import app.pelbebex.core.domain.session.ObserveSessionUseCase
import app.pelbebex.core.domain.user.GetUserWithUserIdUseCase
import app.logging.AppLogger
import app.result.Result2 as Result
import app.result.SingleEvent
import java.io.File
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class GroupCreationProfileSettingViewModel(
    private val observeSessionUseCase: ObserveSessionUseCase,
    private val getUserWithUserIdUseCase: GetUserWithUserIdUseCase,
    private val addGroupUseCase: AddGroupUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    application: Application
) : AndroidViewModel(application) {
    
    /**
     * Stays empty until both the session and user lookups in initUsers have emitted.
     */
    private val _users = MutableStateFlow<List<ListItem.User>>(emptyList())
    val users = _users.asLiveData()

    /**
     * Starts as false, so a new observer gets a non-true value first; only a successful addGroup
     * sets true.
     */
    private val _groupCreated = MutableStateFlow(SingleEvent(false))
    val groupCreated = _groupCreated.asLiveData()

    /** The id of the group [addGroup] created, set before [groupCreated] tells of it. */
    var createdGroupId: String? = null
        private set

    private val _imageUri = MutableStateFlow<Uri?>(null)
    val imageUri = _imageUri.asLiveData()

    val userSize get() = _users.value.size

    /**
     * Gives the first item's userId, not its nickname; after initUsers this is the signed-in user,
     * and "" before that.
     */
    val firstUserName get() = if (_users.value.isEmpty()) "" else _users.value[0].userId

    val currentImageUri get() = _imageUri.value

    fun addGroup(groupName: String, members: List<String>) {
        // File(URI) throws for any URI without a file scheme, such as a content URI, so such a
        // pick makes the group without a picture instead of failing.
        val file = runCatching { getSelectedImageFile() }.getOrNull()
        addGroupUseCase(
            AddGroupUseCase.Parameters(
                name = groupName,
                imageFile = file,
                userIds = members
            )
        ).onStart {
            // onStart runs before the use case flow is collected, so the delegate is called before
            // any request goes out.
            viewInteractionDelegate.releaseViewModel()
        }.catch {
            // Only catches exceptions from upstream of onEach; onCompletion below also runs after
            // such an exception.
            viewInteractionDelegate.clearViewModel()
        }.onEach { result ->
            when (result) {
                is Result.Success -> {
                    // Set before the event so an observer reacting to true can read the id.
                    createdGroupId = result.data
                    _groupCreated.value = SingleEvent(true)
                }
                is Result.Error -> {
                    // Walk the cause chain for the first API failure of each kind
                    var exception: Throwable? = result.exception
                    // Each loop stops at the first match in the cause chain, and the two loops are
                    // separate, so one error can both reach the delegate and be logged.
                    while (exception != null) {
                        if (exception is ChatApiException && exception.errorStatus is ChatFailure.ConnectionFailure) {
                            // The cast is needed because errorStatus is not smart-cast after the
                            // is check.
                            val failure = exception.errorStatus as ChatFailure.ConnectionFailure
                            viewInteractionDelegate.handleConnectionError(failure)
                            AppLogger.logMessage(failure.message)
                            break
                        }
                        exception = exception.cause
                    }
                    exception = result.exception
                    while (exception != null) {
                        if (exception is ChatApiException && exception.errorStatus is ChatFailure.UnexpectedFailure) {
                            val failure = exception.errorStatus as ChatFailure.UnexpectedFailure
                            AppLogger.logException(failure.exception)
                            break
                        }
                        exception = exception.cause
                    }
                }
            }
        }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(viewModelScope)
    }

    fun createImageFile(): File {
        // The locale date-time format can contain spaces, which end up in the file name prefix;
        // path separators are replaced.
        val timeStamp = SimpleDateFormat.getDateTimeInstance().format(Date()).replace(File.separatorChar, '_')
        // If external storage is unavailable this is null, and createTempFile then uses the
        // default temp directory.
        val storageDirectory = getApplication<Application>().getExternalFilesDir(Environment.DIRECTORY_DCIM)
        // createTempFile adds a random part to the prefix, so two calls within the same second do
        // not collide.
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDirectory)
    }

    fun getSelectedImageFile(): File? {
        if (_imageUri.value == null) {
            return null
        }
        return File(URI(_imageUri.value.toString()))
    }

    fun initUsers(users: List<ListItem.User>) {
        // Each call starts another collector, and flatMapLatest cancels the previous user lookup
        // when the session emits again.
        observeSessionUseCase(Unit)
            .filterIsInstance<Result.Success<SessionEntity>>()
            .flatMapLatest {
                getUserWithUserIdUseCase(it.data.userId)
            }.filterIsInstance<Result.Success<UserEntity>>()
            .map { it.data }
            .distinctUntilChanged()
            .onEach {
                _users.value = buildUserListFor(it, users)
            }.launchIn(viewModelScope)
    }

    fun setImageUri(uri: Uri) {
        _imageUri.value = uri
    }

    private fun UserEntity.toUserItem(): ListItem.User {
        return ListItem.User(
            TextUtils.firstLetterOf(nickname),
            "",
            userId,
            nickname,
            avatarThumbnail,
            false,
            false
        )
    }

    /**
     * With signed-in user A and members [B, C], this gives [A, B, C]; toList returns a read-only
     * copy.
     */
    private fun buildUserListFor(user: UserEntity, users: List<ListItem.User>): List<ListItem.User> {
        return ArrayList<ListItem.User>().apply {
            add(user.toUserItem())
            addAll(users)
        }.toList()
    }
}
