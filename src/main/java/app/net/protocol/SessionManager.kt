/*
 * Drives a session's connection lifecycle as a state machine. Session events arrive through
 * onOpenRequest, applyState turns each into a ConnectionState, and some transitions start or
 * cancel the coroutines kept in connectJob, readTimeoutJob and keepAliveJob. State is written to a
 * LiveData on the main thread and read back under lock, so a write made off the main thread lands
 * after the call that made it. Incoming messages are queued by enqueueIncoming, drained by the
 * startReceiving loop and handed to listeners that exist while a receiveMessages flow is
 * collected; receiveAs converts them through the adapters.
 */
package app.net.protocol

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import app.net.client.MessageAdapter
import app.websocket.listener.ChannelOpenListener
import app.websocket.listener.MessageListener
import app.websocket.model.Message2
import app.websocket.model.SocketEvent
import java.io.Closeable
import java.util.LinkedList
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SessionManager(
    private val session: Session,
    private val readTimeout: Long,
    private val keepAliveInterval: Long,
    private val receiveInterval: Long,
    private val connectDelay: Long,
    private val messageAdapters: List<MessageAdapter>
) : ClientConnection, ChannelOpenListener {

    /**
     * Guards reading and check-and-set of the state; synchronized is reentrant, so applyState can
     * call currentState while holding it.
     */
    private val lock = Any()
    /**
     * A SupervisorJob keeps one failing child from cancelling its siblings; release closes this
     * scope, cancelling every coroutine launched in it.
     */
    private val scope = CoroutineScopeHolder(SupervisorJob() + Dispatchers.Default)
    /**
     * Null until the first write, which currentState reports as Disconnected.
     */
    private val stateHolder = MutableLiveData<ConnectionState>()
    /**
     * Lets at most one receive loop run at a time; stopReceiving clears it and the loop ends at
     * its next check.
     */
    private val receiving = AtomicBoolean()
    /**
     * LinkedList is not thread-safe, so every access synchronizes on the list itself.
     */
    private val incomingQueue = LinkedList<Message2>()
    private val messageObservers = CopyOnWriteArrayList<MessageListener>()
    /**
     * Advanced each time scheduleConnect reaches applyState, even when applyState then returns
     * false; not reset in this class.
     */
    private val attemptCounter = AtomicInteger(0)

    /**
     * Written from session events and read by the read-timer coroutine on Dispatchers.Default;
     * volatile makes each write visible across threads.
     */
    @Volatile
    private var lastSeen: Long? = null
    private var connectJob: Job? = null
    private var readTimeoutJob: Job? = null
    private var keepAliveJob: Job? = null

    class CoroutineScopeHolder(
        override val coroutineContext: CoroutineContext
    ) : Closeable, CoroutineScope {
        /**
         * Cancels the SupervisorJob and all its children; later launches in this scope start
         * already cancelled.
         */
        override fun close() {
            coroutineContext.cancel()
        }

    }

    /**
     * Skipped while an earlier connect job is still pending; because of the short-circuit, the
     * counter only advances when the job slot is free.
     */
    fun scheduleConnect(delayMillis: Long = connectDelay) {
        if ((connectJob == null || connectJob?.isCompleted == true) && applyState(
                ConnectionState.Connecting(
                    attemptCounter.getAndIncrement()
                )
            )
        ) {
            // After the delay, session.connect runs on the main thread.
            connectJob = scope.launch {
                try {
                    delay(delayMillis)
                    withContext(Dispatchers.Main.immediate) {
                        closeSession()
                    }
                } catch (ex: CancellationException) {
                    // the pending connect was cancelled
                }
            }
        }
    }

    fun startReadTimer(timeoutMillis: Long = readTimeout) {
        readTimeoutJob?.cancel()

        readTimeoutJob = scope.launch {
            try {
                while (true) {
                    // isConnected throws when the state is not Connected, so this loop actually
                    // ends through the catch below.
                    if (!isConnected()) {
                        break
                    }

                    if (lastSeen == null) {
                        updateLastSeen()
                    }

                    // Example: timeout 10000, lastSeen 1000, now 11001 gives 10001 > 10000, so
                    // open() tears down and scheduleConnect restarts. open cancels this job too,
                    // but the coroutine keeps running until its next suspension, so
                    // scheduleConnect still runs.
                    if (System.currentTimeMillis() - lastSeen!! > timeoutMillis) {
                        open()
                        scheduleConnect()
                        break
                    }
                    // Checks elapsed time about every millisecond.
                    delay(1L)
                }
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Session events reach onOpenRequest only after this registration.
     */
    fun connectSession() {
        session.setEventObserver(this)
    }

    fun currentState(): ConnectionState {
        synchronized(lock) {
            return stateHolder.value ?: ConnectionState.Disconnected
        }
    }

    private fun closeSession() {
        session.connect()
    }

    fun startKeepAlive(intervalMillis: Long = keepAliveInterval) {
        keepAliveJob?.cancel()
        keepAliveJob = scope.launch {
            // Initial delay 0 fires the first tick at once, then every interval.
            val ticker = ticker(intervalMillis, 0L)
            try {
                for (event in ticker) {
                    // Throws when not Connected; the catch then cancels the ticker channel and the
                    // loop ends.
                    isConnected()
                    session.isConnected()
                }
            } catch (ex: Exception) {
                ticker.cancel()
            }
        }
    }

    fun startReceiving(intervalMillis: Long = receiveInterval) {
        // A second call while a loop is running does nothing.
        if (receiving.compareAndSet(false, true)) {
            scope.launch {
                while (receiving.get()) {
                    try {
                        // The throw is caught inside the loop, so polling continues while
                        // disconnected but nothing is delivered and messages stay queued.
                        isConnected()
                        // With no listeners nothing is dequeued, so messages wait instead of being
                        // dropped.
                        val incoming = if (messageObservers.isNotEmpty()) {
                            synchronized(incomingQueue) { incomingQueue.pollFirst() }
                        } else {
                            null
                        }
                        if (incoming != null) {
                            messageObservers.forEach {
                                it.onMessage(incoming)
                            }
                        }
                    } catch (ex: Exception) {
                    }
                    // At most one message per interval: a 50 ms interval delivers at most 20 per
                    // second.
                    delay(intervalMillis)
                }
            }
        }
    }

    fun release() {
        session.clearEventObserver()
        scope.close()
    }

    private fun addMessageObserver(observer: MessageListener) {
        messageObservers.add(observer)
    }

    private fun removeMessageObserver(observer: MessageListener) {
        messageObservers.remove(observer)
    }

    fun enqueueIncoming(message: Message2) {
        synchronized(incomingQueue) {
            incomingQueue.add(message)
        }
    }

    private fun stopReceiving() {
        // The loop sees this after its current delay.
        receiving.compareAndSet(true, false)
    }

    private fun updateLastSeen() {
        lastSeen = System.currentTimeMillis()
    }

    /**
     * Returns the epoch-millisecond time of the last session activity, or null before any.
     */
    override fun getRetryDelay(): Long? {
        return lastSeen
    }

    override fun open() {
        // Jobs are cancelled first so no read timer, keepalive or pending connect fires after
        // teardown.
        cancelJobs()
        applyState(ConnectionState.Idle)
        session.close()
        stopReceiving()
    }

    override fun disconnect() {
        // Connects without delay, unless a connect job is still pending.
        scheduleConnect(0L)
    }

    override fun observeState(): Flow<ConnectionState> {
        // distinctUntilChanged hides the repeated Idle writes applyState makes while it holds
        // Idle.
        return stateHolder.asFlow().distinctUntilChanged()
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> receiveAs(type: KClass<out T>): Flow<T> {
        return receiveMessages()
            .map {
                // Every adapter is tried for each message and the first successful cast wins; an
                // exception from adapt or cast skips that adapter, and a message no adapter
                // converts is dropped by filterNotNull.
                messageAdapters
                    .mapNotNull { adapter ->
                        try {
                            type.java.cast(adapter.adapt(it))
                        } catch (ex: Exception) {
                            null
                        }
                    }
                    .firstOrNull()
            }
            .filterNotNull()
    }

    private fun receiveMessages(): Flow<Message2> = flow {
        // CONFLATED keeps only the newest undelivered message when the collector is slower than
        // delivery.
        val channel = kotlinx.coroutines.channels.Channel<Message2>(kotlinx.coroutines.channels.Channel.CONFLATED)
        val observer = object : MessageListener {
            override fun onMessage(message: Message2) {
                channel.offer(message)
            }
        }
        withContext(Dispatchers.Main.immediate) {
            // Registered before startReceiving, so the loop finds a listener at its first poll.
            addMessageObserver(observer)
        }
        startReceiving()
        try {
            // The channel is never closed here, so the loop ends only when the collector is
            // cancelled, which runs the finally block.
            for (message in channel) {
                emit(message)
            }
        } finally {
            // Launched in GlobalScope, so cleanup is not tied to the collecting coroutine, which
            // may already be cancelled.
            GlobalScope.launch(Dispatchers.Main.immediate) {
                removeMessageObserver(observer)
                // When the last listener leaves, the receive loop stops; queued messages remain
                // for the next collector.
                if (messageObservers.isEmpty()) {
                    stopReceiving()
                }
            }
        }
    }

    override fun onOpenRequest(event: ClientEvent) {
        when (event) {
            is ClientEvent.OnProtocolEvent -> {
                when (event.protocolEvent) {
                    is SocketEvent.OnOpened -> {
                        // From Idle, applyState keeps Idle yet returns true, so the timers start
                        // and end at their first check.
                        val stateChanged = applyState(ConnectionState.Connected)
                        if (stateChanged) {
                            // Gives the read timer a fresh starting point instead of an old
                            // timestamp.
                            updateLastSeen()
                            startReadTimer()
                            startKeepAlive()
                        }
                    }
                    is SocketEvent.OnClosing -> {
                        // The true shouldRetry is what the OnClosed branch checks to decide on
                        // reconnecting.
                        applyState(ConnectionState.Disconnecting(true))
                    }
                    is SocketEvent.OnClosed -> {
                        // Read on the main thread, where OnClosing's Disconnecting state is stored
                        // first: a socket closed with shouldRetry is opened again as a failed one is.
                        GlobalScope.launch(Dispatchers.Main.immediate) {
                            if ((currentState() as? ConnectionState.Disconnecting)?.shouldRetry == true) {
                                onOpenRequest(ClientEvent.OnProtocolEvent(SocketEvent.OnFailed(true, null)))
                            } else {
                                applyState(ConnectionState.Idle)
                            }
                        }
                    }
                    SocketEvent.Idle -> {
                        applyState(ConnectionState.Failed)
                    }
                    is SocketEvent.OnFailed -> {
                        // If the state is already Reconnecting this returns false and no second
                        // connect is scheduled.
                        val stateChanged = applyState(ConnectionState.Reconnecting)
                        if (stateChanged) {
                            scheduleConnect()
                        }
                    }
                    is SocketEvent.OnMessageReceived -> {
                        // Any incoming message resets the read-timeout clock.
                        updateLastSeen()
                        val message = event.protocolEvent.message
                        enqueueIncoming(message)
                    }
                }
            }
            ClientEvent.Idle -> {
                scheduleConnect()
            }
        }
    }

    fun applyState(newState: ConnectionState): Boolean {
        synchronized(lock) {
            val currentState = currentState()
            if (currentState != newState) {
                // Idle is held unless the new state is Connecting: current Idle and new
                // Reconnecting stores Idle again but still returns true.
                val targetState = if (currentState is ConnectionState.Idle
                    && newState !is ConnectionState.Connecting
                ) {
                    currentState
                } else {
                    newState
                }

                // Dispatchers.Main.immediate runs at once when already on the main thread; from
                // other threads the write is posted, so an immediate currentState may still return
                // the old value.
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    stateHolder.value = targetState
                }
                return currentState != newState
            }
        }
        return false
    }

    fun cancelJobs() {
        connectJob?.let {
            // Nulling connectJob frees scheduleConnect to launch a new connect.
            it.cancel()
            connectJob = null
        }
        readTimeoutJob?.let {
            it.cancel()
            readTimeoutJob = null
        }
        keepAliveJob?.let {
            it.cancel()
            keepAliveJob = null
        }
    }

    /**
     * Throws instead of returning false; the read-timer, keepalive and receive loops rely on this
     * throw to leave their normal path.
     */
    private fun isConnected(): Boolean {
        val isConnected = currentState() == ConnectionState.Connected
        if (!isConnected) {
            throw java.io.IOException("session not connected.")
        }
        return isConnected
    }
}
