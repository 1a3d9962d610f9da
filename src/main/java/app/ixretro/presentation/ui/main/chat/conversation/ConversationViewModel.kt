/*
 * Drives one chat conversation screen. It observes the group, its paged messages, announcements,
 * the quoted reply, the direct-chat partner, unread counts and connection recovery, and publishes
 * them as LiveData and one-shot SingleEvent values. The init block starts the long-lived observers
 * in viewModelScope, and they write into private MutableLiveData. Later observers read those
 * values back as flows: for example, _group feeds mldDirectMessageUserId, which feeds _directUser.
 * Positioning the list goes through initializationList, which sets _locateMessageId;
 * bindMessageList combines that with the default location to publish a fresh paging flow. User
 * actions arrive as ConversationListener callbacks or menu choices and either emit events or
 * launch use cases, with errors routed through reportFailure.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import app.util.DateTimeProvider
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map
import app.pelbebex.core.data.api.dto.request.PostBlockUser
import app.pelbebex.core.data.api.dto.response.MessageEmoji
import app.chat.api.errors.ChatErrorLogger
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.data.chat.Role
import app.chat.entity.GroupEntity
import app.chat.entity.GroupType
import app.chat.entity.ReactionType
import app.chat.entity.UserEntity
import app.pelbebex.core.domain.chat.UnsendGroupMessageUseCase
import app.pelbebex.core.domain.chatdetail.BlockMemberUseCase
import app.pelbebex.core.domain.chatdetail.SyncGroupMemberUseCase
import app.pelbebex.core.domain.conversation.DeleteGroupAnnouncementUseCase
import app.pelbebex.core.domain.conversation.DeleteMessageUseCase
import app.pelbebex.core.domain.conversation.GetDirectMessageUserIdUseCase
import app.pelbebex.core.domain.conversation.GetMessageEmojiUseCase
import app.pelbebex.core.domain.conversation.GetMessageImageSourceUseCase
import app.pelbebex.core.domain.conversation.ObserveDirectUserUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupAnnouncementsUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupMessageReadUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupMessagesPagingDataUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupSpecificMessageUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupUseCase
import app.pelbebex.core.domain.conversation.ObserveQuotableGroupMessageUseCase
import app.pelbebex.core.domain.conversation.ObserveTotalGroupUnreadCountUseCase
import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase
import app.pelbebex.core.domain.conversation.ResendMessageUseCase
import app.pelbebex.core.domain.conversation.SaveDraftMessageUseCase
import app.pelbebex.core.domain.conversation.SearchMessageUseCase
import app.pelbebex.core.domain.conversation.SendMessageUseCase
import app.pelbebex.core.domain.conversation.SetMessageAsGroupAnnouncementUseCase
import app.pelbebex.core.domain.conversation.SetMessageEmojiUseCase
import app.pelbebex.core.domain.conversation.SyncLastViewedMessagesUseCase
import app.pelbebex.core.domain.conversation.UnsetMessageEmojiUseCase
import app.pelbebex.core.domain.network.ObserveNetworkRecoveredUseCase
import app.pelbebex.core.domain.user.AddContactUseCase
import app.pelbebex.domain.websocket.ObserveWebSocketRecoveredUseCase
import app.pelbebex.core.util.AppForegroundObserver
import app.ixretro.presentation.R
import app.chat.adapter.ConversationListener
import app.chat.adapter.ConversationListener.TouchInfo
import chat.message.item.AnnouncementItem
import chat.message.item.ListItem
import app.ixretro.presentation.ui.main.chat.conversation.item.MessageItem
import chat.message.item.MessageReplyItem
import chat.message.item.OutgoingMessageItem
import app.ixretro.presentation.ui.main.chat.conversation.item.TimestampedItem
import app.chat.conversation.mapper.ChatItemMapper
import app.chat.conversation.mapper.MessageItemMapper
import app.chat.conversation.mapper.MessageReplyMapper
import app.ixretro.presentation.util.FileUtils
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.ixretro.presentation.util.readOnly
import app.alerts.consumers.provideGeneralAlertConsumer
import app.chat.message.MessageContent
import app.ui.popup.option.PopupMenuItemType
import app.ui.popup.option.PopupMenuOption
import app.result.Result2 as DataResult
import app.result.SingleEvent
import app.result.dataOrNull
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration
import kotlin.time.toDurationUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toInstant
import app.logging.AppLogger
import app.pelbebex.core.domain.chat.InitializeGroupUseCase
import app.pelbebex.domain.websocket.ObserveConnectionUseCase
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import app.result.Result2 as Result

/**
 * Acts as the ConversationListener for the message list, so item callbacks land here. Flows
 * started with launchIn(viewModelScope) stop when the view model is cleared. Sends, resends and
 * draft saves are launched in GlobalScope instead and keep running past it. The context field is
 * used only by generateImageFile, to create a file and open the picked Uri.
 */
@SuppressLint("StaticFieldLeak")
@OptIn(ExperimentalCoroutinesApi::class)
class ConversationViewModel @Inject constructor(
    observeGroupUseCase: ObserveGroupUseCase,
    observeSummariesTotalGroupUnreadMessageCountUseCase: ObserveTotalGroupUnreadCountUseCase,
    observeGroupMessageReadUseCase: ObserveGroupMessageReadUseCase,
    private val observeGroupMessagesPagingDataUseCase: ObserveGroupMessagesPagingDataUseCase,
    observeGroupSpecificMessageUseCase: ObserveGroupSpecificMessageUseCase,
    syncLastViewedMessagesUseCase: SyncLastViewedMessagesUseCase,
    private val getDirectMessageUserIdUseCase: GetDirectMessageUserIdUseCase,
    private val observeDirectUserUseCase: ObserveDirectUserUseCase,
    observeUserRoleInGroupUseCase: ObserveUserRoleInGroupUseCase,
    observeGroupAnnouncementsUseCase: ObserveGroupAnnouncementsUseCase,
    private val syncGroupMemberUseCase: SyncGroupMemberUseCase,
    observeNetworkRecoveredUseCase: ObserveNetworkRecoveredUseCase,
    observeWebSocketRecoveredUseCase: ObserveWebSocketRecoveredUseCase,
    private val addContactUseCase: AddContactUseCase,
    observeQuotableGroupMessageUseCase: ObserveQuotableGroupMessageUseCase,
    private val unsendGroupMessageUseCase: UnsendGroupMessageUseCase,
    private val blockedMemberUseCase: BlockMemberUseCase,
    private val sendMessageUseCase: SendMessageUseCase,
    private val deleteMessageUseCase: DeleteMessageUseCase,
    private val setMessageAsGroupAnnouncementUseCase: SetMessageAsGroupAnnouncementUseCase,
    private val deleteGroupAnnouncementUseCase: DeleteGroupAnnouncementUseCase,
    private val resendMessageUseCase: ResendMessageUseCase,
    private val searchMessageUseCase: SearchMessageUseCase,
    private val saveDraftMessageUseCase: SaveDraftMessageUseCase,
    private val getMessageImageSourceUseCase: GetMessageImageSourceUseCase,
    private val setMessageEmojiUseCase: SetMessageEmojiUseCase,
    private val unsetMessageEmojiUseCase: UnsetMessageEmojiUseCase,
    private val getMessageEmojiUseCase: GetMessageEmojiUseCase,
    private val messageWithInformationToMessageItemMapper: MessageItemMapper,
    private val groupAnnouncementEntityToAnnouncementItemMapper: ChatItemMapper,
    private val messageWithTransceiverEntityToMessageReplyItemMapper: MessageReplyMapper,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    appForegroundObserver: AppForegroundObserver,
    val savedStateHandle: SavedStateHandle,
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
    private val context: Context,
    private val initializeGroup: InitializeGroupUseCase,
    private val observeConnection: ObserveConnectionUseCase,
) : BaseViewModel(), ConversationListener, FriendActionViewModel {


    // Starts false and is set to true by the private initDirectMessageUserId when a loaded group
    // is not GroupType.Single; nothing in this class sets it back to false.
    private val _isGroupState = MutableLiveData(false)
    val isGroupState: LiveData<Boolean>
        get() = _isGroupState

    // Written only on the initialize path through the private initGroup overload, separately from
    // _group, which the init block fills.
    private val _groupState = MutableLiveData<GroupEntity>()
    val groupState: LiveData<GroupEntity>
        get() = _groupState

    // Stays an empty flow until initialize runs; after that it holds the chain that resolves the
    // direct partner, starts their member sync and emits their UserEntity.
    private var directMessageUser: Flow<UserEntity> = emptyFlow()

    // Cold flow: building it here starts nothing, and each collector gets its own subscriptions to
    // observeConnection.
    val connectionRecoveredState = observeConnectionRecoveredState()

    /**
     * Each call builds fresh flows and replaces directMessageUser; the chain is then collected in
     * viewModelScope.
     */
    fun initialize(group: String) {
        // Overload resolution picks the private initGroup(String, MutableLiveData), which uses
        // InitializeGroupUseCase. These three steps only build cold flows, so nothing runs until
        // the launchIn below collects the last one; that single collection then pulls the group,
        // the direct user id and the user in order.
        val groupEntity = initGroup(group, _groupState)
        val directUserId = initDirectMessageUserId(groupEntity, getDirectMessageUserIdUseCase)
        directMessageUser = initGroupDirectUserAndMembers(group, directUserId, syncGroupMemberUseCase, observeDirectUserUseCase)
        directMessageUser.launchIn(viewModelScope)
    }

    // Stores each successful group in the given LiveData as a side effect, then passes on only
    // successful groups; a failure is dropped, so later steps see nothing until a success arrives.
    private fun initGroup(groupId: String, group: MutableLiveData<GroupEntity>): Flow<GroupEntity> =
        initializeGroup(InitializeGroupUseCase.Params(groupId))
            .onEach { result ->
                when (result) {
                    is Result.Success -> group.value = result.data
                    is Result.Failure -> Unit
                }
            }
            .mapNotNull { it.dataOrNull() }

    private fun initDirectMessageUserId(
        group: Flow<GroupEntity>,
        getDirectMessageUserId: GetDirectMessageUserIdUseCase,
    ): Flow<String> = group
        .filter {
            // Besides filtering, this records that the conversation is a group; only single
            // conversations go on to the user-id lookup.
            val isDirectMessage = it.groupType == GroupType.Single
            if (!isDirectMessage) {
                _isGroupState.value = true
            }
            isDirectMessage
        }
        .map { it.groupId }
        .flatMapLatest { getDirectMessageUserId(GetDirectMessageUserIdUseCase.Params(it)) }
        .mapNotNull {
            // A failed lookup is logged and dropped, so no user id is emitted for that group and
            // the user observation below never starts.
            when (it) {
                is Result.Success -> it.data
                is Result.Failure -> {
                    logWarning { "couldn't find direct message user id (shouldn't happen) " }
                    null
                }
            }
        }

    private fun initGroupDirectUserAndMembers(
        groupId: String,
        directUserId: Flow<String>,
        syncGroupMember: SyncGroupMemberUseCase,
        observeDirectUser: ObserveDirectUserUseCase,
    ): Flow<UserEntity> {
        // Local to this call, so a chain built by initialize cancels only the member sync that
        // chain started earlier.
        var syncMembersJob: Job? = null
        // flatMapLatest drops the user observation for an earlier id when a new id arrives. The
        // member sync runs as its own viewModelScope job rather than inside this flow, so it has
        // to be cancelled by hand.
        return directUserId.flatMapLatest { userId ->
            // restart the member sync for the newly resolved direct user
            syncMembersJob?.cancel()
            syncMembersJob = syncGroupMember(SyncGroupMemberUseCase.Parameters(groupId, userId))
                .map { result ->
                    when (result) {
                        is Result.Success -> result
                        is Result.Failure -> {
                            // A failed sync is logged through ChatErrorLogger; the mapped value is
                            // then replaced by userId and not used, so a failure does not stop the
                            // user observation that follows.
                            ChatErrorLogger.log(result.exception)
                            Result.Error(result.exception)
                        }
                    }
                    userId
                }
                .launchIn(viewModelScope)
            // Only successful lookups reach the UserEntity stream; failures emit nothing.
            observeDirectUser(ObserveDirectUserUseCase.Params(userId)).mapNotNull { it.dataOrNull() }
        }
    }

    // Example: if the results give id 5, then a failure, then 7, the failure maps to -1 and passes
    // the filter. The inner flow then waits on currentConnectionId for the next non-null id and
    // emits 7 once; the initial 5 emits nothing. A second -1 arriving before 7 restarts that wait.
    private fun observeConnectionRecoveredState(): Flow<Long> {
        // A failed result becomes -1, the only value the filter below lets through.
        val connectionId = observeConnection(Unit).map { it.dataOrNull() ?: -1L }
        // A second, separate subscription that keeps nulls, so filterNotNull can skip them while
        // waiting for an id.
        val currentConnectionId = observeConnection(Unit).map { it.dataOrNull() }
        // after a lost connection, emits the next connection id that comes back
        return connectionId
            .filter { it < 0 }
            .flatMapLatest { currentConnectionId.filterNotNull().take(1) }
    }

    // Set by initializationList to the params of the latest locate request that resolved; it stays
    // unchanged when a by-primary-id search fails.
    var locateParams: SearchMessageUseCase.Params? = null
        private set

    // Read once during construction; some later calls read ConversationFragment.getGroupId(this)
    // again instead of using this field.
    val groupId: String = ConversationFragment.getGroupId(this)

    // Filled by the public initGroup from the init block with each successful group update; the
    // LiveData below derive from it and emit only on change.
    private val _group = MutableLiveData<GroupEntity>()
    val groupName: LiveData<String> = _group.map { it.title }.distinctUntilChanged()
    // Sending stays enabled until the group has a deleteAt value.
    val enableSendMessage: LiveData<Boolean> = _group.map { it.deleteAt == null }.distinctUntilChanged()
    val displayName: LiveData<String> = _group.map { it.title }.distinctUntilChanged()
    val draftMessage: LiveData<String> = _group.map { it.draftMessage }.distinctUntilChanged()

    /** The group as it was first loaded. */
    private val firstGroup: LiveData<GroupEntity> = _group.asFlow().take(1).asLiveData()

    private val _isVisibleScrollToLastViewedButton = MutableLiveData<Boolean>()
    val isVisibleScrollToLastViewedButton: LiveData<Boolean> =
        _isVisibleScrollToLastViewedButton.distinctUntilChanged()

    // firstGroup takes one group only, so this keeps the unread count from when the group was
    // first loaded and ignores later updates.
    val unreadMessageCount: LiveData<Int> = firstGroup.map { it.unreadMessageCount }

    private val _unreadNumber = MutableLiveData<Int>()
    val unreadNumber: LiveData<Int>
        get() = _unreadNumber

    private val _messages = MutableLiveData<Flow<PagingData<ListItem>>>()
    val messages: LiveData<Flow<PagingData<ListItem>>>
        get() = _messages

    // The first value forces the list to count as scrolled to the bottom; the second is the id of
    // the first visible message. It is set through setScrolledToBottom and read by
    // initScrollState.
    private val _isScrolledToBottom = MutableLiveData<Pair<Boolean, Long?>>(false to null)
    // Holds the id reported by the first observer in initMessageList; initScrollState compares the
    // first visible id against it.
    private val _firstMessagePrimaryId = MutableLiveData<Long?>(null)
    // Holds the id from the second observer in initMessageList, exposed through
    // getCheckpointPrimaryId; null until that observer reports a message.
    private val _checkpointMessagePrimaryId = MutableLiveData<Long?>(null)

    // Written by initScrollState with the computed scrolled-to-bottom state each time its inputs
    // change.
    private val _isScrolledToMessagePoint = MutableLiveData<Boolean>()
    val isScrolledToMessagePoint: LiveData<Boolean> = _isScrolledToMessagePoint.distinctUntilChanged()

    // Starts from ConversationFragment.getQuery(this). bindMessageList passes it to the item
    // mapper as the keyword and rebuilds the paging flow when it changes, and isFragmentAttached
    // requires it to be non-null.
    private val _defaultLocationMessageId = MutableLiveData<String?>(ConversationFragment.getQuery(this))

    // Records which kind of locate request produced the current list; initializationList sets it
    // just before _locateMessageId changes.
    var initializeStrategy: LocateTarget = LocateTarget.Initialize
        private set

    // Has no initial value, so bindMessageList publishes nothing until initializationList sets it;
    // a null value means the list opens without a target message.
    private val _locateMessageId = MutableLiveData<String?>()

    private val _openImage = MutableLiveData<SingleEvent<String>>()
    val openImage: LiveData<SingleEvent<String>>
        get() = _openImage

    private val _openUrl = MutableLiveData<SingleEvent<String>>()
    val openUrl: LiveData<SingleEvent<String>>
        get() = _openUrl

    private val _messageClickEvent = MutableLiveData<SingleEvent<Long>>()
    val messageClickEvent: LiveData<SingleEvent<Long>>
        get() = _messageClickEvent

    // Filled by onMessageLongClick and exposed read-only as emojiClickEvent.
    private val selectedEmojiAction = MutableLiveData<SingleEvent<TouchInfo>>()
    val emojiClickEvent: LiveData<SingleEvent<TouchInfo>> = selectedEmojiAction.readOnly()

    private val _imageUri = MutableLiveData<Uri>()

    private val _viewMode = MutableLiveData<ViewMode>(ViewMode.Normal)
    val viewMode: LiveData<ViewMode> = _viewMode.readOnly()

    private val _failedMessageClickEvent = MutableLiveData<SingleEvent<Long>>()
    val failedMessageClickEvent: LiveData<SingleEvent<Long>>
        get() = _failedMessageClickEvent

    private val _networkRecoveredEvent = MutableLiveData<SingleEvent<Long>>()
    val networkRecoveredEvent: LiveData<SingleEvent<Long>>
        get() = _networkRecoveredEvent

    private val _webSocketRecoveredEvent = MutableLiveData<SingleEvent<Long>>()
    val webSocketRecoveredEvent: LiveData<SingleEvent<Long>>
        get() = _webSocketRecoveredEvent

    private val _unsendMessageEvent = MutableLiveData<SingleEvent<Unit>>()
    val unsendMessageEvent: LiveData<SingleEvent<Unit>>
        get() = _unsendMessageEvent

    // Holds the ids hidden with hideMessage and checked by isHidden, kept only in memory for this
    // view model; adding the same id twice keeps one entry.
    private val _deletedIds: MutableSet<String> = LinkedHashSet()

    private val _announcementItems = MutableLiveData<List<AnnouncementItem>>(emptyList())
    val announcementItems: LiveData<List<AnnouncementItem>> = _announcementItems.readOnly()

    private val _announcementLimitReachedEvent = MutableLiveData<SingleEvent<Unit>>()
    val announcementLimitReachedEvent: LiveData<SingleEvent<Unit>> = _announcementLimitReachedEvent.readOnly()

    // Holds the id of the message being replied to. The Reply menu action sets it; clearQuoteId,
    // getQuotedMessageId (when no reply item exists) and a sent reply clear it.
    // initMessageReplyItem turns it into _messageReplyItem.
    private val _quoteId = MutableLiveData<String?>(null)

    private val _messageReplyItem = MutableLiveData<MessageReplyItem>()
    val messageReplyItem: LiveData<MessageReplyItem> = _messageReplyItem.readOnly()

    private val _quoteUnavailableEvent = MutableLiveData<SingleEvent<Unit>>()
    val quoteUnavailableEvent: LiveData<SingleEvent<Unit>>
        get() = _quoteUnavailableEvent

    private val _deleteMessageEvent = MutableLiveData<SingleEvent<String>>()
    val deleteMessageEvent: LiveData<SingleEvent<String>> = _deleteMessageEvent.readOnly()

    private val _unsendMessageRequest = MutableLiveData<SingleEvent<String>>()
    val unsendMessageRequest: LiveData<SingleEvent<String>> = _unsendMessageRequest.readOnly()

    private val _copyTextEvent = MutableLiveData<SingleEvent<String>>()
    val copyTextEvent: LiveData<SingleEvent<String>> = _copyTextEvent.readOnly()

    private val _quotedMessageEvent = MutableLiveData<SingleEvent<Long>>()
    val quotedMessageEvent: LiveData<SingleEvent<Long>>
        get() = _quotedMessageEvent

    private val _openUserProfileEvent = MutableLiveData<SingleEvent<String>>()
    val openUserProfileEvent: LiveData<SingleEvent<String>>
        get() = _openUserProfileEvent

    private val _emojiDetailEvent = MutableLiveData<SingleEvent<Pair<TouchInfo, ReactionType>>>()
    val emojiDetailEvent: LiveData<SingleEvent<Pair<TouchInfo, ReactionType>>>
        get() = _emojiDetailEvent

    private val _readStatusEvent = MutableLiveData<SingleEvent<Pair<String, String>>>()
    val readStatusEvent: LiveData<SingleEvent<Pair<String, String>>>
        get() = _readStatusEvent

    // Written by the public initDirectMessageUserId once a single-type group resolves its partner.
    // addBlacklist and navigateToChat read it, and initDirectUser watches it.
    internal val mldDirectMessageUserId = MutableLiveData<String>()

    private val _directUser = MutableLiveData<UserEntity>()
    // Both values come from the latest direct user that initDirectUser loaded, and emit only when
    // they change.
    val isDirectUserFriend: LiveData<Boolean> = _directUser.map { it.befriend }.distinctUntilChanged()
    val directUserName: LiveData<String> = _directUser.map { it.nickname }.distinctUntilChanged()

    private val _openChat = MutableLiveData<SingleEvent<String>>()
    val openChat: LiveData<SingleEvent<String>>
        get() = _openChat

    private val _isAdmin = MutableLiveData<Boolean>(false)
    val isAdmin: LiveData<Boolean>
        get() = _isAdmin

    // Set by setPauseTime and exposed unchanged as timeDelay.
    private val _pauseTime = MutableLiveData<Long>()
    val timeDelay: LiveData<Long>
        get() = _pauseTime

    private val _openGroup = MutableLiveData<SingleEvent<String>>()
    val openGroup: LiveData<SingleEvent<String>>
        get() = _openGroup

    // Set by initUserRole for multi-member groups only, so in direct chats getMessageMenuOptions
    // sees a null role.
    private val _groupRole = MutableLiveData<Role>()
    val groupRole: LiveData<Role>
        get() = _groupRole

    // Emits a new pair whenever the member count or the title changes; the explicit comparison is
    // plain equality, the same as the default.
    val groupMemberSummary: LiveData<Pair<Int, String>> = _group.asFlow()
        .map { it.memberCount to it.title }
        .distinctUntilChanged { old, new -> old == new }
        .asLiveData()

    // Kotlin runs property initializers and init blocks in source order, so this block must stay
    // below every backing field it uses. The members declared after it are getter-only properties
    // with no stored state. Each call here starts a collection that lasts as long as
    // viewModelScope.
    init {
        observeConnectionRecoveredState(observeNetworkRecoveredUseCase, observeWebSocketRecoveredUseCase)
        initGroup(groupId, observeGroupUseCase, _group)
        initUnreadNumber(observeSummariesTotalGroupUnreadMessageCountUseCase, _unreadNumber)
        // bindMessageList publishes a list only after this step has set _locateMessageId.
        initLocation(groupId)
        observeGroupMessageRead(observeGroupMessageReadUseCase)
        initMessageList(observeGroupSpecificMessageUseCase, _firstMessagePrimaryId, _checkpointMessagePrimaryId)
        initScrollState(
            groupId,
            _isScrolledToBottom,
            _firstMessagePrimaryId,
            syncLastViewedMessagesUseCase,
            _isScrolledToMessagePoint,
            appForegroundObserver
        )
        initAnnouncements(groupId, observeGroupAnnouncementsUseCase, observeUserRoleInGroupUseCase, _announcementItems)
        initMessageReplyItem(
            _quoteId,
            observeQuotableGroupMessageUseCase,
            getMessageImageSourceUseCase,
            _quoteUnavailableEvent,
            _messageReplyItem
        )
        initDirectMessageUserId(_group, getDirectMessageUserIdUseCase, mldDirectMessageUserId)
        initDirectUser(groupId, mldDirectMessageUserId, syncGroupMemberUseCase, observeDirectUserUseCase, _directUser)
        initUserRole(_group, observeUserRoleInGroupUseCase)
    }

    /* Resend Message setup */

    fun resendMessage(itemId: String) {
        val messagePrimaryId = itemId.toLongOrNull() ?: return
        // A non-numeric id returns early. The resend runs in GlobalScope, so it continues after
        // the view model is cleared. Its job is stored in the companion-wide pendingJobs so
        // onCancelSending can stop it, and invokeOnCompletion removes it again whether the job
        // finishes, fails or is cancelled.
        val job = resendMessageUseCase(ResendMessageUseCase.Params(messagePrimaryId))
            .onEach { result ->
                if (result is DataResult.Error) reportFailure(result.exception, sendMessageUseCase.provideGeneralAlertConsumer())
            }
            .flowOn(mainDispatcher)
            .launchIn(GlobalScope)
        pendingJobs[messagePrimaryId] = job
        job.invokeOnCompletion { pendingJobs.remove(messagePrimaryId) }
    }

    /**
     * Logs only the first UnexpectedFailure in the cause chain, then runs the generic chat logger,
     * then passes only the first ConnectionFailure in the chain to the connection-error handler.
     */
    private fun reportFailure(exception: Exception, generalAlertConsumer: (ChatFailure.ConnectionFailure) -> Boolean) {
        // Both walks start at the exception itself and follow cause links until one is null,
        // looking only at ChatApiException instances and their errorStatus. Example: a wrapper
        // whose cause is a ChatApiException with a ConnectionFailure status is skipped by the
        // first walk, passed to ChatErrorLogger, and reaches handleConnectionError in the second.
        generateSequence<Throwable>(exception) { it.cause }
            .filterIsInstance<ChatApiException>()
            .map { it.errorStatus }
            .filterIsInstance<ChatFailure.UnexpectedFailure>()
            .firstOrNull()
            ?.let { AppLogger.log(it.exception) }
        ChatErrorLogger.logOnChatApiFailure(exception)
        generateSequence<Throwable>(exception) { it.cause }
            .filterIsInstance<ChatApiException>()
            .map { it.errorStatus }
            .filterIsInstance<ChatFailure.ConnectionFailure>()
            .firstOrNull()
            ?.let {
                viewInteractionDelegate.handleConnectionError(it, generalAlertConsumer)
                AppLogger.logMessage(it.message)
            }
    }

    fun saveDraftMessage(content: String) {
        // Launched in GlobalScope, so the save is not cancelled along with viewModelScope.
        saveDraftMessageUseCase(SaveDraftMessageUseCase.Params(groupId, content)).launchIn(GlobalScope)
    }

    // Each message starts its own send flow in GlobalScope, with the use case and onEach running
    // on mainDispatcher. Once a result carries a Sending primary id, the job is stored in
    // pendingJobs under that id, and onCompletion removes it. Example: with three messages, the
    // second send starts only after the first flow has emitted any result, checked every
    // millisecond. A single message returns at once without waiting.
    suspend fun sendMessages(vararg params: SendMessageUseCase.Parameters) {
        for (messageParams in params) {
            var messagePrimaryId: Long? = null
            var job: Job? = null
            var isSent = false
            job = sendMessageUseCase(messageParams)
                .onEach { result ->
                    messagePrimaryId = (result.dataOrNull() as? SendMessageUseCase.Result.Sending)?.primaryId
                    // A sent reply drops the quote it carried.
                    if (messagePrimaryId != null && (messageParams as? SendMessageUseCase.Parameters.Text)?.quoteId != null) clearQuoteId()
                    messagePrimaryId?.let { id -> job?.let { pendingJobs[id] = it } }
                    // Set on the first result of any kind, which is what releases the wait loop
                    // below.
                    isSent = true
                }
                .flowOn(mainDispatcher)
                .onCompletion { messagePrimaryId?.let { pendingJobs.remove(it) } }
                .launchIn(GlobalScope)
            // With several messages, wait until this one is sent so that they keep their order.
            while (params.size > 1 && !isSent) {
                delay(1L)
            }
        }
    }

    fun setMessageEmoji(messageId: String, emojiType: ReactionType) {
        // When fromCode gives null for the reaction's unicode, no request is made.
        val emoji = MessageEmoji.EmojiKind.Factory.fromCode(emojiType.unicode)
        if (emoji != null) {
            setMessageEmojiUseCase(SetMessageEmojiUseCase.Parameters(messageId, emoji)).launchIn(viewModelScope)
        }
    }

    fun setScrolledToBottom(forceAsScrolledToBottom: Boolean, id: Long?) {
        // Feeds initScrollState, which recomputes whether the list is at the bottom and may sync
        // the last viewed message.
        _isScrolledToBottom.value = forceAsScrolledToBottom to id
    }

    fun setMessageAsGroupAnnouncement(messageId: String) {
        // The loading indicator shows when collection starts and is hidden in onCompletion, which
        // runs on success, error and cancellation alike.
        setMessageAsGroupAnnouncementUseCase(
            SetMessageAsGroupAnnouncementUseCase.Params(ConversationFragment.getGroupId(this), messageId)
        )
            .onStart { viewInteractionDelegate.showLoading() }
            .onCompletion { viewInteractionDelegate.hideLoading() }
            .onEach { result ->
                if (result is DataResult.Error) reportFailure(result.exception, setMessageAsGroupAnnouncementUseCase.provideGeneralAlertConsumer())
            }
            .launchIn(viewModelScope)
    }

    fun setPauseTime(pauseTime: Long) {
        _pauseTime.value = pauseTime
    }

    // Returns the last Uri stored with setImageUri in this view model, or null if none was set.
    fun getImageUri(): Uri? = _imageUri.value

    fun setImageUri(uri: Uri) {
        _imageUri.value = uri
    }

    /* Read Message setup */

    fun observeGroupMessageRead(observeGroupMessageReadUseCase: ObserveGroupMessageReadUseCase) {
        // Collected only for its effect; emissions are ignored, and collection ends with
        // viewModelScope.
        observeGroupMessageReadUseCase(ObserveGroupMessageReadUseCase.Params(groupId)).launchIn(viewModelScope)
    }

    fun toggleViewMode() {
        // Any state other than Expanded, including Normal or no value, switches to Expanded.
        if (_viewMode.value == ViewMode.Expanded) {
            setViewMode(ViewMode.Normal)
        } else {
            setViewMode(ViewMode.Expanded)
        }
    }

    fun setViewMode(newState: ViewMode) {
        _viewMode.value = newState
    }

    /* Unsend Message setup */

    fun unsendMessage(messageId: String) {
        // Non-numeric ids are ignored; failures go through reportFailure with the unsend use
        // case's alert consumer.
        val messagePrimaryId = messageId.toLongOrNull() ?: return
        unsendGroupMessageUseCase(UnsendGroupMessageUseCase.Parameters(messagePrimaryId))
            .onEach { result ->
                if (result is DataResult.Error) reportFailure(result.exception, unsendGroupMessageUseCase.provideGeneralAlertConsumer())
            }
            .launchIn(viewModelScope)
    }

    fun unsetMessageEmoji(messageId: String) {
        unsetMessageEmojiUseCase(messageId).launchIn(viewModelScope)
    }

    /** Cancels a message that is still being sent and removes it from the list. */
    override fun onCancelSending(itemId: String) {
        // Only a send still registered in pendingJobs can be cancelled; once the send ends, its
        // entry is gone and this does nothing. The local removal uses deleteMessage's default
        // LocalStrategy.
        val messagePrimaryId = itemId.toLongOrNull() ?: return
        val job = pendingJobs[messagePrimaryId]
        if (job != null) {
            job.cancel()
            deleteMessage(itemId)
        }
    }

    // Non-text content gives an empty string, which the Copy action then passes on.
    fun getTextContent(content: MessageContent): String =
        if (content is MessageContent.Text<*>) content.text.toString() else ""

    override fun onAvatarClick(senderUserId: String) {
        _openUserProfileEvent.value = SingleEvent(senderUserId)
    }

    // Takes the current direct user id once, waiting if none is known yet, and skips an empty id.
    // onStart sits after the filter, so the loading indicator still shows and hides when no
    // request is made. A connection failure is handled before an unexpected failure is logged;
    // other error kinds are dropped.
    fun addBlacklist() {
        mldDirectMessageUserId.asFlow().take(1)
            .filter { it.isNotEmpty() }
            .flatMapMerge { userId -> blockedMemberUseCase(PostBlockUser(userId)) }
            .onStart { viewInteractionDelegate.showLoading() }
            .onCompletion { viewInteractionDelegate.hideLoading() }
            .onEach { result ->
                if (result is DataResult.Error) {
                    val exception = result.exception
                    generateSequence<Throwable>(exception) { it.cause }
                        .filterIsInstance<ChatApiException>()
                        .map { it.errorStatus }
                        .filterIsInstance<ChatFailure.ConnectionFailure>()
                        .firstOrNull()
                        ?.let {
                            viewInteractionDelegate.handleConnectionError(
                                it,
                                blockedMemberUseCase.provideGeneralAlertConsumer(viewInteractionDelegate)
                            )
                            AppLogger.logMessage(it.message)
                        }
                    generateSequence<Throwable>(exception) { it.cause }
                        .filterIsInstance<ChatApiException>()
                        .map { it.errorStatus }
                        .filterIsInstance<ChatFailure.UnexpectedFailure>()
                        .firstOrNull()
                        ?.let { AppLogger.log(it.exception) }
                }
            }
            .launchIn(viewModelScope)
    }

    // Example: a member without the Owner or Admin role, in a multi-member group, gets Copy,
    // Reply, Delete and Unsend for an OutgoingMessageItem with text content created two hours ago;
    // thirteen hours after creation, Unsend is dropped. An owner gets Unsend on any item even
    // while groupType is still null, but SetAnnouncement also needs GroupType.Multiple.
    fun getMessageMenuOptions(messageItem: MessageItem): List<PopupMenuOption> {
        // Reads groupType and the role once here, so both lambdas see the same values.
        val currentGroupType = groupType
        val currentRole = groupRole.value
        val canSetAnnouncement = {
            currentGroupType == GroupType.Multiple && (currentRole is Role.Owner || currentRole is Role.Admin)
        }
        // Owners, and admins of multi-member groups, may always unsend; others only their own recent messages.
        val canUnsend = {
            if (currentGroupType == GroupType.Multiple && currentRole is Role.Admin || currentRole is Role.Owner) {
                true
            } else {
                val item: TimestampedItem = messageItem
                item is OutgoingMessageItem && item.createdAt.isWithin(12L, TimeUnit.HOURS)
            }
        }
        return listOfNotNull(
            PopupMenuOption(PopupMenuItemType.Copy, R.string.message_menu_copy, R.drawable.ic_message_menu_copy)
                .takeIf { messageItem.content is MessageContent.Text<*> },
            PopupMenuOption(PopupMenuItemType.Reply, R.string.message_menu_reply, R.drawable.ic_message_menu_reply),
            PopupMenuOption(
                PopupMenuItemType.SetAnnouncement,
                R.string.message_menu_set_as_announcement,
                R.drawable.ic_message_menu_announcement
            ).takeIf { canSetAnnouncement() },
            PopupMenuOption(PopupMenuItemType.Delete, R.string.message_menu_delete, R.drawable.ic_message_menu_delete),
            PopupMenuOption(PopupMenuItemType.Unsend, R.string.message_menu_unsend, R.drawable.ic_message_menu_unsend)
                .takeIf { canUnsend() },
        )
    }

    override fun agreeAddFriend() {
        // Reads the current direct user once and continues only if befriend is false. As in
        // addBlacklist, the loading indicator still shows and hides when nothing is sent. Only
        // connection failures are handled; other errors pass silently.
        val userIdFlow = _directUser.asFlow().take(1).filter { !it.befriend }
        userIdFlow
            .map { it.userId }
            .flatMapMerge { userId -> addContactUseCase(userId) }
            .onStart { viewInteractionDelegate.showLoading() }
            .onCompletion { viewInteractionDelegate.hideLoading() }
            .onEach { result ->
                if (result is DataResult.Error) {
                    generateSequence<Throwable>(result.exception) { it.cause }
                        .filterIsInstance<ChatApiException>()
                        .map { it.errorStatus }
                        .filterIsInstance<ChatFailure.ConnectionFailure>()
                        .firstOrNull()
                        ?.let {
                            viewInteractionDelegate.handleConnectionError(
                                it,
                                addContactUseCase.provideGeneralAlertConsumer(viewInteractionDelegate)
                            )
                            AppLogger.logMessage(it.message)
                        }
                }
            }
            .launchIn(viewModelScope)
    }

    /** Returns the quoted message id, clearing it when its reply item is gone. */
    fun getQuotedMessageId(): String? {
        // A quote id whose reply item was cleared, for example by the Unavailable state in
        // initMessageReplyItem, is dropped here rather than returned.
        return if (_messageReplyItem.value == null) {
            clearQuoteId()
            null
        } else {
            _quoteId.value
        }
    }

    override fun onReadCountClick(messageId: String) {
        // The event carries the group id first and the message id second.
        _readStatusEvent.value = SingleEvent(groupId to messageId)
    }

    fun checkIsVisibleScrollToLastViewedButton(displayingMessageIds: List<String>) {
        // Uses the lastViewedMessageId of the group as first loaded. Example: last viewed id 5
        // with displayed ids 7 and 8 shows the button; if 5 is among the displayed ids, or the id
        // is null, the button is hidden.
        firstGroup.asFlow()
            .map { it.lastViewedMessageId }
            .map { lastViewedMessageId -> lastViewedMessageId != null && lastViewedMessageId !in displayingMessageIds }
            .onEach { _isVisibleScrollToLastViewedButton.value = it }
            .launchIn(viewModelScope)
    }

    override fun onMessageDoubleTap(touchInfo: TouchInfo) {
        // A double tap always sets the thumbs-up reaction, whatever reaction the message had
        // before.
        setMessageEmojiUseCase(
            SetMessageEmojiUseCase.Parameters(touchInfo.messageItem.messageId, MessageEmoji.EmojiKind.THUMBS_UP)
        ).launchIn(viewModelScope)
    }

    fun clearQuoteId() {
        _quoteId.value = null
    }

    override fun onImageClick(itemId: String) {
        _openImage.value = SingleEvent(itemId)
    }

    fun navigateToChat() {
        // Direct chats open the partner's chat only once their id is known, and groups open by
        // groupId. While the group hasn't loaded, groupType is null and nothing happens.
        when (groupType) {
            GroupType.Single -> {
                val directMessageUserId = mldDirectMessageUserId.value ?: return
                _openChat.value = SingleEvent(directMessageUserId)
            }
            GroupType.Multiple -> _openGroup.value = SingleEvent(groupId)
            else -> Unit
        }
    }

    // True only when both the value from getQuery and the fragment's default location message id
    // are non-null; initLocation uses it to choose Search over Initialize.
    fun isFragmentAttached(): Boolean =
        _defaultLocationMessageId.value != null && ConversationFragment.getDefaultLocationMessageId(this) != null

    // Checks only the ids hidden in this view model through hideMessage.
    override fun isHidden(itemId: String): Boolean = _deletedIds.contains(itemId)

    fun deleteMessage(
        itemId: String,
        strategy: DeleteMessageUseCase.Params.Strategy = DeleteMessageUseCase.Params.Strategy.LocalStrategy,
    ) {
        // Non-numeric ids are ignored. onCancelSending relies on the default LocalStrategy; other
        // callers pass a different strategy explicitly.
        val messagePrimaryId = itemId.toLongOrNull() ?: return
        deleteMessageUseCase(
            DeleteMessageUseCase.Params(ConversationFragment.getGroupId(this), messagePrimaryId, strategy)
        ).launchIn(viewModelScope)
    }

    fun initAnnouncements(
        groupId: String,
        observeGroupAnnouncementsUseCase: ObserveGroupAnnouncementsUseCase,
        observeUserRoleInGroupUseCase: ObserveUserRoleInGroupUseCase,
        announcementItemsMutableLiveData: MutableLiveData<List<AnnouncementItem>>,
    ) {
        // Failed results are dropped and repeats filtered, so the combine below waits until both a
        // list and a role have arrived. After that, a change in either one rebuilds every
        // AnnouncementItem with the current role.
        val announcements = observeGroupAnnouncementsUseCase(groupId)
            .map { it.dataOrNull() }
            .filterNotNull()
            .distinctUntilChanged()
        // The role is looked up with ConversationFragment.getGroupId(this), while the
        // announcements use the groupId parameter.
        val role = observeUserRoleInGroupUseCase(ConversationFragment.getGroupId(this))
            .map { it.dataOrNull() }
            .filterNotNull()
            .distinctUntilChanged()
        combine(announcements, role) { announcementList, userRole -> announcementList to userRole }
            .mapLatest { (announcementList, userRole) ->
                announcementItemsMutableLiveData.value = announcementList.map {
                    groupAnnouncementEntityToAnnouncementItemMapper.mapMessage(ChatItemMapper.From(it, userRole))
                }
            }
            .launchIn(viewModelScope)
    }

    // _locateMessageId is not made distinct, and LiveData re-emits on each assignment, so setting
    // the same target again still republishes the list; the default location counts only when it
    // differs. Each page loads 20 messages, and each kept message is mapped with the current
    // keyword.
    fun bindMessageList(refreshAction: () -> Unit) {
        // A new paging flow is published whenever the locate target changes, or the default
        // location changes. refreshAction runs only after _messages has been replaced. Nothing is
        // emitted until _locateMessageId has received a value, which initializationList provides.
        // Messages the user deleted for themself stay stored (flagged) but are not listed.
        combine(_locateMessageId.asFlow(), _defaultLocationMessageId.asFlow().distinctUntilChanged()) { locateMessageId, keyword ->
            locateMessageId to keyword
        }
            .mapLatest { (locateMessageId, keyword) ->
                _messages.value = observeGroupMessagesPagingDataUseCase(
                    ObserveGroupMessagesPagingDataUseCase.Parameters(
                        groupId, PagingConfig(pageSize = 20), ObserveGroupMessagesPagingDataUseCase.InitialRefreshAction.LAUNCH_INITIAL_REFRESH,
                        locateMessageId, refreshAction
                    )
                ).dataOrNull()?.map { pagingData -> pagingData.filter { !it.messageWithQuotedMessage.message.message.localDeleted }.map { messageWithInformationToMessageItemMapper.map(MessageItemMapper.From(it, keyword)) } } ?: return@mapLatest
                // Reached only when the use case returned data; on failure, return@mapLatest
                // leaves the previous _messages in place and skips refreshAction.
                refreshAction()
            }
            .launchIn(viewModelScope)
    }

    // Runs on ioDispatcher, and any exception while creating or copying gives null. When the
    // resolver returns no stream, the new file is returned without being filled.
    suspend fun generateImageFile(uri: Uri): File? = withContext(ioDispatcher) {
        runCatching {
            val file = FileUtils.createImageFile(context)
            val inputStream = context.contentResolver.openInputStream(uri)
            if (inputStream != null) {
                FileUtils.copyToFile(inputStream, file)
            }
            file
        }.getOrNull()
    }

    // Only single-type groups lead to a lookup. Because the id passed on is this view model's
    // groupId, distinctUntilChanged lets only the first such group update through. A failed lookup
    // leaves the LiveData unset.
    fun initDirectMessageUserId(
        groupLiveData: LiveData<GroupEntity>,
        getDirectMessageUserIdUseCase: GetDirectMessageUserIdUseCase,
        directMessageUserIdMutableLiveData: MutableLiveData<String>,
    ) {
        groupLiveData.asFlow()
            .filter { it.groupType == GroupType.Single }
            .map { groupId }
            .distinctUntilChanged()
            .flatMapMerge { getDirectMessageUserIdUseCase(GetDirectMessageUserIdUseCase.Params(it)) }
            .onEach { result ->
                when (result) {
                    is DataResult.Success -> {
                        directMessageUserIdMutableLiveData.value = result.data
                        _isAdmin.value = true
                    }
                    is DataResult.Error -> Unit
                }
            }
            .launchIn(viewModelScope)
    }

    // A snapshot of the current announcement items; empty before any have been set.
    val messageItems: List<AnnouncementItem>
        get() = announcementItems.value ?: emptyList()

    // Failed results are skipped, so observers keep the last group that loaded.
    fun initGroup(groupId: String, observeGroupUseCase: ObserveGroupUseCase, groupMutableLiveData: MutableLiveData<GroupEntity>) {
        observeGroupUseCase(ObserveGroupUseCase.Params(groupId))
            .onEach { result -> result.dataOrNull()?.let { groupMutableLiveData.value = it } }
            .launchIn(viewModelScope)
    }

    // Current value only; null until the second observer in initMessageList reports an id.
    val getCheckpointPrimaryId: Long?
        get() = _checkpointMessagePrimaryId.value

    // Each new user id cancels the previous member sync and starts another, and flatMapLatest
    // switches the user observation to the new id. The sync runs as its own viewModelScope job,
    // separate from this flow; failed user results are skipped.
    fun initDirectUser(
        groupId: String,
        directMessageUserIdLiveData: LiveData<String>,
        syncGroupMemberUseCase: SyncGroupMemberUseCase,
        observeDirectUserUseCase: ObserveDirectUserUseCase,
        directMessageUserEntityMutableLiveData: MutableLiveData<UserEntity>,
    ) {
        var syncMemberJob: Job? = null
        directMessageUserIdLiveData.asFlow()
            .distinctUntilChanged()
            .flatMapLatest { userId ->
                syncMemberJob?.cancel()
                syncMemberJob = syncGroupMemberUseCase(SyncGroupMemberUseCase.Parameters(groupId, userId))
                    .launchIn(viewModelScope)
                observeDirectUserUseCase(ObserveDirectUserUseCase.Params(userId))
            }
            .onEach { result -> result.dataOrNull()?.let { directMessageUserEntityMutableLiveData.value = it } }
            .launchIn(viewModelScope)
    }

    // Hides the item only in this view model, where isHidden reports it; no stored data is
    // deleted.
    override fun hideMessage(itemId: String) {
        _deletedIds.add(itemId)
    }

    // Current id from the first observer in initMessageList; null until it reports one.
    val getFirstPrimaryId: Long?
        get() = _firstMessagePrimaryId.value

    fun initLocation(groupId: String) {
        // With a default location message id, the list opens at that message; without one, params
        // is null and the list opens without a target. The strategy is Search only when
        // isFragmentAttached is true.
        val messageId = ConversationFragment.getDefaultLocationMessageId(this)
        initializationList(
            messageId?.let { SearchMessageUseCase.Params.ByMessageId(groupId, it) },
            if (isFragmentAttached()) LocateTarget.Search else LocateTarget.Initialize
        )
    }

    override fun onMessageClick(itemId: String) {
        // Ignores ids that are not numeric; the event carries the parsed primary id.
        val messagePrimaryId = itemId.toLongOrNull() ?: return
        _messageClickEvent.value = SingleEvent(messagePrimaryId)
    }

    // Null until _group has received its first group, a case that getMessageMenuOptions and
    // navigateToChat must allow for.
    val groupType: GroupType?
        get() = _group.value?.groupType

    fun initScrollState(
        groupId: String,
        forceAsScrolledToBottomToFirstVisibleIdLiveData: LiveData<Pair<Boolean, Long?>>,
        firstMessagePrimaryIdLiveData: LiveData<Long?>,
        syncLastViewedMessagesUseCase: SyncLastViewedMessagesUseCase,
        listScrolledToBottomMutableLiveData: MutableLiveData<Boolean>,
        appForegroundObserver: AppForegroundObserver,
    ) {
        val appForegroundFlow = appForegroundFlow(appForegroundObserver)
        // Emits the message id to mark as last viewed while the list is at the bottom and the app is in front.
        val lastViewedIdFlow = combine(
            forceAsScrolledToBottomToFirstVisibleIdLiveData.asFlow(),
            appForegroundFlow
        ) { (forceAsScrolledToBottom, firstVisibleId), isForeground ->
            val isScrolledToBottom =
                forceAsScrolledToBottom || firstVisibleId == firstMessagePrimaryIdLiveData.value
            listScrolledToBottomMutableLiveData.value = isScrolledToBottom
            if (isForeground && isScrolledToBottom) firstVisibleId else null
        }
        // flatMapLatest cancels a sync still running when a newer id arrives.
        lastViewedIdFlow
            .filterNotNull()
            .flatMapLatest { syncLastViewedMessagesUseCase(SyncLastViewedMessagesUseCase.Params(groupId, it)) }
            .launchIn(viewModelScope)
    }

    override fun onLoadImage(itemId: String, imageId: String) {
        // Skips non-numeric item ids and empty image ids. Only failures are acted on here, by
        // logging; the fetched source itself is not used.
        val messagePrimaryId = itemId.toLongOrNull() ?: return
        if (imageId.isNotEmpty()) {
            getMessageImageSourceUseCase(GetMessageImageSourceUseCase.Params(messagePrimaryId, imageId))
                .onEach { result ->
                    if (result is DataResult.Error) {
                        ChatErrorLogger.logOnChatApiFailure(result.exception)
                    }
                }
                .launchIn(viewModelScope)
        }
    }

    fun initMessageList(
        observeGroupSpecificMessageUseCase: ObserveGroupSpecificMessageUseCase,
        firstMessagePrimaryIdMutableLiveData: MutableLiveData<Long?>,
        checkpointMessagePrimaryIdMutableLiveData: MutableLiveData<Long?>,
    ) {
        // Two observers of the same use case, with second argument 0 and min(10, 100), which is
        // 10. Each keeps only the message id, drops repeats, and stores null when no message data
        // comes back.
        observeGroupSpecificMessageUseCase(ObserveGroupSpecificMessageUseCase.Params(groupId, 0))
            .map { it.dataOrNull() }
            .map { it?.id }
            .distinctUntilChanged()
            .onEach { firstMessagePrimaryIdMutableLiveData.value = it }
            .launchIn(viewModelScope)
        observeGroupSpecificMessageUseCase(ObserveGroupSpecificMessageUseCase.Params(groupId, min(10, 100)))
            .map { it.dataOrNull() }
            .map { it?.id }
            .distinctUntilChanged()
            .onEach { checkpointMessagePrimaryIdMutableLiveData.value = it }
            .launchIn(viewModelScope)
    }

    override fun onUrlClick(url: String) {
        _openUrl.value = SingleEvent(url)
    }

    // Works in two switching steps: a quote id becomes a quotable state, and a Quotable state also
    // fetches the quoted image source. Both steps use flatMapLatest, so a new quote id or state
    // discards older lookups. Example: Reply on a quotable message sets the reply item; if that
    // message becomes Unavailable, the item is cleared and quoteUnavailableEvent fires.
    // clearQuoteId yields null, which clears the item without an event.
    fun initMessageReplyItem(
        quoteIdLiveData: LiveData<String?>,
        observeQuotableGroupMessageUseCase: ObserveQuotableGroupMessageUseCase,
        getMessageImageSourceUseCase: GetMessageImageSourceUseCase,
        quoteUnavailableEventMutableLiveData: MutableLiveData<SingleEvent<Unit>>,
        messageReplyItemMutableLiveData: MutableLiveData<MessageReplyItem>,
    ) {
        quoteIdLiveData.asFlow()
            .flatMapLatest { quoteId ->
                if (quoteId == null) flowOf(null) else observeQuotableGroupMessageUseCase(ObserveQuotableGroupMessageUseCase.Params(quoteId)).map { it.dataOrNull() }
            }
            .flatMapLatest { state ->
                val quotedMessage =
                    (state as? ObserveQuotableGroupMessageUseCase.QuotableState.Quotable)?.messageWithTransceiver
                if (quotedMessage == null) {
                    flowOf(state to null)
                } else {
                    // A failed image lookup still builds the reply item, with a null image source.
                    getMessageImageSourceUseCase(
                        GetMessageImageSourceUseCase.Params(quotedMessage.message.id, quotedMessage.message.extra.image.id)
                    ).map { state to it.dataOrNull() }
                }
            }
            .onEach { (state, imageSource) ->
                when {
                    state == null || state == ObserveQuotableGroupMessageUseCase.QuotableState.NotQuotable -> {
                        messageReplyItemMutableLiveData.value = null
                    }
                    state == ObserveQuotableGroupMessageUseCase.QuotableState.Unavailable -> {
                        messageReplyItemMutableLiveData.value = null
                        quoteUnavailableEventMutableLiveData.value = SingleEvent(Unit)
                    }
                    state is ObserveQuotableGroupMessageUseCase.QuotableState.Quotable -> {
                        messageReplyItemMutableLiveData.value = messageWithTransceiverEntityToMessageReplyItemMapper.map(
                            MessageReplyMapper.From(state.messageWithTransceiver, imageSource)
                        )
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    override fun onTimeClick(quotedId: Long) {
        // An id of -1 produces no event.
        if (quotedId == -1L) return
        _quotedMessageEvent.value = SingleEvent(quotedId)
    }

    fun initUnreadNumber(
        observeSummariesTotalGroupUnreadMessageCountUseCase: ObserveTotalGroupUnreadCountUseCase,
        unreadNumberMutableLiveData: MutableLiveData<Int>,
    ) {
        // Failed results are skipped, so the last count stays.
        observeSummariesTotalGroupUnreadMessageCountUseCase(Unit)
            .onEach { result -> result.dataOrNull()?.let { unreadNumberMutableLiveData.value = it } }
            .launchIn(viewModelScope)
    }

    override fun onMessageLongClick(touchInfo: TouchInfo) {
        selectedEmojiAction.value = SingleEvent(touchInfo)
    }

    // Only multi-member groups are watched, with one observation per distinct group id; a failed
    // role result is logged and the last role stays.
    fun initUserRole(groupLiveData: LiveData<GroupEntity>, observeUserRoleInGroupInGroupUseCase: ObserveUserRoleInGroupUseCase) {
        groupLiveData.asFlow()
            .filter { it.groupType == GroupType.Multiple }
            .map { it.groupId }
            .distinctUntilChanged()
            .flatMapMerge { observeUserRoleInGroupInGroupUseCase(it) }
            .onEach { result ->
                when (result) {
                    is DataResult.Success -> _groupRole.value = result.data
                    is DataResult.Error -> ChatErrorLogger.logOnChatApiFailure(result.exception)
                }
            }
            .launchIn(viewModelScope)
    }

    override fun onSendFailedClick(itemId: String) {
        // Same parsing as onMessageClick: non-numeric ids give no event.
        val messagePrimaryId = itemId.toLongOrNull() ?: return
        _failedMessageClickEvent.value = SingleEvent(messagePrimaryId)
    }

    // Resolves the target to a message id, then sets _locateMessageId, which makes bindMessageList
    // publish a new list. A by-primary-id search that fails returns early and changes nothing. The
    // strategy and params are stored, and onBeforeRedirect runs, before that assignment, so they
    // are current when the list rebuilds. The returned Job lets a caller wait for this or cancel
    // it.
    fun initializationList(
        params: SearchMessageUseCase.Params?,
        locateTarget: LocateTarget,
        onBeforeRedirect: (suspend () -> Unit)? = null,
    ): Job = viewModelScope.launch {
        val messageId: String? = when (params) {
            is SearchMessageUseCase.Params.ByMessageId -> params.messageId
            is SearchMessageUseCase.Params.ByPrimaryId ->
                searchMessageUseCase(params).dataOrNull()?.messageId ?: return@launch
            null -> null
        }
        initializeStrategy = locateTarget
        locateParams = params
        onBeforeRedirect?.invoke()
        // Null is still an emitted value for LiveData, so a null target republishes the list with
        // no location.
        _locateMessageId.value = messageId
    }

    /** The user's own reaction on the message; null when there is none or it can't be fetched. */
    fun myEmoji(messageId: String): Flow<ReactionType?> = EmojiIconFlow(getMessageEmojiUseCase(messageId))

    override fun onEmojiIconClick(touchInfo: TouchInfo) {
        // Each successful result sends a new emojiDetailEvent for this touch for as long as the
        // use case keeps emitting; failures are skipped.
        val messageId = touchInfo.messageItem.messageId
        getMessageEmojiUseCase(messageId)
            .mapNotNull { it.dataOrNull() }
            .onEach { emojiType -> _emojiDetailEvent.value = SingleEvent(touchInfo to emojiType) }
            .launchIn(viewModelScope)
    }

    /** Whether this time lies less than [amount] [unit] in the past. */
    @OptIn(ExperimentalTime::class)
    fun LocalDateTime.isWithin(amount: Long, unit: TimeUnit): Boolean =
        amount.toDuration(unit.toDurationUnit()) > Clock.System.now() - toInstant(DateTimeProvider.timeZone())

    // Turns each successful recovery result into an event carrying its time; the network and
    // web-socket sources are collected independently.
    fun observeConnectionRecoveredState(
        observeNetworkRecoveredUseCase: ObserveNetworkRecoveredUseCase,
        observeWebSocketRecoveredUseCase: ObserveWebSocketRecoveredUseCase,
    ) {
        observeNetworkRecoveredUseCase(Unit)
            .mapNotNull { it.dataOrNull() }
            .onEach { recoveredTime -> _networkRecoveredEvent.value = SingleEvent(recoveredTime) }
            .launchIn(viewModelScope)
        observeWebSocketRecoveredUseCase(Unit)
            .mapNotNull { it.dataOrNull() }
            .onEach { recoveredTime -> _webSocketRecoveredEvent.value = SingleEvent(recoveredTime) }
            .launchIn(viewModelScope)
    }

    /* Announcement - Do not show it again */

    fun onClickAnnouncementDoNotShowAgain(messageId: String) {
        // Removes the announcement for this group; loading shows for the request, and failures are
        // reported through reportFailure.
        deleteGroupAnnouncementUseCase(DeleteGroupAnnouncementUseCase.Params(messageId, groupId))
            .onStart { viewInteractionDelegate.showLoading() }
            .onCompletion { viewInteractionDelegate.hideLoading() }
            .onEach { result ->
                if (result is DataResult.Error) reportFailure(result.exception, deleteGroupAnnouncementUseCase.provideGeneralAlertConsumer())
            }
            .launchIn(viewModelScope)
    }

    // Delete and Unsend only emit requests carrying messageItem.id, while Reply and
    // SetAnnouncement use messageItem.messageId. Example: with four announcements, SetAnnouncement
    // proceeds; with five, the limit event fires; with no list yet, the size counts as zero.
    fun handleMessageMenuAction(type: PopupMenuItemType, messageItem: MessageItem) {
        when (type) {
            PopupMenuItemType.Copy -> _copyTextEvent.value = SingleEvent(getTextContent(messageItem.content))
            PopupMenuItemType.Delete -> _deleteMessageEvent.value = SingleEvent(messageItem.id)
            // Setting the quote id starts the lookup in initMessageReplyItem that builds the reply
            // item.
            PopupMenuItemType.Reply -> _quoteId.value = messageItem.messageId
            PopupMenuItemType.Unsend -> _unsendMessageRequest.value = SingleEvent(messageItem.id)
            PopupMenuItemType.SetAnnouncement -> {
                val announcementList = _announcementItems.value
                // A group holds at most five announcements.
                if ((announcementList?.size ?: 0) < 5) {
                    setMessageAsGroupAnnouncement(messageItem.messageId)
                } else {
                    _announcementLimitReachedEvent.value = SingleEvent(Unit)
                }
            }
            else -> Unit
        }
    }

    // Searches by primary id first, so the target is applied only if that search succeeds.
    fun locateMessage(
        messagePrimaryId: Long,
        locateTarget: LocateTarget,
        onBeforeRedirect: suspend () -> Unit,
    ) {
        initializationList(SearchMessageUseCase.Params.ByPrimaryId(groupId, messagePrimaryId), locateTarget, onBeforeRedirect)
    }

    // Uses the message id as given, with no search.
    fun locateMessageById(
        messageId: String,
        locateTarget: LocateTarget,
        onBeforeRedirect: suspend () -> Unit,
    ) {
        initializationList(SearchMessageUseCase.Params.ByMessageId(groupId, messageId), locateTarget, onBeforeRedirect)
    }

    // Clears the target and sets LocateTarget.Initialize; locateParams becomes null.
    fun resetInitialization() {
        initializationList(null, LocateTarget.Initialize)
    }

    // The view model starts in Normal, and toggleViewMode switches between the two values.
    sealed class ViewMode {
        object Normal : ViewMode()
        object Expanded : ViewMode()
    }

    // initLocation chooses only Initialize or Search; the other values come from callers of
    // locateMessage and locateMessageById and are stored in initializeStrategy.
    enum class LocateTarget {
        Initialize, Search, Announcement, Quoted
    }

    // Because the map lives in the companion object, every instance of this view model shares it
    // and it outlives each one. sendMessages and resendMessage add entries, and each entry is
    // removed when its job ends.
    companion object {
        /** Jobs of messages that are still being sent, by message primary id. */
        val pendingJobs: MutableMap<Long, Job> = LinkedHashMap()
    }
}
