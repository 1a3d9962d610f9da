/*
 * Tests user use cases end to end against the ChatServer stub. TestComponents supplies an
 * in-memory database, the session repository, the local cache and a network component aimed at the
 * server's base URL, and userRepository builds the repository the use cases wrap. Each test first
 * registers one or more phones, which leaves a stored session whose token the network layer uses,
 * then runs a use case and checks both its Result2 and what ended up in the local store or
 * preferences. tearDown closes the database and stops the server after every test.
 */
package app.pelbebex.core.domain.user

import android.app.Application
import app.chat.api.errors.ChatFailure
import app.chat.api.errors.errorStatusOrNull
import app.pelbebex.core.data.api.auth.AuthApiClient
import app.pelbebex.core.data.api.dto.request.PostNotify
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.data.api.dto.response.ChatErrorResponse
import app.pelbebex.core.domain.session.FetchMeUseCase
import app.pelbebex.prefs.AppPreferencesImpl
import app.result.Result2
import app.result.successOrThrow
import app.testing.TestComponents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.ChatServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserUseCasesTest {
    /**
     * Each test instance starts its own server, so users registered in one test do not exist in
     * the next.
     */
    private val server = ChatServer().start()
    private val app = TestComponents(server.baseUrl)
    private val users = app.userRepository()

    @After
    fun tearDown() {
        app.database.close()
        server.stop()
    }

    /**
     * The order is required: request a code, verify it with the code the server recorded for that
     * phone, then register for a token. createSession stores the token, and awaitCachedSession
     * waits until the main looper has copied it into the local cache the token storage reads.
     */
    private suspend fun register(phone: String) {
        val auth = AuthApiClient(app.network)
        auth.sendVerificationCode(PostVerificationCode("TW", "device", phone)).successOrThrow()
        auth.verifyCode(PostVerificationCode("TW", "device", phone, server.lastSmsCode(phone))).successOrThrow()
        val token = auth.register(PostRegister("TW", phone, "secret", "", "", "device", "", "")).successOrThrow().data!!
        app.sessionRepository.createSession(phone, token)
        app.awaitCachedSession(phone)
    }

    @Test
    fun addingAndRemovingAContactResyncsTheFriends() = runBlocking {
        register("0922000001")
        // The first phone becomes the contact to add; the second registration leaves its own
        // session stored, and the use cases below act as that user.
        val friend = server.userId("0922000001")!!
        register("0922000002")

        // The contact is added by phone number; success alone is not the whole check, so the local
        // user row must also show befriend.
        assertTrue(AddContactUseCase(users, Dispatchers.IO)("0922000001").first() is Result2.Success)
        assertTrue(users.findUserById(friend)!!.befriend)

        // Removal goes by user id, and the use case emits Success(true).
        assertEquals(Result2.Success(true), RemoveContactUseCase(users, Dispatchers.IO)(RemoveContactUseCase.Parameters(friend)).first())
        assertFalse(users.findUserById(friend)!!.befriend)
    }

    @Test
    fun notifySettingsReachTheServerAndTheLocalCache() = runBlocking {
        register("0922000003")
        val prefs = AppPreferencesImpl(RuntimeEnvironment.getApplication())

        // The cache's notifyDetail is filled on the main looper, hence the wait before reading it;
        // with these four values it ends up false.
        assertTrue(UpdateNotifyUseCase(users, app.localCache, Dispatchers.IO)(PostNotify(1, 0, 0, 1)).first() is Result2.Success)
        app.idleMainUntil { app.localCache.notifyDetail != null }
        assertEquals(false, app.localCache.notifyDetail)

        // FetchMeUseCase reads the profile back from the server and writes the preference flags,
        // which end with voice off and vibration on.
        assertEquals(0, FetchMeUseCase(users, prefs, Dispatchers.IO)(Unit).first().successOrThrow().sound)
        assertFalse(prefs.userNotifyVoiceSetting)
        assertTrue(prefs.userNotifyVibrationSetting)
    }

    @Test
    fun addingAnUnknownContactFailsWithTheServersConnectionFailure() = runBlocking {
        register("0922000004")

        // The phone was never registered, so the server rejects the contact; the cast fails the
        // test if the flow emits anything but an error.
        val result = AddContactUseCase(users, Dispatchers.IO)("0999999999").first() as Result2.Error

        // errorStatusOrNull pulls the ConnectionFailure out of the exception, and its error code
        // names the contact parameter as invalid.
        val failure = result.exception.errorStatusOrNull<ChatFailure.ConnectionFailure>()!!
        assertEquals(ChatErrorResponse.ErrorCode.ParamInvalid.Body("contact"), failure.errorCode)
    }
}
