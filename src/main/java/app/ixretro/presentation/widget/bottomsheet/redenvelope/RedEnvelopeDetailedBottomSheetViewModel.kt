/*
 * Drives a bottom sheet for one red envelope message. At construction it loads the message by its
 * primary id into `redEnvelopeItem`. The `init` pipeline takes that first item and looks up its
 * stored envelope: if none exists it asks the user to open it, otherwise it draws straight away.
 * `openRedEnvelopeFlow`, shared by `init` and `onOpenClicked`, performs the draw, reports
 * connection failures and reloads the stored entity. All results reach the view through LiveData,
 * with one-shot `SingleEvent` wrappers for the step changes.
 */
package app.ixretro.presentation.widget.bottomsheet.redenvelope

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.campaign.redenvelope.DrawRedEnvelopeUseCase
import app.campaign.redenvelope.ObserveRedEnvelopeUseCase
import app.chat.entity.RedEnvelopeEntity
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.conversation.SearchMessageUseCase
import app.ixretro.presentation.widget.bottomsheet.redenvelope.mapper.RedEnvelopeMessageEntityToRedEnvelopeSimpleItemMapper as RedEnvelopeMessageEntityToSimpleItemMapper
import app.ixretro.presentation.widget.bottomsheet.redenvelope.mapper.RedEnvelopeResultMapper
import app.ixretro.presentation.widget.bottomsheet.redenvelope.result.RedEnvelopeDetailSheet.Companion.getMessagePrimaryId
import app.redenvelope.item.RedEnvelopeDetailedItem
import app.redenvelope.item.RedEnvelopeSimpleItem
import app.result.Result2
import app.result.SingleEvent
import app.result.dataOrNull
import app.chat.api.errors.ChatFailure
import app.logging.AppLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class RedEnvelopeDetailedBottomSheetViewModel(
    searchMessageUseCase: SearchMessageUseCase,
    private val drawRedEnvelopeUseCase: DrawRedEnvelopeUseCase,
    private val observeRedEnvelopeUseCase: ObserveRedEnvelopeUseCase,
    private val redEnvelopeMessageEntityToRedEnvelopeSimpleItemMapper: RedEnvelopeMessageEntityToSimpleItemMapper,
    private val redEnvelopeEntityToRedEnvelopeDetailedItemMapper: RedEnvelopeResultMapper,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * The load starts in `viewModelScope` as soon as this property is built, so it runs once per
     * ViewModel. On `Result2.Error` the value is never set: the `init` pipeline then never emits
     * and `onOpenClicked` does nothing.
     */
    private val mutableRedEnvelopeItem = MutableLiveData<RedEnvelopeSimpleItem>().apply {
        viewModelScope.launch {
            val data = searchMessageUseCase(
                SearchMessageUseCase.Params.ByPrimaryId(
                    "",
                    this@RedEnvelopeDetailedBottomSheetViewModel.getMessagePrimaryId()
                )
            )
            when (data) {
                is Result2.Success -> {
                    value = redEnvelopeMessageEntityToRedEnvelopeSimpleItemMapper
                        .map(data.data)
                }
                is Result2.Error -> Unit
            }
        }
    }

    private val mutableDetailedItem = MutableLiveData<RedEnvelopeDetailedItem>()
    val redEnvelopeItem: LiveData<RedEnvelopeSimpleItem> = mutableRedEnvelopeItem
    val detailedItem: LiveData<RedEnvelopeDetailedItem> = mutableDetailedItem

    val handle: SavedStateHandle
        get() = savedStateHandle

    private val mutableOpenEvent = MutableLiveData<SingleEvent<Unit>>()
    val openEvent: LiveData<SingleEvent<Unit>> = mutableOpenEvent

    /**
     * Each call posts a fresh `SingleEvent` to `openEvent`. No other code in this class writes to
     * it.
     */
    fun onOpenEventHandled() {
        mutableOpenEvent.value = SingleEvent(Unit)
    }

    private val mutableResultEvent = MutableLiveData<SingleEvent<OpenStep>>()
    val resultEvent: LiveData<SingleEvent<OpenStep>> = mutableResultEvent

    init {
        // For the first loaded item, draw the envelope if it is already stored; otherwise ask the user to open it
        mutableRedEnvelopeItem.asFlow()
            .take(1)
            .flatMapLatest { item ->
                observeRedEnvelopeUseCase.execute(item.id)
                    .take(1)
                    .map { it.dataOrNull() }
                    .onEach { entity ->
                        if (entity == null) {
                            // No stored envelope on the first lookup means the user must open it
                            // by hand. `filterNotNull` then ends this branch without drawing.
                            mutableResultEvent.value = SingleEvent(OpenStep.OPEN)
                        }
                    }
                    .filterNotNull()
                    .map { entity ->
                        Pair(item.groupId, entity)
                    }
            }
            .flatMapLatest { (groupId, entity) ->
                openRedEnvelopeFlow(groupId, entity.redEnvelopeId)
            }
            .onEach { (result, _) ->
                if (result is Result2.Error) {
                    // If the automatic draw fails, the user falls back to the manual open prompt.
                    // For example, an `Error` pair here emits `OPEN`, while a `Success` pair has
                    // already emitted `RESULT` inside `openRedEnvelopeFlow`.
                    mutableResultEvent.value = SingleEvent(OpenStep.OPEN)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Returns silently while the message is still loading or after its load failed. Each click
     * launches a separate collection, so repeated clicks start separate draws.
     */
    fun onOpenClicked() {
        val value = mutableRedEnvelopeItem.value ?: return
        openRedEnvelopeFlow(value.groupId, value.id).launchIn(viewModelScope)
    }

    private fun openRedEnvelopeFlow(
        groupId: String,
        redEnvelopId: String,
    ): Flow<Pair<Result2<Unit>, RedEnvelopeEntity>> = drawRedEnvelopeUseCase
        .execute(DrawRedEnvelopeUseCase.Parameters(groupId, redEnvelopId))
        .onStart {
            // Runs before the draw is requested. Its counterpart in `onCompletion` runs when the
            // flow ends normally, fails or is cancelled.
            viewInteractionDelegate.releaseViewModel()
        }
        .onCompletion {
            viewInteractionDelegate.clearViewModel()
        }
        .onEach { result ->
            when (result) {
                is Result2.Success -> Unit
                is Result2.Error -> {
                    val exception = result.exception
                    // Walk the cause chain for a connection failure reported by the chat API
                    var cause: Throwable? = exception
                    // Walks the cause chain and stops at the first `ChatApiException` whose status
                    // is a connection failure, so at most one connection error is handled per
                    // result. Other errors are not reported from here.
                    while (cause != null) {
                        if (cause is ChatApiException && cause.errorStatus is ChatFailure.ConnectionFailure) {
                            viewInteractionDelegate.handleConnectionError(cause.errorStatus as ChatFailure.ConnectionFailure)
                            AppLogger.log(cause.errorStatus.message)
                            break
                        }
                        cause = cause.cause
                    }
                    Result2.Error(exception)
                }
            }
        }
        .flatMapLatest { result ->
            observeRedEnvelopeUseCase.execute(redEnvelopId)
                .take(1)
                .map { it.dataOrNull() }
                .filterNotNull()
                .map { entity -> result to entity }
        }
        .onEach { (result, entity) ->
            if (result is Result2.Success) {
                // Both success and error results continue on to a single stored-entity lookup, but
                // only success publishes `RESULT` and the mapped detailed item. If the entity is
                // not stored, `filterNotNull` drops the pair and nothing is published, even after
                // a successful draw.
                mutableResultEvent.value = SingleEvent(OpenStep.RESULT)
                mutableDetailedItem.value = redEnvelopeEntityToRedEnvelopeDetailedItemMapper
                    .mapResult(entity)
            }
        }

    /**
     * `OPEN` asks the view to offer manual opening. `RESULT` means a draw succeeded and
     * `detailedItem` has been set just after it.
     */
    enum class OpenStep {
        OPEN,
        RESULT
    }
}
