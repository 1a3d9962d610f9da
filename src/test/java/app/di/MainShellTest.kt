package app.di

import app.testing.startChatServer
import app.testing.stopWithEndpoints
import app.testing.idleMainUntil
import android.content.ComponentName
import android.os.Binder
import app.bratatro.android.App
import app.ixretro.presentation.service.WebSocketService
import app.ixretro.presentation.ui.main.MainActivity
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.result.successOrThrow
import cn.jpush.android.api.JPushInterface
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.ChatServer

/** The main shell (jobs 15, 51): started for a signed-in user, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MainShellTest {
    companion object {
        private lateinit var server: ChatServer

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
    fun theResumedShellSendsThePushRegistrationIdToTheServer() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as App
        val component = app.generatedComponent() as AppComponent
        val phone = "0955000001"
        val auth = component.authApiClientProvider.get()
        auth.sendVerificationCode(PostVerificationCode("TW", "device", phone)).successOrThrow()
        auth.verifyCode(PostVerificationCode("TW", "device", phone, server.lastSmsCode(phone))).successOrThrow()
        component.registerUseCaseProvider.get()(PostRegister("TW", phone, "secret", "", "", "device", "", "")).first().successOrThrow()
        idleMainUntil { component.localCacheRepositoryProvider.get().userSession?.phone == phone }
        component.sessionRepositoryProvider.get().attachUserWithSession(server.userId(phone)!!)

        // what binding the websocket service hands the shell on a device
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WebSocketService::class.java), Binder())
        Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app)).setup()
        val user = server.state.users.getValue(server.userId(phone)!!)
        idleMainUntil { user.deviceToken.isNotEmpty() }
        assertEquals(JPushInterface.getRegistrationID(app), user.deviceToken)
    }
}
