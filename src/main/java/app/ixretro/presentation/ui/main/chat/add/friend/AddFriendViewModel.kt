/*
 * Holds the state for the add-friend screen: on creation it loads the current user's username and
 * phone, and searchUser uses them to reject searches for oneself before running the contact
 * search. Results go to the view as LiveData, mostly one-shot SingleEvent values: a found user id,
 * an input error, an empty result or a request to navigate back. Both flows find failures by
 * walking the exception's cause chain for a ChatApiException whose errorStatus is a ChatFailure.
 * Connection failures are passed to the AlertViewDelegate.
 */
package app.ixretro.presentation.ui.main.chat.add.friend

import timber.log.Timber
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ixretro.presentation.util.AlertViewDelegate
import app.alerts.consumers.asLiveData
import app.alerts.consumers.provideGeneralAlertConsumer
import app.chat.api.errors.ChatFailure
import app.chat.api.errors.logOnChatApiFailure
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.session.FetchMeUseCase
import app.pelbebex.core.domain.user.SearchContactsUseCase
import app.result.Result2
import app.result.SingleEvent
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class AddFriendViewModel (
    fetchMeUseCase: FetchMeUseCase,
    private val searchContactsUseCase: SearchContactsUseCase,
    private val viewInteractionDelegate: AlertViewDelegate,
    savedStateHandle : SavedStateHandle,
) : ViewModel() {


    private val _navigateBack = MutableLiveData<SingleEvent<Unit>>()
    val navigateBack : LiveData<SingleEvent<Unit>> = _navigateBack.asLiveData()

    private val _foundUserId = MutableLiveData<SingleEvent<String>>()
    private val _inputError =  MutableLiveData<SingleEvent<Unit>>()
    /**
     * Holds username first and phone second, with an empty string when the user has no phone.
     */
    private val _userInfo = MutableLiveData<Pair<String, String>>()
    private val _searchEmpty = MutableLiveData<SingleEvent<Unit>>()

    init {
        // The fields fetchUserMe writes are declared above this block, so they are already
        // initialized when it runs.
        fetchUserMe(fetchMeUseCase)
    }

    val userInfo: LiveData<Pair<String, String>>
        get() = _userInfo.asLiveData()


    val inputError : LiveData<SingleEvent<Unit>>
        get() = _inputError.asLiveData()

    val foundUserId : LiveData<SingleEvent<String>>
        get() = _foundUserId.asLiveData()

    val searchEmpty : LiveData<SingleEvent<Unit>>
        get() = _searchEmpty.asLiveData()


    /**
     * Collects the use case's flow in viewModelScope, so collection is cancelled when the view
     * model is cleared. Success fills userInfo. Error only logs, or raises a connection alert.
     */
    fun fetchUserMe(fetchMeUseCase: FetchMeUseCase) {
        fetchMeUseCase(Unit)
            .onEach { result ->
                when(result) {
                    is Result2.Success -> {
                        val user = result.data
                        // For example, username "alice" with a null phone gives ("alice", "").
                        _userInfo.value = user.username to (user.phone ?: "")
                    }

                    is Result2.Error -> {

                        // Unexpected errors
                        generateSequence<Throwable>(result.exception) { it.cause }
                            .filterIsInstance<ChatApiException>()
                            .map { it.errorStatus }
                            .filterIsInstance<ChatFailure.UnexpectedFailure>()
                            .firstOrNull()
                            ?.let { failure ->
                                Timber.e(failure.exception)
                            }

                        // Runs for every error, whether or not a ChatFailure was found in the
                        // cause chain.
                        result.exception.logOnChatApiFailure()

                        // Connection errors
                        generateSequence<Throwable>(result.exception) { it.cause }
                            .filterIsInstance<ChatApiException>()
                            .map { it.errorStatus }
                            .filterIsInstance<ChatFailure.ConnectionFailure>()
                            .firstOrNull()
                            ?.let { failure ->
                                viewInteractionDelegate.handleConnectionError(failure, fetchMeUseCase.provideGeneralAlertConsumer())
                                Timber.d(failure.message)
                            }
                    }
                }
            }.launchIn(viewModelScope)
    }


    fun searchUser(inputString: String) {
        // Before fetchUserMe has delivered, both values are null, so neither equals check matches
        // and the search runs.
        val (username, phone) = _userInfo.value ?: (null to null)

        // Searching for one's own username or phone is rejected
        val matchesUsername = inputString.equals(username, false)
        // The comparison is case-sensitive: "Alice" does not match "alice". Because a missing
        // phone is stored as "", an empty input matches it and raises inputError.
        val matchesPhone = inputString.equals(phone, false)
        if (matchesUsername || matchesPhone) {
            _inputError.value = SingleEvent(Unit)

        } else {

            // onStart runs before the search emits. catch handles exceptions thrown upstream.
            // onCompletion runs after a normal end and after an exception, so after a caught
            // exception clearViewModel is called twice.
            searchContactsUseCase(inputString)
                .onStart {
                    viewInteractionDelegate.releaseViewModel()
                }
                .catch {
                    viewInteractionDelegate.clearViewModel()
                }
                .onEach { result ->
                    when(result) {
                        is Result2.Success -> {
                            val user = result.data

                            // Only the id of the found user is published. Other user data is
                            // dropped.
                            _foundUserId.value = SingleEvent(user.id)

                        }
                        is Result2.Error -> {

                            // Connection error
                            generateSequence<Throwable>(result.exception) { it.cause }
                                .filterIsInstance<ChatApiException>()
                                .map { it.errorStatus }
                                .filterIsInstance<ChatFailure.ConnectionFailure>()
                                .firstOrNull()
                                ?.let { failure ->
                                    _navigateBack.value = SingleEvent(Unit)
                                    // navigateBack is set before the alert is raised. Any error
                                    // whose cause chain holds no ConnectionFailure falls through
                                    // to the elvis branch and is reported as searchEmpty.
                                    viewInteractionDelegate.handleConnectionError(failure, searchContactsUseCase.provideGeneralAlertConsumer(viewInteractionDelegate))
                                    Timber.d(failure.message)
                                } ?: run { _searchEmpty.value = SingleEvent(Unit) }


                        }
                    }
                }
                .onCompletion { viewInteractionDelegate.clearViewModel() }
                .launchIn(viewModelScope)

        }
    }

}
