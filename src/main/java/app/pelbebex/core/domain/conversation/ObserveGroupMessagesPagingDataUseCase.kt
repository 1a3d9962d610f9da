/*
 * Turns a group's stored messages into a paged flow for the UI, syncing more pages from the server
 * when paging reaches the edge of local data. execute resolves the group, the user's transceiver
 * and an optional starting position. It then builds a Pager whose paging source reads the
 * repository and whose remote mediator calls loadMessages with a key taken from the first or last
 * loaded message. Each stored message is wrapped with flags for sender, last-viewed status and
 * quoted-message state. Adjacent pairs are then visited to mark where a new visual section begins.
 */
package app.pelbebex.core.domain.conversation

import timber.log.Timber
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.insertSeparators
import androidx.paging.map
import app.pelbebex.core.data.api.dto.response.Message
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.pelbebex.core.data.conversation.Placement
import app.chat.entity.GroupEntity
import app.chat.entity.GroupEventType
import app.chat.entity.GroupType
import app.chat.entity.MessageEntity
import app.chat.entity.MessageType
import app.chat.entity.TransceiverEntity
import app.pelbebex.core.data.db.model.MessageWithQuotedMessageEntity
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.util.filterNotNullOrLog
import app.pelbebex.core.util.logIfEmpty
import app.domain.CoroutineUseCase
import app.result.Result2 as Result
import app.result.dataOrNull
import app.result.exceptionOrNull
import app.util.DateTimeProvider.now as currentInstant
import app.util.DateTimeProvider.timeZone as currentTimeZone
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.datetime.toInstant
import java.util.Comparator

/**
 * Observes the paged messages of a group, enriched with information for the UI layers.
 */
class ObserveGroupMessagesPagingDataUseCase(
    private val conversationRepo: DefaultConversationRepository,
    private val sessionRepo: DefaultSessionRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : CoroutineUseCase<ObserveGroupMessagesPagingDataUseCase.Parameters,
        Flow<PagingData<ObserveGroupMessagesPagingDataUseCase.MessageWithInformation>>>(
    coroutineDispatcher
) {

    /**
     * Set from the group by the first execute call only; later calls on the same instance keep
     * that first value.
     */
    private lateinit var lastViewedMessageId: String

    /**
     * Message with information
     *
     * @property messageWithQuotedMessage
     * @property groupType
     * @property createdMessageByMe
     * @property lastViewedMessage
     * @property quotedMessageState
     * @property announcementMessage
     */
    data class MessageWithInformation(
        /**
         * Message with quoted message
         */
        val messageWithQuotedMessage: MessageWithQuotedMessageEntity,
        /**
         * Group type
         */
        val groupType: GroupType,
        /**
         * Created message by me
         */
        val createdMessageByMe: Boolean,
        /**
         * Last viewed message
         */
        val lastViewedMessage: Boolean,
        /**
         * Quoted message state
         */
        val quotedMessageState: QuotedMessageState? = null,
        /**
         * Announcement message
         */
        val announcementMessage: MessageEntity? = null,
        private var _isBeginning: Boolean = true
    ) {

        /**
         * Read-only view of the flag that updateBeginningFlag rewrites; it starts as true and is
         * only settled once the pair of this item and its successor has been visited.
         */
        val isBeginning: Boolean
            get() = _isBeginning

        /**
         * Quoted message state
         */
        enum class QuotedMessageState {
            /**
             * Chosen when a quote id exists, the quoted message isn't stored, and the server
             * answers 400 or 404 for it.
             */
            GONE,
            /**
             * Chosen when the quoted message isn't stored and the server lookup did not fail with
             * 400 or 404, which includes a successful lookup.
             */
            HIDDEN,
            /**
             * The quoted message is stored but flagged localDeleted.
             */
            DELETED,
            VISIBLE
        }

        /**
         * Update beginning flag
         *
         * @param nextMessage the message following this one, or null if there is none
         */
        fun updateBeginningFlag(nextMessage: MessageWithInformation?) {
            // An item with no successor always starts a section.
            if (nextMessage == null) {
                _isBeginning = true
            } else {
                // Each destructuring takes the first component, descending from the quoted-message
                // wrapper to the plain message entities of both items.
                val (thisMsg) = messageWithQuotedMessage
                val (prevMsg) = nextMessage.messageWithQuotedMessage
                val (thisEntity) = thisMsg
                val (prevEntity) = prevMsg

                // The decision keys on the type of nextMessage's entity: a system event always
                // forces a new section, while content types compare sender and minute with this
                // item.
                val shouldStartNewSection = prevEntity.run {
                    when (messageType) {
                        MessageType.SYSTEM_EVENT -> true

                        MessageType.TEXT,
                        MessageType.IMAGE,
                        MessageType.RECOMMEND,
                        MessageType.RED_ENVELOPE -> {
                            // A new section starts unless both messages have the same sender and
                            // the same minute-of-hour field of createAt; messages from one sender an
                            // hour apart, at 10:05 and 11:05, therefore stay in one section.
                            !(transceiverId == thisEntity.transceiverId &&
                                    createAt.minute == thisEntity.createAt.minute)
                        }
                    }
                }

                // Mutates this instance in place, so the result depends on the pairs the paging
                // pipeline visits.
                _isBeginning = shouldStartNewSection
            }
        }
    }

    /**
     * Initial refresh action
     */
    enum class InitialRefreshAction {
        /**
         * Maps one-to-one onto RemoteMediator.InitializeAction in provideRemoteMediator: launch
         * makes Paging run a remote REFRESH when the pager starts, skip serves stored data without
         * it.
         */
        LAUNCH_INITIAL_REFRESH,
        SKIP_INITIAL_REFRESH,
    }

    /**
     * Parameters
     *
     * @property groupId
     * @property pagingConfig
     * @property initializeAction
     * @property initialMessageId
     * @property refreshAction
     */
    data class Parameters(
        val groupId: String,
        val pagingConfig: PagingConfig,
        val initializeAction: InitialRefreshAction,
        val initialMessageId: String?,
        val refreshAction: () -> Unit,
    )

    /**
     * Orders messages by their creation time.
     */
    private class MessageTimestampComparator : Comparator<Message> {
        override fun compare(o1: Message, o2: Message): Int {
            // Ascending by createAt; equal timestamps compare as equal, and since sortedWith is
            // stable they keep their incoming order.
            return compareValues(o1.createAt, o2.createAt)
        }
    }

    /**
     * Observe group messages paging data use case
     */
    @OptIn(ExperimentalPagingApi::class)
    override suspend fun execute(
        parameters: Parameters,
    ): Flow<PagingData<MessageWithInformation>> {
        val groupId = parameters.groupId
        // Suspends until the repository emits a non-null group; nothing below runs before that.
        val group = fetchGroup(groupId)

        // Guards the lateinit field so that only the first execution on this instance assigns it.
        if (!::lastViewedMessageId.isInitialized) {
            lastViewedMessageId = group.lastViewedMessageId
        }

        // Suspends until the session and the group's transceivers yield one belonging to the
        // signed-in user; its id later decides createdMessageByMe.
        val userTransceiverId = getUserTransceiver(groupId).id

        // Resolve the paging position of the initial message, syncing it first if it isn't stored yet.
        var initialKey: Int? = null
        val initialMessageId = parameters.initialMessageId
        if (initialMessageId != null) {
            // A null position means the requested message isn't in local storage yet.
            initialKey = conversationRepo.findMessagePosition(groupId, initialMessageId)
            if (initialKey == null) {
                // Pulls that single message from the server so it can be positioned; if the sync
                // returns no data, initialKey stays null and the pager starts at its default
                // position.
                val result = conversationRepo.syncGroupMessage(
                    groupId = groupId,
                    groupType = group.groupType,
                    groupName = group.title,
                    messageId = initialMessageId,
                )
                if (result.dataOrNull() != null) {
                    initialKey = conversationRepo.findMessagePosition(groupId, initialMessageId)
                }
            }
        }

        // The same initialKey goes both to Pager and to every paging source the factory builds
        // after invalidation.
        val pager = Pager(
            config = parameters.pagingConfig,
            initialKey = initialKey,
            remoteMediator = provideRemoteMediator(parameters),
            pagingSourceFactory = {
                conversationRepo.pagingSource(
                    groupId,
                    parameters.refreshAction,
                    initialKey
                )
            }
        )

        // mapLatest cancels the mapping of an older PagingData once a newer one arrives. When the
        // stored last-viewed id equals the group's latest message id, null is passed, so no
        // message gets the lastViewedMessage flag.
        return pager.flow.mapLatest { pagingData ->
            pagingData
                .map { groupMessage ->
                    toMessageWithInformation(
                        groupMessage = groupMessage,
                        groupType = group.groupType,
                        userTransceiverId = userTransceiverId,
                        lastViewedMessageId = lastViewedMessageId.takeIf { it != group.latestMessageId }
                    )
                }
                .insertSeparators<MessageWithInformation, MessageWithInformation> { before, after ->
                    before?.updateBeginningFlag(after)
                    // Returning null inserts no separators; the lambda only visits each adjacent
                    // pair to set the earlier item's beginning flag, with after null at the list
                    // end.
                    null
                }
        }
    }

    /**
     * Provide remote mediator
     *
     * @param parameters
     */
    @OptIn(ExperimentalPagingApi::class)
    private fun provideRemoteMediator(
        parameters: Parameters,
    ): RemoteMediator<Int, MessageWithQuotedMessageEntity> {
        // The mediator keeps no state of its own; every key comes from the PagingState it receives
        // or from parameters.
        return object : RemoteMediator<Int, MessageWithQuotedMessageEntity>() {
            override suspend fun initialize(): InitializeAction {
                return when (parameters.initializeAction) {
                    InitialRefreshAction.LAUNCH_INITIAL_REFRESH -> InitializeAction.LAUNCH_INITIAL_REFRESH
                    InitialRefreshAction.SKIP_INITIAL_REFRESH -> InitializeAction.SKIP_INITIAL_REFRESH
                }
            }

            override suspend fun load(
                loadType: LoadType,
                state: PagingState<Int, MessageWithQuotedMessageEntity>,
            ): MediatorResult {
                return try {
                    val groupId = parameters.groupId
                    val (key, pageSize) = when (loadType) {
                        LoadType.REFRESH -> {
                            // Keys on the first loaded item, falling back to the stored initial
                            // message. If neither yields a key, the current epoch milliseconds are
                            // used, which syncGroupMessagesAndGetCountToKey sends as an offset
                            // because it is a Long.
                            val message = state.firstItemOrNull()?.message?.message
                                ?: findMessageById(parameters.initialMessageId)
                            (message.preview ?: currentInstant().toEpochMilliseconds()) to
                                    parameters.pagingConfig.initialLoadSize
                        }

                        LoadType.PREPEND -> {
                            // With no first item or key, it reports success without loading and
                            // without ending pagination, so Paging may request this direction
                            // again.
                            val key = state.firstItemOrNull()?.message?.message.preview
                                ?: return MediatorResult.Success(endOfPaginationReached = false)
                            key to parameters.pagingConfig.pageSize
                        }

                        LoadType.APPEND -> {
                            // Same rule as PREPEND, applied to the last loaded item.
                            val key = state.lastItemOrNull()?.message?.message.preview
                                ?: return MediatorResult.Success(endOfPaginationReached = false)
                            key to parameters.pagingConfig.pageSize
                        }
                    }

                    // loadMessages returns true on a short page, which ends pagination in this
                    // direction.
                    MediatorResult.Success(
                        endOfPaginationReached = loadMessages(groupId, loadType, key, pageSize)
                    )
                } catch (e: Exception) {
                    // Any exception, including a repository error rethrown by
                    // syncGroupMessagesAndGetCountToKey, becomes MediatorResult.Error so Paging
                    // reports a load failure.
                    Timber.d("$loadType Failure -> exception: $e")
                    MediatorResult.Error(e)
                }
            }
        }
    }

    /**
     * Sync group messages and get count for the closest message to the specified key.
     *
     * Invariant: the resulting [Pair.second] indicates the key of the first / last message
     * depending on sending direction.
     *
     * @param groupId
     * @param sendType
     */
    private suspend fun syncGroupMessagesAndGetCountToKey(
        groupId: String,
        messageId: Any?,
        sendType: Placement?,
        pageSize: Int,
    ): Pair<Int, Long?> {
        // The key's type decides the argument. A Long (a preview timestamp or the current time)
        // goes as offset with messageId null. A String goes as messageId with offset null. Any
        // other value sends both as null.
        val result = conversationRepo.syncGroupMessages(
            groupId = groupId,
            offset = messageId as? Long,
            messageId = messageId as? String,
            sendType = sendType,
            pageSize = pageSize
        )
        // Thrown so that the mediator's catch turns it into MediatorResult.Error.
        if (result is Result.Error) {
            throw result.exception
        }
        // After sorting ascending, lastOrNull is the newest and firstOrNull the oldest message of
        // the page.
        val successOrThrow = (result as Result.Success<List<Message>>).data
            .sortedWith(MessageTimestampComparator())

        val next = when (sendType) {
            Placement.After -> successOrThrow.lastOrNull()?.createAt
            Placement.Before -> successOrThrow.firstOrNull()?.createAt
            null -> null
        }

        // Returns the count and the boundary createAt; an empty page gives 0 to null.
        return successOrThrow.size to next
    }

    /**
     * Converts GroupMessages to MessageWithInformation, which provides some
     * additional information to be easily leveraged by UI layers.
     *
     * @param groupMessage
     * @param groupType
     * @param userTransceiverId
     * @param lastViewedMessageId
     */
    suspend fun toMessageWithInformation(
        groupMessage: MessageWithQuotedMessageEntity,
        groupType: GroupType,
        userTransceiverId: Long,
        lastViewedMessageId: String?,
    ): MessageWithInformation {
        // Splits the wrapper into the message with its transceiver and the optional stored quoted
        // message.
        val (messageWithTransceiverEntity, quotedMessageEntity) = groupMessage

        val createdMessageByMe = messageWithTransceiverEntity.transceiver.id == userTransceiverId
        val lastViewedMessage = messageWithTransceiverEntity.message.messageId == lastViewedMessageId

        val messageEntity = messageWithTransceiverEntity.message
        val groupId = messageEntity.groupId
        val quotedMessageId = messageEntity.quoteId

        // Resolution order: no quote id gives null; a quote id without a stored quoted message
        // needs a server call to pick GONE or HIDDEN; a stored quoted message is DELETED or
        // VISIBLE by its localDeleted flag.
        val quotedMessageState = when {
            quotedMessageId == null -> null

            // Makes one network request per such message each time a page is mapped, so mapping
            // can suspend on the network.
            quotedMessageEntity == null ->
                if (isUnsentMessage(groupId, quotedMessageId)) {
                    MessageWithInformation.QuotedMessageState.GONE
                } else {
                    MessageWithInformation.QuotedMessageState.HIDDEN
                }

            else ->
                if (quotedMessageEntity.message.localDeleted) {
                    MessageWithInformation.QuotedMessageState.DELETED
                } else {
                    MessageWithInformation.QuotedMessageState.VISIBLE
                }
        }

        // announcementMessage keeps its null default and the beginning flag stays true until the
        // separator pass updates it.
        return MessageWithInformation(
            messageWithQuotedMessage = groupMessage,
            groupType = groupType,
            createdMessageByMe = createdMessageByMe,
            lastViewedMessage = lastViewedMessage,
            quotedMessageState = quotedMessageState
        )
    }

    /**
     * Get user transceiver entity
     *
     * @param groupId
     */
    private suspend fun getUserTransceiver(
        groupId: String,
    ): TransceiverEntity = sessionRepo.observeSessionEntity()
        .filterNotNullOrLog { "couldn't find the user's sessionEntity" }
        .map { sessionEntity -> sessionEntity.userId }
        .flatMapMerge { userId ->
            conversationRepo.observeTransceiversByGroupIds(
                groupId = groupId
            )
                .flatMapMerge { transceiverEntities -> transceiverEntities.asFlow() }
                .filter { transceiverEntity ->
                    transceiverEntity.userId == userId
                }
                .logIfEmpty { "couldn't find user's transceiver id in the transceiverEntities" }
        }
        .first()

    /**
     * Fetches the stored group with the given id.
     *
     * @param groupId
     */
    private suspend fun fetchGroup(
        groupId: String,
    ): GroupEntity {
        // filterNotNullOrLog drops null emissions, so first() waits while the group is missing
        // from storage.
        val group = conversationRepo
            .observeGroup(
                groupId = groupId
            )
            .filterNotNullOrLog { "couldn't find group in the groupEntities" }
            .first()

        return group
    }

    /**
     * Finds message by id
     *
     * @param messageId
     */
    suspend fun findMessageById(
        messageId: String?,
    ): MessageEntity? {
        // A null id returns null without touching the repository; otherwise the first value the
        // message observation emits is returned.
        return messageId?.let { id ->
            conversationRepo.observeMessageById(messageId = id).first()
        }
    }

    /**
     * Checks if sending of a given message has failed.
     *
     * @param groupId
     * @param messageId
     */
    private suspend fun isUnsentMessage(
        groupId: String,
        messageId: String,
    ): Boolean {
        // Asks the server for the quoted message; only a failure is inspected here.
        val result = conversationRepo.fetchGroupMessage(
            conversationId = groupId, messageId = messageId
        )
        // A success, or an error of another type, leaves error null and yields false.
        val error = result.exceptionOrNull() as? ChatApiException

        return when (val errorStatus = error?.errorStatus) {
            is ChatFailure.ConnectionFailure -> {
                val code = errorStatus.httpCode
                when {
                    // Only HTTP 400 and 404 on a connection failure count as unsent; a 500, for
                    // example, yields false.
                    code == 400 -> true
                    code == 404 -> true
                    else -> false
                }
            }

            else -> false
        }
    }

    /**
     * Load messages
     *
     * @param groupId
     * @param loadType
     * @param messageId
     * @param pageSize
     */
    suspend fun loadMessages(
        groupId: String,
        loadType: LoadType,
        messageId: Any?,
        pageSize: Int,
    ): Boolean {
        val messageSendType = when (loadType) {
            // PREPEND maps to Placement.After and APPEND and REFRESH to Before, so prepends
            // fetch messages on the After side of the key and appends and refreshes fetch them on
            // the Before side.
            LoadType.PREPEND -> Placement.After
            // REFRESH shares APPEND's direction, so a refresh keyed on the first loaded item syncs
            // messages on the Before side of it.
            LoadType.APPEND, LoadType.REFRESH -> Placement.Before
        }

        val refreshPageCountAndLastKey = syncGroupMessagesAndGetCountToKey(
            groupId = groupId,
            messageId = messageId,
            sendType = messageSendType,
            pageSize = pageSize
        )

        // A short page marks the end: with pageSize 20, 12 returned messages give true, while
        // exactly 20 give false even if none remain.
        return refreshPageCountAndLastKey.first < pageSize
    }

    /**
     * Gets the paging key of a message: its creation time for unsent-message events,
     * otherwise its message id.
     */
    private val MessageEntity?.preview: Any?
        get() = when (this?.extra?.systemEvent?.eventType) {
            // For unsend system events the key is the creation time, converted with the current
            // time zone to epoch milliseconds (a Long). Other messages give their message id, and
            // a null receiver gives null. The !! runs only when the event type was non-null, which
            // needs a non-null receiver.
            GroupEventType.MESSAGE_UNSEND ->
                this!!.createAt.toInstant(currentTimeZone()).toEpochMilliseconds()

            else -> this?.messageId
        }

}
