/*
 * Checks the path from stored messages to what a conversation list shows. It stores a session, a
 * group, two members and one message from each member in the test database. It pages the messages
 * back out and maps each one to a row with MessageItemMapper, then asserts each row's type and
 * fields. Finally it submits the rows to ConversationAdapter inside a RecyclerView and looks for
 * the texts in the bound views.
 */
package app.chat.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.conversation.mapper.MessageItemMapper
import app.chat.entity.GroupEntity
import app.chat.entity.GroupType
import app.chat.entity.MessageEntity
import app.chat.entity.MessageStatus
import app.chat.entity.MessageType
import app.chat.entity.SessionEntity
import app.chat.entity.TransceiverEntity
import app.chat.entity.UserEntity
import app.chat.entity.UserRoleEntity
import app.chat.message.MessageContent
import app.ixretro.presentation.ui.main.chat.conversation.item.MessageItem
import app.pelbebex.core.domain.conversation.ObserveGroupMessagesPagingDataUseCase.MessageWithInformation
import app.testing.TestComponents
import chat.message.item.IncomingMessageItem
import chat.message.item.ListItem
import chat.message.item.OutgoingMessageItem
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Job 21-23: stored messages become conversation rows, and the adapter shows them.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConversationRowsTest {
    /**
     * The database comes from this TestComponents instance, so each test gets its own, which close
     * releases afterwards.
     */
    private val app = TestComponents("http://localhost/")
    private val db = app.database
    /**
     * One fixed timestamp for every stored time except a message's createAt, which alone decides
     * message order.
     */
    private val t = LocalDateTime(2024, 1, 2, 3, 4, 5)

    @After
    fun close() = db.close()

    private suspend fun member(userId: String, name: String): Long = db.groupDao.insertEntity(
        UserEntity(updateAt = t, createAt = t, userId = userId, username = userId, nickname = name, avatar = "",
            avatarThumbnail = "", phone = userId, role = "", blocked = false, befriend = true)
    ).let { db.personalizedSettingDao.insertEntity(
        TransceiverEntity(updateAt = t, createAt = t, userId = userId, groupId = "g1", displayAvatar = "",
            displayAvatarThumbnail = "", displayName = name, leaveAt = null, deleteAt = null)
    ) }

    /**
     * A text message in g1 from the given transceiver. The minute argument orders messages: m1 at
     * minute 1 sorts before m2 at minute 2. Every message starts unread, Sent and not deleted.
     */
    private fun message(id: String, transceiverId: Long, minute: Int, text: String) = MessageEntity(
        updateAt = t, createAt = LocalDateTime(2024, 1, 2, 3, minute), messageId = id, groupId = "g1",
        transceiverId = transceiverId, messageType = MessageType.TEXT, content = text, read = false, readAt = null,
        notifiedState = MessageStatus.Sent, notifiedAt = t, localDeleted = false, remoteDeleted = false,
        quoteId = null, blockUserIds = emptyList(),
    )

    /**
     * Collects the text of every TextView under this view, depth first, so a whole row's visible
     * strings can be searched at once.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun storedMessagesBecomeRowsTheAdapterShows() = runBlocking {
        // The session must exist, and localCache must have seen it, before the mapper runs,
        // because the mapper reads localCache.
        db.accountDao.insertEntity(SessionEntity(updateAt = t, createAt = t, userId = "me", phone = "1", accessToken = "a",
            refreshToken = "r", expiresIn = t, tokenType = "Bearer", balance = "0"))
        app.idleMainUntil { app.localCache.userSession != null }
        db.groupDao2.insertEntity(GroupEntity(updateAt = t, createAt = t, groupId = "g1", groupType = GroupType.Multiple,
            title = "g1", avatar = "", avatarThumbnail = "", wallpaper = "", latestMessageId = "", lastViewedMessageId = "",
            localProcessedStartMessageId = "", localProcessedEndMessageId = "", lastReadMessageId = "", muted = false,
            unreadMessageCount = 0, memberCount = 2))
        val me = member("me", "Me")
        val friend = member("friend", "Friend")
        db.groupTransceiverDao.insertEntity(UserRoleEntity(updateAt = t, createAt = t, userId = "friend", groupId = "g1",
            userAuth = UserRoleEntity.UserAuth("admin", emptyMap())))
        db.messageDao.insertEntity(message("m1", friend, 1, "hi there"))
        db.messageDao.insertEntity(message("m2", me, 2, "hello back"))

        // A refresh with no key, load size 10 and no placeholders returns both messages in one
        // page. The cast throws if the source returns an error instead of a page.
        val page = db.messageDao.messagePagingSource("g1")
            .load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page
        val mapper = MessageItemMapper(RuntimeEnvironment.getApplication(), db.groupTransceiverDao, app.localCache)
        val rows: List<ListItem> = page.data.map {
            // A message counts as mine when its sender's transceiver id matches the id member
            // returned for me.
            val mine = it.message.transceiver.id == me
            mapper.map(MessageItemMapper.From(MessageWithInformation(it, GroupType.Multiple, mine, false), null))
        }

        // Rows come newest first: m2 (minute 2, sent by me) is index 0 and outgoing, and m1
        // (minute 1, from friend) is index 1 and incoming.
        val outgoing = rows[0] as OutgoingMessageItem
        assertEquals("hello back", (outgoing.content as MessageContent.Text<*>).text)
        // Sent here follows from the Sent notifiedState every message is stored with.
        assertEquals(MessageItem.SendStatus.Sent, outgoing.state)
        val incoming = rows[1] as IncomingMessageItem
        assertEquals("hi there", (incoming.content as MessageContent.Text<*>).text)
        assertEquals("Friend", incoming.sender.displayName)
        assertEquals(IncomingMessageItem.MemberRole.Admin, incoming.ruleBadge)

        // A real activity gives the RecyclerView a window and gives submitData a lifecycle.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val adapter = ConversationAdapter()
        list.adapter = adapter
        // submitData diffs asynchronously, so the next line waits for both rows to reach the
        // adapter.
        adapter.submitData(activity.lifecycle, PagingData.from(rows))
        app.idleMainUntil { adapter.itemCount == 2 }
        // Until the list is measured and laid out it creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        val outgoingRow = list.findViewHolderForAdapterPosition(0)
        val incomingRow = list.findViewHolderForAdapterPosition(1)
        assertTrue(outgoingRow is OutgoingMessageViewHolder)
        assertTrue(incomingRow is IncomingMessageViewHolder)
        assertTrue(outgoingRow!!.itemView.texts().contains("hello back"))
        // The incoming row must show both the message text and the sender's display name.
        assertTrue(incomingRow!!.itemView.texts().containsAll(listOf("hi there", "Friend")))
    }
}
