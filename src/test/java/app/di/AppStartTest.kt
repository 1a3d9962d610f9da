/*
 * Boots the real App under Robolectric against a local ChatServer and checks what startup leaves
 * in place. Those checks cover the shared network component, the lifecycle callback, the
 * notification channels and a push registration id. Through the app's own dependency component it
 * then runs sign-up end to end: request a code, verify it with the code the server recorded, and
 * register. The stored session must then carry the registered phone.
 */
package app.di

import app.testing.startChatServer
import app.testing.stopWithEndpoints
import app.bratatro.android.App
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.result.Result2
import app.result.successOrThrow
import cn.jpush.android.api.JPushInterface
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.ChatServer

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AppStartTest {
    companion object {
        private lateinit var server: ChatServer

        /** Runs before Robolectric creates the App, so its network configuration points at the server. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = startChatServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stopWithEndpoints()
    }

    @Test
    fun theAppStartsAndItsComponentRegistersAUserOnTheServer() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as App
        val component = app.generatedComponent() as AppComponent
        // assertSame, not assertEquals: the provider must hand out the very instance the App
        // keeps.
        assertSame(component.networkComponentProvider.get(), app.pelbeBexNetworkComponentManager)
        assertNotNull(app.pelbeBexActivityLifecycleCallback)
        // Startup must have created exactly four notification channels.
        assertEquals(4, app.notificationManager.notificationChannels.size)
        // Push registration must have produced a non-empty id during startup.
        assertNotEquals("", JPushInterface.getRegistrationID(app))

        val phone = "0911000200"
        val auth = component.authApiClientProvider.get()
        auth.sendVerificationCode(PostVerificationCode("TW", "device", phone)).successOrThrow()
        // The verification code is read back from the server, which recorded the code it sent to
        // this phone.
        auth.verifyCode(PostVerificationCode("TW", "device", phone, server.lastSmsCode(phone))).successOrThrow()
        // The register use case returns a flow; first takes its first result, which must be a
        // Success.
        val registered = component.registerUseCaseProvider.get()(PostRegister("TW", phone, "secret", "", "", "device", "", "")).first()

        assertTrue(registered is Result2.Success)
        // The non-null assertion fails the test if registration stored no session.
        assertEquals(phone, component.sessionRepositoryProvider.get().getStoredSession()!!.phone)
    }
}
