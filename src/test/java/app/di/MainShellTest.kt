/*
 * Checks that the main shell, once resumed for a freshly signed-up user, gives the server the
 * device's push registration id. One stub server is started before the class's tests and stopped
 * after all of them.
 */
package app.di

import app.testing.idleMainUntil

import app.testing.startChatServer
import app.testing.stopWithEndpoints
import cn.jpush.android.api.JPushInterface
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import app.bratatro.android.App
import stubs.server.ChatServer

/** The main shell: started for a signed-in user, against the server replacement. */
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
    fun theResumedShellSendsThePushRegistrationIdToTheServer() {
        // signUp returns the new id, and getValue throws if the server holds no record for it; the
        // record is then read again after launching.
        val user = server.state.users.getValue(server.signUp("0955000001"))
        launchMain()
        // The wait's result is not asserted, so a token that never arrives surfaces as the
        // mismatch on the next line.
        idleMainUntil { user.deviceToken.isNotEmpty() }
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), user.deviceToken)
    }
}
