/*
 * Tests DefaultConversationRepository against a stub server and the real database. A text sent
 * through SendMessageUseCase is stored as Sent and returns when history is synced again after the
 * local messages are cleared. A red envelope pushed over a real websocket is saved as a message.
 * Setup follows what the app does after login: register, create the session, attach the user id
 * and wait for the cache. directChatWith then creates a direct group on the server and stores the
 * group and its members locally, as a group sync would.
 */
package app.pelbebex.core.data.conversation

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagingSource
import app.chat.core.di.entrypoint.CoreEntryPoint
import app.chat.core.di.entrypoint.SocketComponent
import app.chat.core.di.module.NetworkModule
import app.chat.entity.MessageStatus
import app.chat.entity.MessageType
import app.pelbebex.core.data.api.auth.AuthApiClient
import app.pelbebex.core.data.api.dto.request.PostDirectGroups
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.data.api.dto.response.Message
import app.pelbebex.core.data.db.migrations.RoomTransactionRunner
import app.pelbebex.core.data.local.UserProfileCacheManager
import app.pelbebex.core.data.mapper.EmojiInfoToEmojiEntityMapper
import app.pelbebex.core.data.mapper.GroupIdAndUserEntityToTransceiverMapper
import app.pelbebex.core.data.mapper.GroupToGroupEntityMapper
import app.pelbebex.core.data.mapper.MessageToGroupAnnouncementEntityMapper
import app.pelbebex.core.data.mapper.MessageToMessageEntityMapper
import app.pelbebex.core.data.mapper.UserToUserEntityMapper
import app.pelbebex.core.domain.conversation.SendMessageUseCase
import app.pelbebex.domain.websocket.WebSocketComponentHolder
import app.result.Result2
import app.result.successOrThrow
import app.testing.TestComponents
import app.util.DateTimeProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.ChatServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConversationRepositoryTest {
    private val server = ChatServer().start()
    private val app = TestComponents(server.baseUrl)
    private val db = app.database
    /**
     * The same profile cache goes to the repository and is used by directChatWith to store
     * members.
     */
    private val profiles = UserProfileCacheManager(app.network, db.groupDao, db.personalizedSettingDao, RoomTransactionRunner(db),
        UserToUserEntityMapper(db.groupDao), GroupIdAndUserEntityToTransceiverMapper(db.personalizedSettingDao))
    /**
     * One message mapper is shared by the repository and the announcement mapper.
     */
    private val messageMapper = MessageToMessageEntityMapper(db.messageDao)
    private val repository = DefaultConversationRepository(
        app.network, WebSocketComponentHolder(object : SocketComponent.SocketComponentBuilder {
            override fun withConfig(config: LifecycleOwner) = this
            // Any path that builds the socket fails the test with this message.
            override fun build(): SocketComponent = error("no socket in this test")
        }), profiles, RoomTransactionRunner(db), db.groupDao, db.groupDao2, db.personalizedSettingDao, db.messageDao,
        db.messageFtsDao, db.accountDao, db.groupAnnouncementDao, db.chatLocalSource, messageMapper,
        UserToUserEntityMapper(db.groupDao), GroupIdAndUserEntityToTransceiverMapper(db.personalizedSettingDao),
        MessageToGroupAnnouncementEntityMapper(db.groupAnnouncementDao, messageMapper),
        EmojiInfoToEmojiEntityMapper(db.chatLocalSource), lazy { DateTimeProvider },
    )

    @After
    fun tearDown() {
        db.close()
        server.stop()
    }

    private suspend fun register(phone: String): String {
        val auth = AuthApiClient(app.network)
        auth.sendVerificationCode(PostVerificationCode("TW", "device", phone)).successOrThrow()
        auth.verifyCode(PostVerificationCode("TW", "device", phone, server.lastSmsCode(phone))).successOrThrow()
        val token = auth.register(PostRegister("TW", phone, "secret", "", "", "device", "", "")).successOrThrow().data!!
        app.sessionRepository.createSession(phone, token)
        // as fetching the profile after logging in does
        app.sessionRepository.attachUserWithSession(server.userId(phone)!!)
        app.awaitCachedSession(phone)
        return server.userId(phone)!!
    }

    /** A direct chat of a new user with [friend], stored as a group sync stores it: the group and its members. */
    private suspend fun directChatWith(friend: String, phone: String): String {
        // The new user is registered last, so its session creates the direct group with friend.
        val me = register(phone)
        val groups = (app.network.generatedComponent() as CoreEntryPoint).messages()
        val groupId = groups.createDirectGroup(PostDirectGroups(friend)).successOrThrow().data!!.id
        // The full group is fetched because the entity mapper takes a Group, not just the id that
        // createDirectGroup returns.
        val group = groups.getGroup(groupId).successOrThrow().data!!
        db.groupDao2.insertEntity(GroupToGroupEntityMapper(db.groupDao2).map(GroupToGroupEntityMapper.From(group, GroupToGroupEntityMapper.From.Options())))
        // Stores both members' profiles and settings for the new group.
        profiles.processUsersProfile(groupId, listOf(me, friend))
        return groupId
    }

    @Test
    fun aSentMessageIsStoredAndComesBackWithTheHistory() = runBlocking {
        // The argument runs first, so friend is registered before directChatWith registers the
        // user who sends.
        val groupId = directChatWith(register("0922000001"), "0922000002")

        // toList collects until the flow completes, and the last element is its final outcome.
        val results = SendMessageUseCase(RuntimeEnvironment.getApplication(), repository, Dispatchers.IO)
            .invoke(SendMessageUseCase.Parameters.Text(groupId, "hello", null)).toList()

        assertEquals(Result2.Success(SendMessageUseCase.Result.Done), results.last())
        val sent = db.messageDao.findLatestMessage(groupId)!!
        // The stored copy is marked Sent once the send is done.
        assertEquals(MessageStatus.Sent, sent.notifiedState)

        // With local messages cleared, the page can hold the message only if the sync brings it
        // back from the server.
        db.messageDao.clearMessages()
        repository.syncGroupMessages(groupId, null, null, Placement.Before, 20).successOrThrow()
        // A refresh load with no key, a load size of 20 and no placeholders; the result is cast to
        // Page below.
        val page = repository.pagingSource(groupId, {}).load(PagingSource.LoadParams.Refresh(null, 20, false))
        val history = (page as PagingSource.LoadResult.Page).data.map { it.message.message }
        // single requires exactly one history entry with the sent message's id.
        assertEquals("hello", history.single { it.messageId == sent.messageId }.content)
    }

    @Test
    fun aMessageArrivingOverTheWebsocketIsStored() = runBlocking {
        val friend = register("0922000003")
        val groupId = directChatWith(friend, "0922000004")
        // A separate NetworkModule builds a websocket repository on the stub's socket URL, with an
        // HTTP client over the app's local cache.
        val module = NetworkModule()
        val events = module.provideRepository(
            module.provideOcean(NetworkModule.WebSocketConfig(server.socketUrl), module.provideHttpClient(app.localCache))
        )
        // The collector runs on IO while the test thread drives the main looper. first with a
        // predicate skips every push that is not a red envelope.
        val incoming = GlobalScope.async(Dispatchers.IO) {
            events.observeMessages().first { it.data.type == Message.MessageType.RED_ENVELOPE }.data
        }
        // Waits until the server has a socket open for the user who holds the session.
        app.idleMainUntil { server.socketCount(server.userId("0922000004")!!) > 0 }

        // The collector may subscribe after the first push, so the friend sends again until it arrives.
        repeat(10) {
            // A send happens only while nothing has arrived, so after the first delivery no more
            // are sent; at most ten are sent in all.
            if (!incoming.isCompleted) server.sendRedEnvelope(groupId, friend, 100, 1)
            app.idleMainUntil { incoming.isCompleted }
        }
        // getCompleted throws if the envelope never arrived, which fails the test here.
        val message = incoming.getCompleted()
        assertTrue(repository.saveGroupMessage(message, false) is Result2.Success)

        // The saved row is looked up by the server's message id.
        assertEquals(MessageType.RED_ENVELOPE, db.messageDao.findMessageByServerId(message.id)!!.messageType)
    }
}
