/*
 * Tests the repositories that talk to the ChatServer stub: registration and login, the user
 * repository's contact sync, red envelopes, the wallet's token refresh and the websocket event
 * stream. Every test registers at least one phone, which creates the session whose token
 * authenticated requests carry; logIn replaces it with a session obtained by logging in. The
 * server is also driven directly, to read SMS codes and user ids and to push red envelopes, wallet
 * credits, token expiry and socket events. The database and server are closed after each test.
 */
package app.remote

import android.app.Application
import app.chat.api.errors.ChatFailure
import app.chat.core.di.entrypoint.CoreEntryPoint
import app.chat.entity.RedEnvelopeEntity
import app.pelbebex.core.campaign.impl.RedEnvelopeRepository
import app.pelbebex.core.data.api.dto.request.PostDirectGroups
import androidx.lifecycle.LifecycleOwner
import app.chat.core.di.entrypoint.SocketComponent
import app.chat.core.di.module.NetworkModule
import app.pelbebex.core.data.api.dto.request.PostUserContact
import app.pelbebex.core.data.db.migrations.RoomTransactionRunner
import app.pelbebex.core.data.local.UserProfileCacheManager
import app.pelbebex.core.data.mapper.GroupIdAndUserEntityToTransceiverMapper
import app.pelbebex.core.data.mapper.RedEnvelopeToRedEnvelopeEntityMapper
import app.pelbebex.core.data.mapper.SessionAndOperationToUserPersonalizedSettingEntityMapper
import app.pelbebex.core.data.mapper.SimpleUserToUserEntityMapper
import app.pelbebex.core.data.mapper.UserToUserEntityMapper
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.domain.websocket.WebSocketComponentHolder
import app.pelbebex.core.data.api.auth.AuthApiClient
import app.pelbebex.core.data.api.dto.request.PostLogin
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.data.api.dto.response.ChatErrorResponse
import app.pelbebex.core.data.api.exception.ChatApiException
import app.result.Result2
import app.result.successOrThrow
import app.testing.TestComponents
import app.wallet.DefaultWalletRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.ChatServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepositoriesTest {
    /**
     * Started per test instance, so every test begins with a server that has no users.
     */
    private val server = ChatServer().start()
    private val app = TestComponents(server.baseUrl)
    /**
     * Registration goes through AuthApiClient and login through AuthRepository; both use the same
     * network component.
     */
    private val auth = AuthApiClient(app.network)
    private val login = AuthRepository(app.network)

    @After
    fun tearDown() {
        app.database.close()
        server.stop()
    }

    /**
     * Code request, verification with the code the server recorded, then registration; the session
     * is stored, and the test waits until the main looper has copied it into the local cache
     * before any authenticated request.
     */
    private suspend fun register(phone: String) {
        auth.sendVerificationCode(PostVerificationCode("TW", "device", phone)).successOrThrow()
        auth.verifyCode(PostVerificationCode("TW", "device", phone, server.lastSmsCode(phone))).successOrThrow()
        val token = auth.register(PostRegister("TW", phone, "secret", "", "", "device", "", "")).successOrThrow().data!!
        app.sessionRepository.createSession(phone, token)
        app.awaitCachedSession(phone)
    }

    private suspend fun logIn(phone: String) {
        // Uses the password register set; the token from the response becomes the new session.
        val token = login.login(PostLogin("TW", phone, "secret", "device")).successOrThrow().data!!
        app.sessionRepository.createSession(phone, token)
        app.awaitCachedSession(phone)
    }

    @Test
    fun registeringWithTheTextedCodeCreatesTheSession() = runBlocking {
        register("0911000001")
        assertEquals("0911000001", app.sessionRepository.getStoredSession()!!.phone)
    }

    @Test
    fun loggingInCreatesTheSession() = runBlocking {
        register("0911000002")
        // With the account cleared, the session read afterwards can only come from the login
        // below.
        app.database.accountDao.clearAccount()
        logIn("0911000002")
        val session = app.sessionRepository.getStoredSession()!!
        assertEquals("0911000002", session.phone)
        assertTrue(session.accessToken.isNotEmpty())
    }

    @Test
    fun aWrongPasswordBecomesAnUnauthorizedConnectionFailure() = runBlocking {
        register("0911000003")
        // A wrong password comes back as a Result2.Error, not a throw; the chain of casts fails
        // the test unless it holds a ChatApiException whose status is a ConnectionFailure.
        val result = login.login(PostLogin("TW", "0911000003", "wrong", "device"))
        val failure = ((result as Result2.Error).exception as ChatApiException).errorStatus as ChatFailure.ConnectionFailure
        assertEquals(ChatErrorResponse.ErrorCode.Unauthorized, failure.errorCode)
    }

    @Test
    fun aContactAddedOnTheServerIsSyncedAsAFriend() = runBlocking {
        register("0911000008")
        val friend = server.userId("0911000008")!!
        register("0911000009")
        val db = app.database
        // Built the same way as TestComponents.userRepository; its socket builder throws if a
        // socket is ever requested, so only REST paths can run.
        val users = DefaultUserRepository(
            app.network, WebSocketComponentHolder(object : SocketComponent.SocketComponentBuilder {
                override fun withConfig(config: LifecycleOwner) = this
                override fun build(): SocketComponent = error("no socket in this test")
            }), RoomTransactionRunner(db), db.groupDao, db.userFtsDao, db.accountDao, db.emojiDao,
            db.personalizedSettingDao, UserToUserEntityMapper(db.groupDao), SimpleUserToUserEntityMapper(db.groupDao),
            SessionAndOperationToUserPersonalizedSettingEntityMapper(db.emojiDao),
            UserProfileCacheManager(app.network, db.groupDao, db.personalizedSettingDao, RoomTransactionRunner(db),
                UserToUserEntityMapper(db.groupDao), GroupIdAndUserEntityToTransceiverMapper(db.personalizedSettingDao)),
        )
        // The contact is added on the server only; syncContacts then has to pull it down before
        // the local user row shows befriend.
        users.addUserContact(PostUserContact("0911000008")).successOrThrow()

        assertTrue(users.syncContacts().first() is Result2.Success)

        assertTrue(users.findUserById(friend)!!.befriend)
    }

    @Test
    fun claimingARedEnvelopeStoresItsResult() = runBlocking {
        register("0911000006")
        val sender = server.userId("0911000006")!!
        register("0911000007")
        // The network component doubles as a CoreEntryPoint, and its messages() returns the group
        // API, which creates the direct group with the first user.
        val groups = (app.network.generatedComponent() as CoreEntryPoint).messages()
        val groupId = groups.createDirectGroup(PostDirectGroups(sender)).successOrThrow().data!!.id
        @Suppress("UNCHECKED_CAST")
        val envelope = server.sendRedEnvelope(groupId, sender, 100, 1)["red_envelope_content"] as Map<String, Any?>
        val envelopeId = envelope["id"] as String
        val repository = RedEnvelopeRepository(
            app.network, RedEnvelopeToRedEnvelopeEntityMapper(app.database.profileDao), app.database.profileDao
        )

        // Opening both returns a result and stores the envelope through profileDao;
        // observeRedEnvelope then reads that row.
        assertTrue(repository.openRedEnvelope(envelopeId) is Result2.Success)

        val stored = repository.observeRedEnvelope(envelopeId).first()!!
        assertEquals(RedEnvelopeEntity.RedEnvelopeStatus.WIN, stored.status)
        assertEquals("100", stored.balance)
    }

    @Test
    fun walletSyncCarriesTheTokenAndRefreshesAnExpiredOne() = runBlocking {
        register("0911000004")
        app.database.accountDao.clearAccount()
        logIn("0911000004")
        val userId = server.userId("0911000004")!!
        server.creditWallet(userId, 120)
        // The credit and expiry are applied on the server after login, so the stored session still
        // holds the old token and balance when syncWallet starts.
        server.expireAccessTokens(userId)
        val before = app.sessionRepository.getStoredSession()!!.accessToken

        val result = DefaultWalletRepository(app.network, app.database.accountDao).syncWallet()

        assertTrue(result is Result2.Success)
        val session = app.sessionRepository.getStoredSession()!!
        // syncWallet writes the credited amount into the stored session's balance, as a string,
        // and the token must differ from the one read before.
        assertEquals("120", session.balance)
        assertNotEquals(before, session.accessToken)
    }

    @Test
    fun aWebsocketEventReachesItsFlow() = runBlocking {
        register("0911000010")
        val userId = server.userId("0911000010")!!
        // The websocket side is built straight from NetworkModule, aimed at the server's socket
        // URL, with an HTTP client that reads the local cache the session went into.
        val module = NetworkModule()
        val events = module.provideRepository(
            module.provideOcean(NetworkModule.WebSocketConfig(server.socketUrl), module.provideHttpClient(app.localCache))
        )
        // The first permission event is awaited on an IO thread in GlobalScope, because this
        // thread has to keep running the main looper for the socket to connect and deliver.
        val permission = GlobalScope.async(Dispatchers.IO) { events.observeCreateGroupPermissions().first() }
        // Waits until the server has a socket for this user; a push before that would reach
        // nobody.
        app.idleMainUntil { server.socketCount(userId) > 0 }

        // The collector may subscribe after the first push, so the server pushes again until it arrives.
        repeat(10) {
            // Each round pushes only while no value has arrived, then idles the main looper for up
            // to 10 s; ten rounds bound the total wait.
            if (!permission.isCompleted) server.setCanCreateGroup(userId, true)
            app.idleMainUntil { permission.isCompleted }
        }
        // getCompleted throws if the deferred is still running, so the test fails instead of
        // hanging when no push got through; data is the pushed flag.
        assertTrue(permission.getCompleted().data)
    }
}
