/*
 * Runs as a bound background component that, once created, configures the WebSocket component
 * holder with itself as lifecycle owner and then starts one long-running flow collection per
 * concern: connection monitoring, health checks, new messages, group additions, group info, member
 * join and leave, and announcements. Each collection runs in lifecycleScope, so all of them stop
 * together when the service's lifecycle is destroyed. Only the new-message stream is inspected
 * here, and it triggers the alert sound when a successful result carries true.
 */
package app.ixretro.presentation.service

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.lifecycle.lifecycleScope
import app.pelbebex.core.domain.chat.ObserveAnnouncementAddedAndRemoveUseCase
import app.pelbebex.core.domain.chat.ObserveGroupAddedUseCase
import app.pelbebex.core.domain.chat.ObserveGroupInfoUseCase
import app.pelbebex.core.domain.chat.ObserveMemberJoinAndLeftUseCase
import app.pelbebex.core.domain.conversation.AlertFeedbackUseCase
import app.pelbebex.core.domain.conversation.ObserveNewMessageUseCase
import app.pelbebex.core.domain.session.WebSocketHealthCheckUseCase
import app.pelbebex.domain.websocket.WebSocketComponentHolder
import app.pelbebex.domain.websocket.WebSocketMonitor
import app.ui.res.StyleIds
import app.ixretro.presentation.service.inject.WebSocketServiceBase
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import app.result.Result2 as Result

class WebSocketService : WebSocketServiceBase() {

    /**
     * Every lateinit field below is read in onCreate, and any left unassigned by then throws on
     * first access.
     */
    lateinit var pelbeBexWebSocketComponentManager: WebSocketComponentHolder

    lateinit var webSocketMonitor: WebSocketMonitor

    lateinit var observeNewMessageUseCase: ObserveNewMessageUseCase

    lateinit var announceNewMessageUseCase: AlertFeedbackUseCase

    lateinit var observeGroupAddedUseCase: ObserveGroupAddedUseCase

    lateinit var observeGroupInfoUseCase: ObserveGroupInfoUseCase

    lateinit var observeMemberJoinAndLeftUseCase: ObserveMemberJoinAndLeftUseCase

    lateinit var webSocketHealthCheckUseCase: WebSocketHealthCheckUseCase

    lateinit var observeAnnouncementAddedAndRemoveUseCase: ObserveAnnouncementAddedAndRemoveUseCase

    /**
     * The same instance is returned to every binding client, and WebSocketBinder adds no methods,
     * so clients get no API through it.
     */
    private val binder = WebSocketBinder()

    inner class WebSocketBinder : Binder()

    /**
     * Passes this service as lifecycle owner and then builds the holder; onCreate calls this
     * before starting any stream.
     */
    fun initComponents() {
        pelbeBexWebSocketComponentManager.configure {
            setLifecycleOwner(this@WebSocketService)
            build()
        }
    }

    fun observeWebSocketMonitor() {
        webSocketMonitor.observeAll().launchIn(lifecycleScope)
    }

    /**
     * The parameter shadows the field of the same name, so the flow is started with whatever
     * instance is passed in, which onCreate sets to the field.
     */
    fun observeAnnouncementAddedAndRemoved(observeAnnouncementAddedAndRemoveUseCase: ObserveAnnouncementAddedAndRemoveUseCase) {
        observeAnnouncementAddedAndRemoveUseCase(Unit)
            .launchIn(lifecycleScope)
    }

    fun observeGroupAdded(observeGroupAddedUseCase: ObserveGroupAddedUseCase) {
        observeGroupAddedUseCase(Unit)
            .launchIn(lifecycleScope)
    }

    fun observeGroupInfo(observeGroupInfoUseCase: ObserveGroupInfoUseCase) {
        observeGroupInfoUseCase(Unit)
            .launchIn(lifecycleScope)
    }

    fun observeMemberJoinAndLeft(observeMemberJoinAndLeftUseCase: ObserveMemberJoinAndLeftUseCase) {
        observeMemberJoinAndLeftUseCase(Unit)
            .launchIn(lifecycleScope)
    }

    fun observeNewMessage(observeNewMessageUseCase: ObserveNewMessageUseCase) {
        // Collected in an explicit coroutine rather than with launchIn because each result is
        // branched on, and the collection ends when lifecycleScope is cancelled.
        lifecycleScope.launch {
            observeNewMessageUseCase(Unit)
                .collect { result ->
                    when (result) {
                        is Result.Success -> {
                            // Plays the notify sound only for a Success whose data is true; a
                            // Success carrying false triggers no alert.
                            if (result.data) {
                                announceNewMessageUseCase(
                                    parameters = StyleIds.notifySound,
                                )
                            }
                        }

                        is Result.Error -> {
                            // errors are ignored here
                        }
                    }
                }
        }
    }

    fun observeWebSocketHealthCheck(webSocketHealthCheckUseCase: WebSocketHealthCheckUseCase) {
        webSocketHealthCheckUseCase(Unit)
            .launchIn(lifecycleScope)
    }

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)

        return binder
    }

    /**
     * The holder is configured first, then seven streams are launched, each in its own coroutine,
     * so none of them holds up the rest of onCreate.
     */
    override fun onCreate() {
        super.onCreate()

        initComponents()
        observeWebSocketMonitor()
        observeWebSocketHealthCheck(webSocketHealthCheckUseCase)
        observeNewMessage(observeNewMessageUseCase)
        observeGroupAdded(observeGroupAddedUseCase)
        observeGroupInfo(observeGroupInfoUseCase)
        observeMemberJoinAndLeft(observeMemberJoinAndLeftUseCase)
        observeAnnouncementAddedAndRemoved(observeAnnouncementAddedAndRemoveUseCase)
    }
}
