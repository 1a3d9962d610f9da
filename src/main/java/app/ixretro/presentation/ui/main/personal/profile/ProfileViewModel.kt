/*
 * Holds the state for a personal profile screen: the current user, the registration field
 * requirements and a chosen avatar Uri, and it uploads a new avatar. At construction it subscribes
 * to two use-case flows in viewModelScope and copies only successful results into private
 * MutableLiveData, which the screen reads through read-only views. An avatar upload turns the Uri
 * into a File and runs the upload flow with a loading indicator. On success it posts a one-shot
 * event; a ChatApiException with a connection-failure status anywhere in the error's cause chain
 * goes to the interaction delegate.
 */
package app.ixretro.presentation.ui.main.personal.profile

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.asLiveData
import app.alerts.consumers.provideGeneralAlertConsumer
import app.chat.api.errors.ChatFailure
import app.chat.entity.UserEntity
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.register.GetRegisterInfoUseCase
import app.pelbebex.core.domain.user.ObserveUserMeUseCase
import app.pelbebex.core.domain.user.UploadAvatarUseCase
import app.logging.AppLogger
import app.result.Result2
import app.result.SingleEvent
import java.io.File
import java.net.URI
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * 个人资料视图模型
 */
internal class ProfileViewModel(
    observeUserMeUseCase: ObserveUserMeUseCase,
    private val uploadAvatarUseCase: UploadAvatarUseCase,
    getRegisterInfoUseCase: GetRegisterInfoUseCase,
    val viewInteractionDelegate: ViewInteractionDelegate,
    savedStateHandle: SavedStateHandle

) : ViewModel() {

    /**
     * 暴露更新用户信息
     */
    private val userMutableLiveData = MutableLiveData<UserEntity>()
    /**
     * Read-only view of the user, written only by the init subscription.
     */
    val userLiveData = userMutableLiveData
        .asLiveData()

    /**
     * 暴露注册信息
     */
    private val registerInfoMutableLiveData = MutableLiveData<GetRegisterInfoUseCase.RegisterFieldRequirement>()
    val registerInfo = registerInfoMutableLiveData
        .asLiveData()

    /**
     * 暴露头像
     */
    var avatarUri: Uri?
        get() = avatarUriMutableLiveData.value
        set(value) {
            // This writes through setValue, so the property must be set on the main thread.
            avatarUriMutableLiveData.value = value
        }


    private val avatarUploadMutableLiveDate =
        MutableLiveData<SingleEvent<Unit>>()
    /**
     * A new SingleEvent without data is posted for each successful upload.
     */
    val avatarUpload =
        avatarUploadMutableLiveDate.asLiveData()

    /**
     * Backing store for avatarUri; it has no public LiveData view and is read only through the
     * property getter.
     */
    private val avatarUriMutableLiveData = MutableLiveData<Uri>()


    /**
     * Both flows are collected until viewModelScope is cancelled. Non-success results are ignored,
     * so the last good values stay in place.
     */
    init {
        // 监听注册信息
        getRegisterInfoUseCase
            .invoke(Unit)
            .onEach { event ->
                if (event is Result2.Success) {
                    registerInfoMutableLiveData.value = event.data
                }
            }
            .launchIn(viewModelScope)

        // 监听用户信息
        observeUserMeUseCase
            .invoke(Unit)
            .map { event ->
                if (event is Result2.Success) {
                    userMutableLiveData.value = event.data
                    Result2.Success(Unit)
                } else {
                    event
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * 获取上传头像
     */
    fun fetchUploadAvatar(uri: Uri) {
        val avatarFile = try {
            File(URI(uri.toString()))
        } catch (throwable: Throwable) {
            null
        }

        if (avatarFile != null) {
            uploadAvatarUseCase
                .invoke(UploadAvatarUseCase.Parameters(avatarFile))
                .onStart {
                    // The loading indicator shows when collection starts. clearViewModel runs on
                    // completion, whether the flow finishes, fails or is cancelled.
                    viewInteractionDelegate.showLoading()
                }
                .onEach { event ->
                    if (event is Result2.Success) {
                        val result = event.data
                        avatarUploadMutableLiveDate.value =
                            SingleEvent(Unit)
                    } else if (event is Result2.Error) {

                        // Walk the cause chain until a connection failure has been handled
                        var throwable: Throwable? = event.exception
                        // For example, if a wrapper exception's cause is a ChatApiException with
                        // ConnectionFailure status, the wrapper is skipped, the cause is handled,
                        // and the loop stops. If no link matches, the loop ends at a null cause
                        // and nothing is shown.
                        while (throwable != null) {
                            var isHandle = false
                            when (throwable) {
                                is ChatApiException -> when (throwable.errorStatus) {
                                    is ChatFailure.ConnectionFailure -> {
                                        // The delegate gets the failure together with an alert
                                        // consumer built from the upload use case.
                                        viewInteractionDelegate
                                            .handleConnectionError(
                                                throwable.errorStatus as ChatFailure.ConnectionFailure,
                                                uploadAvatarUseCase.provideGeneralAlertConsumer(viewInteractionDelegate)
                                            )
                                        AppLogger.log(throwable.errorStatus.message)
                                        isHandle = true
                                    }
                                    else -> {}
                                }
                            }

                            // Only the first handled link counts, so a single failure never
                            // produces two connection alerts.
                            if (isHandle) {
                                break
                            }

                            throwable = throwable.cause
                        }
                    }
                }
                .onCompletion { throwable ->
                    viewInteractionDelegate.clearViewModel()
                }
                .launchIn(viewModelScope)
        }
    }

}
