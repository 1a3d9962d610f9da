package app.di

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.bratatro.android.App
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.main.personal.point.PointRecordViewModel
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.result.successOrThrow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.ChatServer

/** Personal screens (job 44): the view model from the activity component's map, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PersonalScreensTest {
    companion object {
        private lateinit var server: ChatServer
        private var phones = 0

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

    private lateinit var component: AppComponent
    private lateinit var me: String

    @Before
    fun signIn() = runBlocking {
        component = (RuntimeEnvironment.getApplication() as App).generatedComponent() as AppComponent
        me = register("09110004%02d".format(++phones))
    }

    private suspend fun register(phone: String): String {
        val auth = component.authApiClientProvider.get()
        auth.sendVerificationCode(PostVerificationCode("TW", "device", phone)).successOrThrow()
        auth.verifyCode(PostVerificationCode("TW", "device", phone, server.lastSmsCode(phone))).successOrThrow()
        component.registerUseCaseProvider.get()(PostRegister("TW", phone, "secret12", "", "", "device", "", "")).first().successOrThrow()
        return server.userId(phone)!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun <VM : ViewModel> viewModel(vm: Class<VM>): VM {
        val activity = Robolectric.buildActivity(EntranceActivity::class.java).create().get()
        val map = (activity.generatedComponent() as AppActivityComponent).viewModelFactories()
        return map.getValue(vm.name).get().create(SavedStateHandle()) as VM
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun job44_pointHistoryListsTheServersTradingLog() {
        server.creditWallet(me, 300)
        val vm = viewModel(PointRecordViewModel::class.java)
        vm.recordLiveData.observeForever { }
        vm.getPointRecord()
        idleUntil { vm.recordLiveData.value != null }

        assertEquals(listOf("300"), vm.recordLiveData.value!!.map { it.amount })
    }
}
