package app.di

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.bratatro.android.App
import app.ixretro.presentation.R
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.entrance.register.RegisterStep1Fragment
import app.ixretro.presentation.ui.entrance.register.RegisterStep2Fragment
import app.ixretro.presentation.ui.entrance.register.RegisterStep3Fragment
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.ChatServer

/** Jobs 3 and 6-8 from the program's start: the entrance page, then the three register steps against the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class EntranceRegisterTest {
    companion object {
        private lateinit var server: ChatServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ChatServer().start()
            System.setProperty("app.endpoint.api", server.baseUrl)
            System.setProperty("app.endpoint.socket", server.socketUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty("app.endpoint.api")
            System.clearProperty("app.endpoint.socket")
            server.stop()
        }
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun EntranceActivity.page(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    private fun Fragment.input(id: Int) = requireView().findViewById<WidgetSingleLineTextInputBox>(id)

    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id).also { idleUntil { it.isEnabled } }.performClick()

    @Test
    fun aNewUserRegistersThroughTheThreeSteps() {
        val app = RuntimeEnvironment.getApplication() as App
        val activity = Robolectric.buildActivity(EntranceActivity::class.java, EntranceActivity.createIntent(app)).setup().get()
        idleUntil { activity.page() != null }
        activity.page()!!.click(R.id.btnRegister)

        idleUntil { activity.page() is RegisterStep1Fragment }
        val phone = "2015550123"
        with(activity.page()!!) {
            idleUntil { requireView().findViewById<android.widget.TextView>(R.id.tvCountryName).text.isNotEmpty() }
            input(R.id.inputBox).inputString = phone
            requireView().findViewById<CheckBox>(R.id.cbAgree).isChecked = true
            click(R.id.btnToStep2)
        }

        idleUntil { activity.page() is RegisterStep2Fragment }
        with(activity.page()!!) {
            click(R.id.btnReceiveSms)
            idleUntil { server.lastSmsCode("1$phone") != null }
            input(R.id.inputBox).inputString = server.lastSmsCode("1$phone")!!
            click(R.id.btnToStep3)
        }

        idleUntil { activity.page() is RegisterStep3Fragment }
        with(activity.page()!!) {
            input(R.id.nameInput).inputString = "tester1"
            input(R.id.cityInput).inputString = "secret123"
            input(R.id.zipInput).inputString = "secret123"
            input(R.id.addressInput).inputString = "Tester"
            input(R.id.etAccountRemark).inputString = "social1"
            click(R.id.btnRegister)
        }
        // The next page (the avatar upload) is not built yet, so the main looper is left alone
        // while the registration stores the new session.
        val sessions = (app.generatedComponent() as AppComponent).sessionRepositoryProvider.get()
        var stored: String? = null
        repeat(500) { if (stored == null) { stored = runBlocking { sessions.getStoredSession()?.phone }; Thread.sleep(10) } }
        assertEquals("1$phone", stored)
        assertNotNull(server.userId("1$phone"))
    }
}
