package app.di

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bratatro.android.App
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase
import app.pelbebex.core.domain.chat.SyncGroupsUseCase
import app.pelbebex.core.domain.chatdetail.SyncGroupMemberUseCase
import app.result.Result2
import app.result.successOrThrow
import app.chat.entity.MessageStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.ChatServer

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ConversationScreenTest {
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

    private fun idleMainUntil(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    private suspend fun verified(component: AppComponent, phone: String) {
        val auth = component.authApiClientProvider.get()
        auth.sendVerificationCode(PostVerificationCode("TW", "device", phone)).successOrThrow()
        auth.verifyCode(PostVerificationCode("TW", "device", phone, server.lastSmsCode(phone))).successOrThrow()
    }

    @Test
    fun aTypedMessageIsSentAndShownInTheList() = runBlocking {
        val component = (RuntimeEnvironment.getApplication() as App).generatedComponent() as AppComponent
        verified(component, "0933000001")
        component.authApiClientProvider.get().register(PostRegister("TW", "0933000001", "secret", "", "", "device", "", "")).successOrThrow()
        verified(component, "0933000002")
        assertTrue(component.registerUseCaseProvider.get()(PostRegister("TW", "0933000002", "secret", "", "", "device", "", "")).first() is Result2.Success)
        idleMainUntil { component.localCacheRepositoryProvider.get().userSession?.phone == "0933000002" }
        // as the profile fetch after registering does, once the cache holds the new session
        component.sessionRepositoryProvider.get().attachUserWithSession(server.userId("0933000002")!!)
        component.addContactUseCaseProvider.get()(server.userId("0933000001")!!).first().successOrThrow()
        val group = component.addDirectGroupUseCaseProvider.get()(AddDirectGroupUseCase.Parameters(server.userId("0933000001")!!)).first()
        val groupId = (group as Result2.Success).data.id
        // as the main screen does on start: the groups and their members are stored
        component.syncGroupsUseCaseProvider.get()(SyncGroupsUseCase.Parameters(null, null)).first()
        for (phone in listOf("0933000001", "0933000002")) {
            component.syncGroupMemberUseCaseProvider.get()(SyncGroupMemberUseCase.Parameters(groupId, server.userId(phone)!!)).first()
        }

        val activity = Robolectric.buildActivity(EntranceActivity::class.java, EntranceActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        val fragment = ConversationFragment().apply {
            arguments = ConversationFragment.createArguments(ConversationFragment.RequiredBundle(groupId))
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val input = fragment.binding.conversationInput
        input.inputText.setText("hello")
        input.imageButton.performClick()

        val messages = component.pelbeBexDatabaseProvider.get().messageDao
        idleMainUntil { runBlocking { messages.findLatestMessage(groupId)?.notifiedState == MessageStatus.Sent } }
        assertEquals("hello", runBlocking { messages.findLatestMessage(groupId) }!!.content)
        assertEquals("", input.inputText.text.toString())

        val list = fragment.binding.conversationList
        idleMainUntil { list.childCount > 0 }
        assertTrue(shownTexts(list).any { it.contains("hello") })
    }

    private fun shownTexts(list: RecyclerView): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: android.view.View) {
            if (view is TextView) texts += view.text.toString()
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(list)
        return texts
    }
}
