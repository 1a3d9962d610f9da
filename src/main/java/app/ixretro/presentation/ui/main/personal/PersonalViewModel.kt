/*
 * Backs a personal screen by holding the current user, a session-derived string and one-shot share
 * data in LiveData fields that the UI observes. The two flows started in init run for the view
 * model's lifetime and copy each successful emission into LiveData, while errors are dropped. Each
 * call to fetchUserMeData, syncWallet or getShareInfo launches a new collection in viewModelScope,
 * so repeated calls run side by side. For fetch and share errors, the exception's cause chain is
 * searched for a ChatApiException whose status is a connection failure, which goes to the delegate
 * and the log, or an unexpected failure, which is logged.
 */
package app.ixretro.presentation.ui.main.personal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.asLiveData
import app.alerts.consumers.provideGeneralAlertConsumer
import app.pelbebex.core.data.api.dto.response.Share
import app.pelbebex.core.data.api.exception.ChatApiException
import app.chat.entity.SessionEntity
import app.chat.entity.UserEntity
import app.chat.api.errors.ChatFailure.ConnectionFailure
import app.chat.api.errors.ChatFailure.UnexpectedFailure
import app.pelbebex.core.domain.session.FetchMeUseCase
import app.pelbebex.core.domain.session.ObserveSessionUseCase
import app.pelbebex.core.domain.user.GetShareInfoUseCase
import app.pelbebex.core.domain.user.ObserveUserMeUseCase
import app.wallet.usecase.SyncWalletUseCase
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.result.Result2
import app.result.SingleEvent
import app.logging.AppLogger

class PersonalViewModel(
  observeUserMeUseCase: ObserveUserMeUseCase,
  observeSessionUseCase: ObserveSessionUseCase,
  private val fetchMeUseCase: FetchMeUseCase,
  private val syncWalletUseCase: SyncWalletUseCase,
  private val getShareInfoUseCase: GetShareInfoUseCase,
  private val viewInteractionDelegate: ViewInteractionDelegate,
) : ViewModel() {

  private val userMutable = MutableLiveData<UserEntity>()
  val user = userMutable.asLiveData()

  /**
   * Each share result is wrapped in its own SingleEvent.
   */
  private val shareInfoMutable = MutableLiveData<SingleEvent<Share>>()
  val shareEvent = shareInfoMutable.asLiveData()

  private val userNameMutable = MutableLiveData<String>()
  val userName: LiveData<String> get() = userNameMutable

  init {
    observeUserMeUseCase(Unit)
      .onEach {
        when (it) {
          is Result2.Success -> {
            // Setting value directly is valid here because viewModelScope collects on the main
            // dispatcher.
            userMutable.value = it.data
          }
          is Result2.Error -> {}
        }
      }.launchIn(viewModelScope)

    observeSessionUseCase(Unit)
      .onEach {
        when (it) {
          is Result2.Success -> {
            val data: SessionEntity = it.data

            // Fills userName from the session's balance, and a null balance becomes an empty
            // string, so observers never receive null.
            userNameMutable.value = data.balance ?: ""
          }
          is Result2.Error -> {}
        }
      }.launchIn(viewModelScope)
  }

  fun fetchUserMeData() {
    fetchMeUseCase(Unit)
      .onEach {
        when (it) {
          is Result2.Success -> {}
          is Result2.Error -> {
            it.exception.run {
              // Walks from the thrown exception through each cause until a match is found. For
              // example, a wrapper whose cause is a ChatApiException with ConnectionFailure fails
              // the check once, then matches on the second pass and stops.
              var root: Throwable? = this
              while (root != null) {
                if (root is ChatApiException && root.errorStatus is ConnectionFailure) {
                  // Supplies a general alert consumer, unlike the share path, which passes only
                  // the failure.
                  viewInteractionDelegate.handleConnectionError(root.errorStatus as ConnectionFailure, fetchMeUseCase.provideGeneralAlertConsumer())
                  AppLogger.logError((root.errorStatus).message)
                  break
                }
                root = root.cause
              }

              // This search starts again from the top, independently of the first, so a chain
              // holding both kinds of status is handled by both loops.
              var root1: Throwable? = this
              while (root1 != null) {
                if (root1 is ChatApiException && root1.errorStatus is UnexpectedFailure) {
                  AppLogger.logException((root1.errorStatus as UnexpectedFailure).exception)
                  break
                }
                root1 = root1.cause
              }
            }
          }
        }
      }.launchIn(viewModelScope)
  }

  fun syncWallet() {
    // Emissions are not inspected; collecting the flow only makes the sync run.
    syncWalletUseCase(Unit)
      .launchIn(viewModelScope)
  }

  fun getShareInfo() {
    // releaseViewModel runs before the use case starts emitting. catch sits upstream of onEach, so
    // it covers only exceptions from the use case flow. onCompletion calls clearViewModel on any
    // end, including cancellation.
    getShareInfoUseCase(Unit)
      .onStart { viewInteractionDelegate.releaseViewModel() }
      .catch { viewInteractionDelegate.clearViewModel() }
      .onEach {
        when (it) {
          is Result2.Success -> {
            shareInfoMutable.value = SingleEvent(it.data)
          }
          is Result2.Error -> {
            it.exception.run {
              var root: Throwable? = this
              while (root != null) {
                if (root is ChatApiException && root.errorStatus is ConnectionFailure) {
                  viewInteractionDelegate.handleConnectionError(root.errorStatus as ConnectionFailure)
                  AppLogger.logError((root.errorStatus).message)
                  break
                }
                root = root.cause
              }

              var root1: Throwable? = this
              while (root1 != null) {
                if (root1 is ChatApiException && root1.errorStatus is UnexpectedFailure) {
                  AppLogger.logException((root1.errorStatus as UnexpectedFailure).exception)
                  break
                }
                root1 = root1.cause
              }
            }
          }
        }
      }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(viewModelScope)
  }
}
