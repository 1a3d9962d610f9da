/*
 * Backs the add-contact screen. On creation it loads the target user and fills in the username,
 * original nickname and nickname state. addContact then adds the contact, creates a direct group
 * for the same user id and, if the nickname field changed, saves or removes a personalized
 * nickname, all in viewModelScope. The screen's text field feeds setNicknameInput, and the screen
 * observes nickname, originalNickname and addContactResult. Each flow calls releaseViewModel on
 * start and clearViewModel at the end, and connection failures found in an error's cause chain are
 * passed to the delegate.
 */
package app.ixretro.presentation.ui.main.friend.detail.add

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.provideGeneralAlertConsumer
import app.chat.api.errors.ChatErrorLogger
import app.chat.entity.UserEntity
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.data.mapper.SessionAndOperationToUserPersonalizedSettingEntityMapper
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase
import app.pelbebex.core.domain.user.AddContactUseCase
import app.pelbebex.core.domain.user.EditPersonalizedMemberNicknameUseCase
import app.pelbebex.core.domain.user.GetUserWithUserIdUseCase
import app.result.Result2 as Result
import app.result.SingleEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transform
import app.logging.AppLogger

class AddContactViewModel(
    getUserWithUserIdUseCase: GetUserWithUserIdUseCase,
    private val addContactUseCase: AddContactUseCase,
    private val addDirectGroupUseCase: AddDirectGroupUseCase,
    private val editPersonalizedMemberNicknameUseCase: EditPersonalizedMemberNicknameUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Set only by a successful user load; while it is null, addContact does nothing.
     */
    private var targetUsername: String? = null
    /**
     * Both ids are read once at construction, with AddContactFragment as receiver. editTargetId is
     * where nickname edits are applied; userId is the user who is loaded, added to a direct group
     * and given a nickname.
     */
    private val editTargetId = with(AddContactFragment) { getGroupId() }
    private val userId = with(AddContactFragment) { getUserId() }
    private val originalNicknameLiveData = MutableLiveData<String?>()
    private val nicknameLiveData = MutableLiveData<String?>()
    /**
     * Raw field text, which changes while the user types, unlike nicknameLiveData. It is trimmed
     * only when obtainEditUserNicknameFlow compares it.
     */
    private val nicknameInput = MutableLiveData<String?>()
    private val addContactResultLiveData = MutableLiveData<SingleEvent<Unit?>>()

    val addContactResult: LiveData<SingleEvent<Unit?>>
        get() = addContactResultLiveData
    val nickname: LiveData<String?>
        get() = nicknameLiveData
    val originalNickname: LiveData<String?>
        get() = originalNicknameLiveData


    init {
        // Error results and a null user leave all state unset, so addContact stays a no-op.
        // nicknameLiveData and nicknameInput both start from the stored nickname, so an untouched
        // field produces no nickname edit.
        getUserWithUserIdUseCase.invoke(userId).onEach {
            (it as? Result.Success<UserEntity?>)?.run {
                data?.let { user ->
                    targetUsername = user.username

                    originalNicknameLiveData.value = user.originalNickname
                    with(user.nickname) {
                        nicknameLiveData.value = this
                        nicknameInput.value = this
                    }
                }
            }
        }.onStart {
            viewInteractionDelegate.releaseViewModel()
        }.catch {
            // catch swallows any exception, and onCompletion placed after it still runs, so
            // clearViewModel also follows a failure.
            viewInteractionDelegate.clearViewModel()
        }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(viewModelScope)
    }

    fun addContact() {
        targetUsername?.let {
            // combine emits only after every listed flow has emitted once, and again on each later
            // emission. listOfNotNull drops the nickname flow when no edit is needed. Each
            // emission posts one SingleEvent.
            combine(
                listOfNotNull(
                    obtainAddContactFlow(it),
                    obtainEditUserNicknameFlow()
                )
            ) {}.onEach {
                addContactResultLiveData.value = SingleEvent(Unit)
            }.onStart {
                viewInteractionDelegate.releaseViewModel()
            }.catch {
                viewInteractionDelegate.clearViewModel()
            }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(viewModelScope)
        }
    }

    private fun obtainAddContactFlow(username: String): Flow<Unit> = addContactUseCase.invoke(username)
        .transform {
            when (it) {
                is Result.Success -> {
                    emit(it)
                }

                is Result.Error -> {
                    // Nothing is emitted for an error, so the direct group is skipped and the
                    // combine in addContact never fires. The walk stops at the first
                    // ChatApiException whose status is a connection failure; other failures are
                    // only logged.
                    ChatErrorLogger.logOnChatApiFailure(it.exception)

                    // Walk the cause chain for a connection failure reported by the chat API
                    var cause: Throwable? = it.exception

                    do {
                        if (cause is ChatApiException && cause.errorStatus is ChatFailure.ConnectionFailure) {
                            viewInteractionDelegate.handleConnectionError(
                                cause.errorStatus as ChatFailure.ConnectionFailure,
                                addContactUseCase.provideGeneralAlertConsumer(viewInteractionDelegate)
                            )

                            AppLogger.log((cause.errorStatus as ChatFailure.ConnectionFailure).message)
                            break
                        }

                        cause = cause?.cause
                    } while (cause != null)
                }
            }
        }.flatMapMerge {
            // Runs once for each successful add, merging the inner flows concurrently.
            addDirectGroupUseCase.invoke(AddDirectGroupUseCase.Parameters(userId))
        }.map {
            // The if has no else, so every result, errors included, maps to Unit and still counts
            // as an emission for combine.
            if (it is Result.Error) {
                ChatErrorLogger.logOnChatApiFailure(it.exception)
            }

        }

    /**
     * Returns null, so no edit is made, when the original nickname, the stored nickname or the
     * input is null, or when the trimmed input equals the stored nickname.
     */
    private fun obtainEditUserNicknameFlow() = originalNicknameLiveData.value?.run {
        nicknameLiveData.value?.run {
            nicknameInput.value?.trim()?.let {
                // return@run exits the inner run over nicknameLiveData, so null becomes the
                // function's result. Here, this is the stored nickname.
                if (it == this) {
                    return@run null
                }

                // Example: original "Bob", stored "Bobby", input " Rob " trims to "Rob". That
                // differs from both, so AddMemberNickname is sent. An input of "Bob" or a blank
                // input sends RemoveMemberNickname instead.
                editPersonalizedMemberNicknameUseCase.invoke(
                    EditPersonalizedMemberNicknameUseCase.Params(
                        editTargetId,
                        if (it.isNotEmpty() && it != originalNicknameLiveData.value)
                            SessionAndOperationToUserPersonalizedSettingEntityMapper.From.Operation.AddMemberNickname(
                                userId,
                                it
                            ) else SessionAndOperationToUserPersonalizedSettingEntityMapper.From.Operation.RemoveMemberNickname(
                            userId
                        )
                    )
                ).map {
                    // Errors still map to Unit, so a failed nickname edit does not block the
                    // success event. The connection error is handled here without an alert
                    // consumer.
                    if (it is Result.Error) {
                        ChatErrorLogger.logOnChatApiFailure(it.exception)

                        var cause: Throwable? = it.exception

                        do {
                            if (cause is ChatApiException && cause.errorStatus is ChatFailure.ConnectionFailure) {
                                viewInteractionDelegate.handleConnectionError(
                                    cause.errorStatus as ChatFailure.ConnectionFailure
                                )

                                AppLogger.log((cause.errorStatus as ChatFailure.ConnectionFailure).message)
                                break
                            }

                            cause = cause?.cause
                        } while (cause != null)
                    }
                }
            }
        }
    }

    /**
     * Stores the text untrimmed; trimming happens only when addContact builds the edit flow.
     */
    fun setNicknameInput(text: String) {
        nicknameInput.value = text
    }
}
