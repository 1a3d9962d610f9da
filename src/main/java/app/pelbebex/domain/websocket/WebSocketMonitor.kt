/*
 * Turns one websocket connection into two streams: connection states, each also saved to the local
 * cache, and event names parsed from text messages. Raw messages pass through EventFlow, a null
 * filter, EventNameFlow and FilteredEventFlow, each a hand-written Flow whose collector wraps the
 * next one downstream. Name parsing relies on the null filter running before it. Both upstreams
 * run on the injected dispatcher, and observeAll interleaves their items as they arrive.
 */
package app.pelbebex.domain.websocket

import app.cache.LocalCacheRepository
import app.websocket.events.WebSocketFacade
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import app.net.protocol.ConnectionState
import app.websocket.model.Message2
import org.json.JSONException
import org.json.JSONObject
import kotlinx.coroutines.flow.distinctUntilChanged

class WebSocketMonitor constructor(
    private val webSocketRepository: WebSocketFacade,
    private val localCacheRepository: LocalCacheRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
) {
    /** Connection state changes and incoming event names in one stream. */
    fun observeAll(): Flow<Any> = merge(
        subscribeState(),
        subscribeEvent(),
    )

    /**
     * Consecutive repeats of a state are dropped, so the cache is written only on a change;
     * because onEach comes after flowOn, that write runs in the collector's context rather than on
     * the dispatcher.
     */
    fun subscribeState(): Flow<ConnectionState> =
        webSocketRepository
            .observeStateChanges()
            .distinctUntilChanged()
            .flowOn(coroutineDispatcher)
            .onEach { localCacheRepository.webSocketState = it }

    /**
     * The innermost stage runs first: a non-text message becomes null and filterNotNull removes it
     * before name parsing, so EventNameCollector never receives null.
     */
    fun subscribeEvent(): Flow<String> =
        FilteredEventFlow(
            EventNameFlow(
                EventFlow(
                    webSocketRepository
                        .observeRawEvents()
                        .flowOn(coroutineDispatcher)
                ).filterNotNull()
            )
        )

    /** Passes text messages on and turns every other message into null. */
    internal class EventFlow(val source: Flow<Message2>) : Flow<Message2.Text?> {
        override suspend fun collect(collector: FlowCollector<Message2.Text?>) =
            source.collect(EventCollector(collector))
    }

    internal class EventCollector(val collector: FlowCollector<Message2.Text?>) :
        FlowCollector<Message2> {

        override suspend fun emit(value: Message2) {
            // The safe cast sends null for any other subtype instead of throwing.
            collector.emit(value as? Message2.Text)
        }
    }

    /** Reads the "event" field of each message's JSON body; emits "" when it is not a string. */
    internal class EventNameFlow(val source: Flow<Message2.Text?>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            source.collect(EventNameCollector(collector))
        }
    }

    internal class EventNameCollector(val collector: FlowCollector<String>) :
        FlowCollector<Message2.Text?> {

        override suspend fun emit(value: Message2.Text?) {
            // This non-null cast holds only because filterNotNull upstream has already removed
            // every null.
            val textMessage = value as Message2.Text
            // Text that is not a JSON object yields an empty name.
            val body = try {
                JSONObject(textMessage.value)
            } catch (e: JSONException) {
                null
            }
            // A missing or non-string "event" value becomes "".
            collector.emit(body?.opt("event") as? String? ?: "")

        }
    }

    /** Drops empty event names and the "pong" and "hello" messages. */
    internal class FilteredEventFlow(val source: Flow<String>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            source.collect { value ->
                val VALUE = when {
                    value == "pong" -> false
                    value == "hello" -> false
                    value.isNotEmpty() -> true
                    else -> false
                }

                if (VALUE) {
                    collector.emit(value)
                }

            }
        }
    }
}
