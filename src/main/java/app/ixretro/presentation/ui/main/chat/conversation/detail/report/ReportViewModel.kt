/*
 * Holds the chosen report reason and sends a report for either a group or a user, picking the
 * target from the screen's arguments when submit runs. Each report runs its use-case flow in
 * viewModelScope and brackets the call with delegate calls: releaseViewModel when the flow starts
 * and clearViewModel when it ends. A success or error result posts a one-shot true or false to
 * resultLiveData. Error results are also searched for a chat connection failure, which goes to the
 * delegate and the log.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.report

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ixretro.presentation.util.AlertViewDelegate
import app.alerts.consumers.provideGeneralAlertConsumer
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.data.api.dto.request.PostReportInfo
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.chat.ReportGroupUseCase
import app.pelbebex.core.domain.report.ReportUserUseCase
import app.logging.AppLogger
import app.result.SingleEvent
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class ReportViewModel(
    private val viewInteractionDelegate: AlertViewDelegate,
    private val reportUserUseCase: ReportUserUseCase,
    private val reportGroupUseCase: ReportGroupUseCase,
    val savedStateHandle: SavedStateHandle
): ViewModel() {

    /**
     * Each reason carries the fixed code that is sent with the report: 1, 2, 3 or 9.
     */
    sealed class ReportReason {

        abstract val code: Int

        object Unselected : ReportReason() {
            override val code = 1
        }

        object ReasonTwo : ReportReason() {
            override val code = 2
        }

        object ReasonThree : ReportReason() {
            override val code = 3
        }

        object ReasonOther : ReportReason() {
            override val code = 9
        }
    }

    /**
     * Starts as Unselected, so a submit without a selection still sends code 1.
     */
    private val reasonMutable = MutableLiveData<ReportReason>(ReportReason.Unselected)
    val reasonLiveData: LiveData<ReportReason> get() = reasonMutable

    /**
     * Each SingleEvent holds true for a success result and false for an error result. A thrown
     * exception posts nothing.
     */
    private val resultMutable = MutableLiveData<SingleEvent<Boolean>>()
    val resultLiveData: LiveData<SingleEvent<Boolean>> get() = resultMutable

    fun submit() {
        val args = with(ReportFragment) { getRequiredBundle() }

        val groupId = args.groupId
        val userId = args.userId

        // The group check comes first, so if both ids are set only the group is reported. If
        // neither is set, nothing is sent.
        when {
            groupId != null -> reportGroup(groupId)
            userId != null -> reportUser(userId)
        }
    }

    fun reportGroup(groupId: String) {
        // A null reason returns before the use case is called, so no event is posted.
        val reason = reasonMutable.value ?: return
        reportGroupUseCase(
            ReportGroupUseCase.Parameters(
                groupId,
                reason.code
            )
        ).onStart {
            viewInteractionDelegate.releaseViewModel()
        }.catch {
            // This swallows a thrown exception. onCompletion then runs normally, so clearViewModel
            // is called both here and there.
            viewInteractionDelegate.clearViewModel()
        }.onEach { result ->
            result.mapSuccess {
                resultMutable.value = SingleEvent(true)
            }.mapError { e ->
                resultMutable.value = SingleEvent(false)
                // Walk the cause chain for a connection failure reported by the chat API
                var cause: Throwable? = e
                // Only the first matching cause is handled. For example, if e wraps an IOException
                // that wraps a ChatApiException with ConnectionFailure, the loop checks three
                // links and stops at the third.
                while (cause != null) {
                    if (cause is ChatApiException && cause.errorStatus is ChatFailure.ConnectionFailure) {
                        viewInteractionDelegate.handleConnectionError(
                            connection = cause.errorStatus as ChatFailure.ConnectionFailure
                        )
                        AppLogger.log(message = cause.errorStatus.message)
                        break
                    }
                    cause = cause.cause
                }
            }
        }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(scope = viewModelScope)
    }

    /**
     * Same flow as reportGroup. The difference is that a connection failure here also gets a
     * general alert consumer built from the use case.
     */
    fun reportUser(userId: String) {
        val reason = reasonMutable.value ?: return

        reportUserUseCase(
            parameters = PostReportInfo(
                reason = reason.code,
                userId = userId
            )
        ).onStart {
            viewInteractionDelegate.releaseViewModel()
        }.catch {
            viewInteractionDelegate.clearViewModel()
        }.onEach { result ->
            result.mapSuccess {
                resultMutable.value = SingleEvent(true)
            }.mapError { e ->
                resultMutable.value = SingleEvent(false)
                // Walk the cause chain for a connection failure reported by the chat API
                var cause: Throwable? = e
                while (cause != null) {
                    if (cause is ChatApiException && cause.errorStatus is ChatFailure.ConnectionFailure) {
                        viewInteractionDelegate.handleConnectionError(
                            connection = cause.errorStatus as ChatFailure.ConnectionFailure,
                            generalAlertConsumer = reportUserUseCase.provideGeneralAlertConsumer(
                                viewInteractionDelegate = viewInteractionDelegate
                            )
                        )
                        AppLogger.log(message = cause.errorStatus.message)
                        break
                    }
                    cause = cause.cause
                }
            }
        }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(scope = viewModelScope)
    }

    /**
     * Replaces the reason that the next reportGroup or reportUser call will read.
     */
    fun selectReason(reasonId: ReportReason) {
        reasonMutable.value = reasonId
    }
}
