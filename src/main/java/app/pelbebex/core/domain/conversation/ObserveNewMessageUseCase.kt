/*
 * Turns incoming chat messages into a stream of announce flags. It follows the signed-in session
 * and the websocket state. While connected it reads live message results; after a disconnection
 * longer than a minute it switches to a catch-up stream instead. Messages are queued and drained
 * in batches of up to ten. Each batch is split by group and stored through the chat repository,
 * and each group yields one Success(Boolean) saying whether its new messages should be announced.
 * The disconnect timestamp and reconnecting flag are shared between the filter and the transform
 * of one createFlow call.
 */
package app.pelbebex.core.domain.conversation

import app.util.DateTimeProvider
import app.chat.entity.MessageEntity
import app.chat.entity.SessionEntity
import app.cache.LocalCacheRepository
import app.cache.UserProfileCache
import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.response.Message
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.pelbebex.core.data.db.dao.GroupDao2
import app.pelbebex.core.data.mapper.MessageToMessageEntityMapper
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.websocket.dto.MessageResult
import app.pelbebex.core.util.AppForegroundObserver
import app.net.protocol.ConnectionState
import app.result.Result2
import app.result.dataOrNull
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import java.util.LinkedList

class ObserveNewMessageUseCase(
    private val sessionRepo: DefaultSessionRepository,
    private val chatRepo: DefaultChatRepository,
    private val localCacheRepo: LocalCacheRepository,
    private val messageToMessageEntityMapper: MessageToMessageEntityMapper,
    private val appForegroundObserver: AppForegroundObserver,
    private val userProfileCacheManager: UserProfileCache,
    private val groupDao: GroupDao2,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, Boolean>(coroutineDispatcher) {

    override fun createFlow(parameters: Unit): Flow<Result2<Boolean>> {
        // Local to each createFlow call, so separate collections keep separate reconnect state.
        // isReconnecting is read by the filter below and written inside transformLatest.
        var disconnectTimeMillis: Long? = null
        var isReconnecting = false

        // While reconnecting, only a connected state is let through
        val connectionAndSession = combine(
            sessionRepo.observeSessionEntity(),
            localCacheRepo.webSocketStateFlow.filterNotNull().distinctUntilChanged(),
        ) { session, wsState ->
            session?.let { it.userId to wsState }
        }.filterNotNull().filter { !isReconnecting || it.second is ConnectionState.Connected }

        // transformLatest cancels the running emitAll whenever a new userId/state pair arrives, so
        // the message source is re-chosen on every session or state change. Null emissions and
        // their pairs are dropped, leaving just each result's data.
        val newMessagesFlow = connectionAndSession.transformLatest<Pair<String, ConnectionState>, Pair<String, MessageResult>?> { (userId, wsState) ->
            when (wsState) {
                is ConnectionState.Connected -> {
                    // Clearing both values means the next disconnection starts a fresh timer and
                    // stops filtering non-connected states.
                    isReconnecting = false
                    disconnectTimeMillis = null
                    val newMessageFlow = chatRepo.observeMessageResults().map {
                        userId to it
                    }
                    emitAll(newMessageFlow)
                }
                else -> {
                    // Only the first non-connected state after a connection records the time.
                    // Later states keep it, so the gap grows from the original drop.
                    if (disconnectTimeMillis == null) {
                        disconnectTimeMillis = DateTimeProvider.now().toEpochMilliseconds()
                    }

                    // The gap is measured only when a new non-connected state arrives, because
                    // distinctUntilChanged suppresses repeats. Example: dropped at 10 000 ms and a
                    // new state at 75 000 ms gives a gap of 65 000, which exceeds the limit. If
                    // the read fails, the gap is 0 and the short-gap branch runs.
                    val gapMillis =
                        runCatching { DateTimeProvider.now().toEpochMilliseconds() - disconnectTimeMillis!! }.getOrDefault(
                            0L
                        )
                    if (gapMillis <= RECONNECT_CHECK_GAP_MILLIS) {
                        // A short outage emits a single null, which is filtered out, so nothing is
                        // produced until the state changes again.
                        emitAll(flowOf(null))
                    } else {
                        // From here the upstream filter passes only Connected, so the catch-up
                        // stream is not restarted by further disconnect states.
                        isReconnecting = true

                        val checkUnreadMessagesFlow =
                            chatRepo.observeMessageResultsAfterReconnect().filterNotNull()
                                .map {
                                    userId to it
                                }
                        emitAll(checkUnreadMessagesFlow)
                    }

                }
            }
        }.filterNotNull().map { it.second.data }

        return channelFlow {
            // Filled by the collector launched below and emptied by the loop. Both access it only
            // inside synchronized on the list.
            val tempMessageList = LinkedList<Message>()
            newMessagesFlow.onEach {
                synchronized(tempMessageList) { tempMessageList.add(it) }
            }.launchIn(this)

            // Runs until the channelFlow is cancelled. Each delay is a suspension point where
            // cancellation takes effect.
            while (true) {
                val processedMessages = ArrayList<Message>()
                // Takes at most MAX_BATCH_SIZE messages per cycle. Example: 25 queued messages are
                // handled as 10, 10 and 5 over three cycles.
                for (i in 0 until MAX_BATCH_SIZE) {
                    val message = synchronized(tempMessageList) { tempMessageList.removeFirstOrNull() } ?: break
                    processedMessages.add(message)
                }
                if (processedMessages.isEmpty()) {
                    // An empty queue is polled again every 10 ms.
                    delay(10)
                    continue
                }
                // Throws IllegalArgumentException when no user session is cached.
                val session = requireNotNull(localCacheRepo.userSession)

                val startTime = System.currentTimeMillis()
                processedMessages.groupBy { it.groupId }.forEach { v ->
                    isProcessedMessagesNeedToAnnounce(session, v)
                        .apply { send(Result2.Success(this)) }
                }
                val processTimeMillis = System.currentTimeMillis() - startTime
                // The pause scales with processing time. Example: 120 ms waits 100 ms, 200 ms
                // waits 150 ms, and 350 ms waits 200 ms.
                val optimalWaitInterval = when {
                    processTimeMillis > TIME_BUFFER_2 -> WAIT_INTERVAL_3
                    processTimeMillis <= TIME_BUFFER_1 -> WAIT_INTERVAL_1
                    else -> WAIT_INTERVAL_2
                }
                delay(timeMillis = optimalWaitInterval)
            }
        }

    }

    /**
     * Stores one group's messages and returns true only if new rows were inserted, the app is in
     * the foreground, and the group is not muted. Any exception, including a missing group,
     * returns false.
     */
    suspend fun isProcessedMessagesNeedToAnnounce(
        session: SessionEntity,
        groupMessages: Map.Entry<String, List<Message>>
    ): Boolean {
        try {
            val groupId = groupMessages.key
            // The group's type and lastReadMessageId feed both the hooks and the mapper.
            val group = requireNotNull(groupDao.groupWithGroupId(groupId))

            // The before-insert hook runs for every message before any mapping or storage.
            groupMessages.value.forEach { msg ->
                chatRepo.processOnReceivedMessageBeforeInsert(session.userId, group.groupType, msg, true)
            }

            val successMsgList = groupMessages.value.map { msg ->
                val userTransceiverId =
                    userProfileCacheManager.getTransceiverId(groupId, msg.userId)
                val targetTransceiverId =
                    userProfileCacheManager.getTransceiverId(groupId, msg.targetIdOrDefault)
                messageToMessageEntityMapper.map(
                    MessageToMessageEntityMapper.From(
                        sessionUserId = session.userId,
                        groupType = group.groupType,
                        lastReadMessageId = group.lastReadMessageId,
                        message = msg,
                        transceiverId = userTransceiverId,
                        targetTransceiverId = targetTransceiverId,
                    )
                )
            }

            val insertList = mutableListOf<MessageEntity>()
            val updateList = mutableListOf<MessageEntity>()

            successMsgList.forEach {
                // Entities with id 0 are inserted; all others go to the update list.
                if (it.id == 0L) {
                    insertList.add(it)
                } else {
                    updateList.add(it)
                }
            }
            // Updates run before inserts and are called even with an empty list.
            chatRepo.updateMessages(groupId, updateList)
            val insertMessageResult = chatRepo.insertMessagesIfNotExist(groupId, insertList)
            // If the insert result carries no data, nothing is announced and the after-insert
            // hooks are skipped.
            val dataPair = insertMessageResult.dataOrNull() ?: return false
            val (insertCount, nonDuplicateList) = dataPair
            if (nonDuplicateList.isEmpty()) return false
            // The after-insert hook runs only for non-duplicate entities. It runs before
            // insertCount is checked, so it still fires when the count is 0.
            nonDuplicateList.forEach {
                chatRepo.processOnReceivedMessageAfterInsert(it, true)
            }
            if (insertCount == 0) {
                return false
            }
            if (!appForegroundObserver.isForeground()) {
                // 如果在后台，不需要播报
                return false
            }
            if (group.muted) {
                return false
            }
            return true
        } catch (e: Exception) {
            Result2.Error(e)
            return false
        }
    }

    companion object {
        private const val WAIT_INTERVAL_1 = 100L
        private const val WAIT_INTERVAL_2 = 150L
        private const val WAIT_INTERVAL_3 = 200L
        private const val TIME_BUFFER_1 = 150
        private const val TIME_BUFFER_2 = 300
        /**
         * A Long, so the batch loop iterates a LongRange.
         */
        private const val MAX_BATCH_SIZE = 10L
        /**
         * One minute of disconnection before the catch-up stream is used.
         */
        private const val RECONNECT_CHECK_GAP_MILLIS = 60000L
    }
}
