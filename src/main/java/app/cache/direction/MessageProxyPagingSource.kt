/*
 * Loads one group's messages through the DAO's paging source and passes each result on. Before
 * handing on an appended or prepended page, it asks the conversation repository to verify the
 * page's message ids together with the stored message next to the page. Invalidation runs both
 * ways: when the inner source is invalidated, this proxy is invalidated too. When the proxy is
 * invalidated, it invalidates the inner source and drops the held callback. All loads and paging
 * flags go to the inner source.
 */
package app.cache.direction

import kotlinx.datetime.toInstant
import app.util.DateTimeProvider
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.pelbebex.core.data.conversation.Placement
import app.pelbebex.core.data.db.dao.MessageDao
import app.chat.entity.GroupEventType
import app.chat.entity.MessageEntity
import app.pelbebex.core.data.db.model.MessageWithQuotedMessageEntity
import app.result.successOr

/**
 * Wraps the DAO paging source; an appended or prepended page whose messages fail the
 * repository's integrity check is replaced by an empty page.
 */
class MessageProxyPagingSource(
    private val groupId: String,
    private val conversationRepo: DefaultConversationRepository,
    private val messageDao: MessageDao,
    invalidateCallback: (() -> Unit)?,
    private val initialKey: Int? = null,
) : PagingSource<Int, MessageWithQuotedMessageEntity>() {
    /**
     * The inner source is built once per proxy. Every load, refresh key and paging flag below is
     * delegated to it.
     */
    private val pagingSource: PagingSource<Int, MessageWithQuotedMessageEntity> =
        messageDao.messagePagingSource(groupId)

    private var invalidateCallback: (() -> Unit)? = invalidateCallback

    /**
     * The callbacks are registered first, and the inner source's state is checked only after that.
     * An invalidation that happened before registration is still carried over to this proxy.
     */
    init {
        @Suppress("LeakingThis")
        pagingSource.registerInvalidatedCallback(::invalidate)

        registerInvalidatedCallback {
            pagingSource.unregisterInvalidatedCallback(::invalidate)
            pagingSource.invalidate()
            this.invalidateCallback = null
        }

        // Skipped when the proxy is already invalid, so invalidate is not run twice.
        if (!invalid && pagingSource.invalid) {
            invalidate()
        }
    }

    override val jumpingSupported: Boolean
        get() = pagingSource.jumpingSupported

    override val keyReuseSupported: Boolean
        get() = pagingSource.keyReuseSupported

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MessageWithQuotedMessageEntity> {
        when (val loadResult = pagingSource.load(params)) {
            is LoadResult.Page -> {
                val data = loadResult.data
                // An empty page has no edge message to check, so it is returned unchanged.
                if (data.isEmpty()) {
                    return loadResult
                }
                // when refresh or init,return loadResult
                if (params is LoadParams.Refresh) {
                    return loadResult
                }
                val placement = when (params) {
                    is LoadParams.Append -> Placement.After
                    is LoadParams.Prepend -> Placement.Before
                    else -> throw NoWhenBranchMatchedException()
                }
                // The edge message is on the side the page grows toward: the last row for Append,
                // the first row for Prepend.
                val message = when (placement) {
                    Placement.After -> data.last().message.message
                    Placement.Before -> data.first().message.message
                }
                // find the stored message next to the loaded page
                val matchTotal: Int = messageDao.countMatches(
                    groupId, message.messageId
                ) ?: return loadResult
                // The count for the edge message is used as its index, and the neighbour sits one
                // step further in the load direction. For example, a count of 40 gives index 41
                // for Append and 39 for Prepend. If no row is found at that index, the edge
                // message itself is used.
                val proxyMessageIndex = if (placement == Placement.After) matchTotal + 1 else matchTotal - 1
                val proxyMessage = messageDao.findMessageByIndex(
                    groupId, proxyMessageIndex
                ) ?: message

                val messageId = data.map { it.message.message.messageId }

                // The ids to check are the page's ids in load order, followed by the neighbour's
                // id.
                val checkMessageId = mutableListOf<String>().also {
                    it.addAll(messageId)
                    it.add(proxyMessage.messageId)
                }

                val content = proxyMessage.messageContentOf()

                // A result that is not a success falls back to true, so only an explicit false
                // result empties the page.
                val success = conversationRepo.verifyMessagesIntegrity(
                    groupId,
                    content,
                    placement,
                    checkMessageId
                ).successOr(true)
                if (success) {
                    return loadResult
                }
                // For Append, the next key is moved back by the page size. For example, nextKey 60
                // with 20 rows becomes 40, so the next append starts again where this page began.
                // The key on the other side is null, so no further load is made on that side.
                val nextKey = if (params is LoadParams.Prepend)
                    null
                else loadResult.nextKey?.minus(data.size)
                val prevKey = if (params is LoadParams.Append) null else loadResult.prevKey
                return LoadResult.Page(
                    data = listOf(),
                    prevKey = prevKey,
                    nextKey = nextKey,
                    itemsBefore = loadResult.itemsBefore
                )
            }
            else -> {
                return loadResult
            }
        }
    }

    /**
     * For an unsent-message system event, the creation time is read in the app's time zone and
     * sent as epoch milliseconds. Any other message is sent as its id.
     */
    private fun MessageEntity.messageContentOf(): Any {
        return if (this.extra.systemEvent.eventType == GroupEventType.MESSAGE_UNSEND) {
            this.createAt.toInstant(DateTimeProvider.timeZone()).toEpochMilliseconds()
        } else this.messageId
    }

    // A refresh before anything has loaded starts again where the pager was opened (the located message), not at the newest.
    override fun getRefreshKey(state: PagingState<Int, MessageWithQuotedMessageEntity>): Int? {
        return if (state.pages.isEmpty()) initialKey else pagingSource.getRefreshKey(state)
    }
}
