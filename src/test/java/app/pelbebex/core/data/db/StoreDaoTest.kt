/*
 * Exercises the Room DAOs of PelbeBexDatabase against an in-memory instance: every test writes
 * entities through a DAO and reads them back through the same or a related query. The private
 * builders user, group and message fill every required column with fixed values. member inserts a
 * user, a group and the transceiver linking them, in that order, so later rows that point at the
 * user, the group or the transceiver row id have something to join. Each test gets a fresh
 * database from the field initializer, and close releases it after the test.
 */
package app.pelbebex.core.data.db

import androidx.paging.PagingSource
import androidx.room.Room
import app.chat.entity.BlacklistEntity
import app.chat.entity.EmojiEntity
import app.chat.entity.GroupAnnouncementEntity
import app.chat.entity.GroupEntity
import app.chat.entity.GroupType
import app.chat.entity.MessageEntity
import app.chat.entity.MessageStatus
import app.chat.entity.MessageType
import app.chat.entity.RedEnvelopeEntity
import app.chat.entity.SessionEntity
import app.chat.entity.TransceiverEntity
import app.chat.entity.UserEntity
import app.chat.entity.UserPersonalizedSettingEntity
import app.chat.entity.UserRoleEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Each DAO a job uses writes through the real generated-style implementation and reads back.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StoreDaoTest {
    /**
     * JUnit creates a new StoreDaoTest for every test method, so each test starts with an empty
     * store; allowMainThreadQueries lets the non-suspend DAO calls run on the test thread without
     * Room's main-thread check rejecting them.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PelbeBexDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    /**
     * Timestamps differ only in the minute, so the minute passed decides message order: at(1)
     * sorts before at(2), which is what makes m2 the latest message below.
     */
    private fun at(minute: Int) = LocalDateTime(2024, 1, 2, 3, minute, 5)
    /**
     * Shared timestamp for rows whose time does not matter to any assertion.
     */
    private val t = at(0)

    /**
     * Every derived column embeds the id, so user("u1") has nickname "nicku1", which the lookup,
     * FTS and blacklist assertions match on.
     */
    private fun user(id: String) = UserEntity(
        updateAt = t, createAt = t, userId = id, username = "user$id", nickname = "nick$id", avatar = "",
        avatarThumbnail = "", phone = "p$id", role = "", blocked = false, befriend = true,
    )

    /**
     * Group rows start with empty message pointers, zero unread and one member; the tests only
     * read back the title, "titleg1" for g1.
     */
    private fun group(id: String) = GroupEntity(
        updateAt = t, createAt = t, groupId = id, groupType = GroupType.Multiple, title = "title$id", avatar = "",
        avatarThumbnail = "", wallpaper = "", latestMessageId = "", lastViewedMessageId = "",
        localProcessedStartMessageId = "", localProcessedEndMessageId = "", lastReadMessageId = "", muted = false,
        unreadMessageCount = 0, memberCount = 1,
    )

    /**
     * Every message belongs to g1 and carries blockUserIds ["u9"], so reading it back checks that
     * the list column round-trips; quoteId names another message id, which the paging query
     * resolves into quotedMessage.
     */
    private fun message(id: String, transceiverId: Long, minute: Int, quoteId: String? = null) = MessageEntity(
        updateAt = at(minute), createAt = at(minute), messageId = id, groupId = "g1", transceiverId = transceiverId,
        messageType = MessageType.TEXT, content = "hello $id", read = false, readAt = null,
        notifiedState = MessageStatus.Sent, notifiedAt = at(minute), localDeleted = false, remoteDeleted = false,
        quoteId = quoteId, blockUserIds = listOf("u9"),
    )

    /** A user u1 in group g1; returns the transceiver's row id. */
    private suspend fun member(): Long {
        // The user and the group go in first so the transceiver row below has both rows it names;
        // the join queries in the tests need all three.
        db.groupDao.insertEntity(user("u1"))
        db.groupDao2.insertEntity(group("g1"))
        // insertEntity returns the new row id, which callers pass to the message builder as
        // transceiverId.
        return db.personalizedSettingDao.insertEntity(
            TransceiverEntity(updateAt = t, createAt = t, userId = "u1", groupId = "g1", displayAvatar = "",
                displayAvatarThumbnail = "", displayName = "Member", leaveAt = null, deleteAt = null)
        )
    }

    @Test
    fun sessionIsStoredAndObserved() = runBlocking {
        // A single session row: getAccount reads it once, observeAccount's first emission reflects
        // it, and clearAccount removes it so getAccount then yields null.
        db.accountDao.insertEntity(SessionEntity(updateAt = t, createAt = t, userId = "u1", phone = "123",
            accessToken = "a", refreshToken = "r", expiresIn = t, tokenType = "Bearer", balance = "5"))
        assertEquals("123", db.accountDao.getAccount()?.phone)
        // expiresIn is a LocalDateTime, so equality with t checks that it round-trips through
        // storage down to the second.
        assertEquals(t, db.accountDao.observeAccount().first()?.expiresIn)
        db.accountDao.clearAccount()
        assertNull(db.accountDao.getAccount())
    }

    @Test
    fun usersGroupsAndTransceiversReadBack() = runBlocking {
        val transceiverId = member()
        assertEquals("nicku1", db.groupDao.getByUserId("u1")?.nickname)
        // UserEntity has no group column, so getByGroupId can only find u1 through the transceiver
        // row member inserted.
        assertEquals(listOf("u1"), db.groupDao.getByGroupId("g1").map { it.userId })
        assertEquals("titleg1", db.groupDao2.groupWithGroupId("g1")?.title)
        // findSetting takes the group id first, then the user id; the id it returns must equal the
        // row id member got from the insert.
        assertEquals(transceiverId, db.personalizedSettingDao.findSetting("g1", "u1")?.id)
        // The pattern uses % as its wildcard; nick% matches the nickname nicku1.
        assertEquals(listOf("u1"), db.userFtsDao.usersWithQuery("nick%").map { it.userId })
    }

    @Test
    fun messagesPageNewestFirstWithQuotesAndTransceivers() = runBlocking {
        val transceiverId = member()
        // m2 quotes m1 and is one minute later; both go in with a single call.
        db.messageDao.insertEntities(listOf(message("m1", transceiverId, 1), message("m2", transceiverId, 2, quoteId = "m1")))
        assertEquals("m2", db.messageDao.findLatestMessage("g1")?.messageId)
        assertEquals(listOf("u9"), db.messageDao.findMessageByKey("m1")?.blockUserIds)

        // A Refresh load with no key and a load size of 10 returns the first page straight from
        // the PagingSource, without a Pager; the cast fails the test if the load returns an error.
        val page = db.messageDao.messagePagingSource("g1")
            .load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page
        // Newest first: m2 (minute 2) comes before m1 (minute 1). Each row nests a message inside
        // a message, which is why the id sits two levels down.
        assertEquals(listOf("m2", "m1"), page.data.map { it.message.message.messageId })
        // The quote resolves to the full row of m1; m1 quotes nothing, so its quotedMessage is
        // null below.
        assertEquals("m1", page.data[0].quotedMessage?.message?.messageId)
        // The joined transceiver supplies the display name member set, not the user's nickname.
        assertEquals("Member", page.data[0].message.transceiver.displayName)
        assertNull(page.data[1].quotedMessage)
    }

    @Test
    fun messageSearchFindsTextInGroup() = runBlocking {
        val transceiverId = member()
        // A row inserted through messageFtsDao is enough for the search; the term is wrapped in %
        // on both sides and limited to g1.
        db.messageFtsDao.insertEntity(message("m1", transceiverId, 1))
        val hits = db.messageFtsDao.searchMessagesInGroup("%hello%", "g1")
        assertEquals(listOf("m1"), hits.map { it.message.messageId })
        assertEquals("u1", hits[0].transceiver.userId)
    }

    @Test
    fun blacklistEmojisAndAnnouncementsReadBack() = runBlocking {
        val transceiverId = member()
        // A blacklist row names only a user and a group; observeGroupUsers joins it to the user
        // row, so the nickname comes from there.
        db.blacklistDao.insertEntity(BlacklistEntity(updateAt = t, createAt = t, userId = "u1", groupId = "g1"))
        assertEquals("nicku1", db.blacklistDao.observeGroupUsers("g1").first().single().userEntity.nickname)

        db.messageDao.insertEntity(message("m1", transceiverId, 1))
        // Emojis refer to a message by id, so m1 is inserted first; the code string is stored and
        // compared as given.
        db.chatLocalSource.insertEntity(EmojiEntity(createAt = t, updateAt = t, messageId = "m1", userId = "u1", code = "U+2764"))
        assertEquals("U+2764", db.chatLocalSource.emojiWithUserAndMessage("m1", "u1")?.code)
        assertEquals("u1", db.chatLocalSource.emojiWithUserEntityWithMessageIdObservable("m1").first().single().userEntity.userId)
        // deleteEmojis removes by message id and a list of codes; afterwards m1 has none left,
        // which reads back as an empty list, not null.
        db.chatLocalSource.deleteEmojis("m1", listOf("U+2764"))
        assertEquals(emptyList<EmojiEntity>(), db.chatLocalSource.emojisWithMessageId("m1"))

        // The announcement embeds the whole stored message, so the row is read back first and
        // carried over unchanged.
        val announced = db.messageDao.findMessageByKey("m1")!!
        db.groupAnnouncementDao.insertOrUpdate(GroupAnnouncementEntity(updateAt = t, createAt = t, announcement = announced, hidden = false))
        // GroupAnnouncementEntity has no group field of its own, so the lookup by g1 goes through
        // the embedded message, and the result is joined to the group, giving both content and
        // title.
        val shown = db.groupAnnouncementDao.observeAnnouncements("g1").first().single()
        assertEquals("hello m1", shown.groupAnnouncement.announcement.content)
        assertEquals("titleg1", shown.group.title)
        // removeAnnouncement takes the group id, the message id and a flag; with true passed, the
        // count for g1 drops to 0.
        db.groupAnnouncementDao.removeAnnouncement("g1", "m1", true)
        assertEquals(0, db.groupAnnouncementDao.countAnnouncements("g1"))
    }

    @Test
    fun rolesSettingsAndRedEnvelopesReadBack() = runBlocking {
        member()
        // The role holds a permissions map inside userAuth; reading back an equal map checks that
        // the nested value round-trips.
        db.groupTransceiverDao.insertEntity(UserRoleEntity(updateAt = t, createAt = t, userId = "u1", groupId = "g1",
            userAuth = UserRoleEntity.UserAuth("admin", mapOf("mute" to true))))
        assertEquals(mapOf("mute" to true), db.groupTransceiverDao.findByGroupIdAndKey("g1", "u1")?.userAuth?.permissions)

        // A personalized setting pairs an owner id with a member id; the owner "me" has no user
        // row, and the insert and lookup still succeed.
        db.emojiDao.insertEntity(UserPersonalizedSettingEntity(createAt = t, updateAt = t, userId = "me", memberUserId = "u1", memberNickname = "Bob"))
        assertEquals("Bob", db.emojiDao.statusWithIds("me", "u1")?.memberNickname)

        // Red envelopes stand alone, keyed by redEnvelopeId; findProfile must return the same
        // status constant.
        db.profileDao.insertEntity(RedEnvelopeEntity(createAt = t, updateAt = t, redEnvelopeId = "r1",
            status = RedEnvelopeEntity.RedEnvelopeStatus.WIN, balance = "8.8"))
        assertEquals(RedEnvelopeEntity.RedEnvelopeStatus.WIN, db.profileDao.findProfile("r1")?.status)
    }
}
