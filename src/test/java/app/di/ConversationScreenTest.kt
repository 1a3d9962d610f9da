/*
 * Tests the conversation screen without going through the launcher. openConversation verifies and
 * registers two users, signs the second one in and makes them contacts. It then creates a direct
 * chat or a named group, syncs groups and members as the main screen does, and hosts a
 * ConversationFragment inside an EntranceActivity. send types into the input and waits for the
 * local store to hold the text as Sent. Reactions and announcements are then driven through the
 * fragment's view model and polled on the server's message objects. Each test uses its own phone
 * pair because the server lasts for the whole class.
 */
package app.di

import app.testing.startChatServer
import app.testing.stopWithEndpoints
import app.testing.idleMainUntil
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bratatro.android.App
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.ixretro.presentation.ui.main.chat.conversation.item.MessageItem
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase
import app.pelbebex.core.domain.group.AddGroupUseCase
import app.pelbebex.core.domain.chat.SyncGroupsUseCase
import app.pelbebex.core.domain.chatdetail.SyncGroupMemberUseCase
import app.result.Result2
import app.result.successOrThrow
import app.ui.popup.option.PopupMenuItemType
import app.chat.entity.MessageStatus
import app.chat.entity.ReactionType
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
import org.robolectric.annotation.Config
import stubs.server.ChatServer

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ConversationScreenTest {
    /**
     * One server is shared by all tests and stopped with its endpoints after the last one.
     */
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

    /**
     * Asks for a code, then verifies it with the code the server last texted to that phone.
     * openConversation runs this before each user registers.
     */
    private suspend fun verified(component: AppComponent, phone: String) {
        val auth = component.authApiClientProvider.get()
        auth.sendVerificationCode(PostVerificationCode("TW", "device", phone)).successOrThrow()
        auth.verifyCode(PostVerificationCode("TW", "device", phone, server.lastSmsCode(phone))).successOrThrow()
    }

    /** Two users who are contacts, their direct chat (or a group named [groupName]) stored as the main screen stores it, opened for [me]. */
    private fun openConversation(peer: String, me: String, groupName: String? = null): Pair<String, ConversationFragment> = runBlocking {
        // The peer registers through the raw auth client and stays signed out. Only me registers
        // through the use case, which leads to the cached session awaited below.
        verified(component, peer)
        component.authApiClientProvider.get().register(PostRegister("TW", peer, "secret", "", "", "device", "", "")).successOrThrow()
        verified(component, me)
        assertTrue(component.registerUseCaseProvider.get()(PostRegister("TW", me, "secret", "", "", "device", "", "")).first() is Result2.Success)
        // The session is cached on the main looper's schedule, so the looper runs until it holds
        // me before the user is attached.
        idleMainUntil { component.localCacheRepositoryProvider.get().userSession?.phone == me }
        // as the profile fetch after registering does, once the cache holds the new session
        component.sessionRepositoryProvider.get().attachUserWithSession(server.userId(me)!!)
        component.addContactUseCaseProvider.get()(server.userId(peer)!!).first().successOrThrow()
        // A direct chat's id comes back from its use case. A named group's id is found on the
        // server by display name, and single throws unless exactly one group has that name.
        val groupId = if (groupName == null) {
            (component.addDirectGroupUseCaseProvider.get()(AddDirectGroupUseCase.Parameters(server.userId(peer)!!)).first() as Result2.Success).data.id
        } else {
            component.addGroupUseCaseProvider.get()(AddGroupUseCase.Parameters(groupName, null, userIds = listOf(server.userId(peer)!!))).first().successOrThrow()
            server.state.groups.values.single { it.displayName == groupName }.id
        }
        // as the main screen does on start: the groups and their members are stored
        component.syncGroupsUseCaseProvider.get()(SyncGroupsUseCase.Parameters(null, null)).first()
        // The peer and then me are each synced as members of this group into the local store.
        for (phone in listOf(peer, me)) {
            component.syncGroupMemberUseCaseProvider.get()(SyncGroupMemberUseCase.Parameters(groupId, server.userId(phone)!!)).first()
        }

        // The fragment is added to android.R.id.content of a set-up EntranceActivity with
        // commitNow, so its binding exists when this returns.
        val activity = Robolectric.buildActivity(EntranceActivity::class.java, EntranceActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        val fragment = ConversationFragment().apply {
            arguments = ConversationFragment.createArguments(ConversationFragment.RequiredBundle(groupId))
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        groupId to fragment
    }

    /**
     * Types the text into the conversation input and clicks the send button. It then polls the
     * database's latest message for the group until it is this text, marked Sent.
     */
    private fun send(fragment: ConversationFragment, groupId: String, text: String) {
        val input = fragment.binding.conversationInput
        input.inputText.setText(text)
        input.imageButton.performClick()
        // the synced group already holds its last message (the group's creation, sent): wait for this one
        idleMainUntil { runBlocking { messages.findLatestMessage(groupId)?.let { it.content == text && it.notifiedState == MessageStatus.Sent } == true } }
    }

    /**
     * Read from the running application on each use. Robolectric creates a new application for
     * each test, so each test gets its own component.
     */
    private val component get() = (RuntimeEnvironment.getApplication() as App).generatedComponent() as AppComponent
    private val messages get() = component.pelbeBexDatabaseProvider.get().messageDao

    @Test
    fun aTypedMessageIsSentAndShownInTheList() {
        // After sending, the input must be empty, and some TextView in the list must contain the
        // text.
        val (groupId, fragment) = openConversation("0933000001", "0933000002")
        send(fragment, groupId, "hello")
        assertEquals("hello", runBlocking { messages.findLatestMessage(groupId) }!!.content)
        assertEquals("", fragment.binding.conversationInput.inputText.text.toString())

        val list = fragment.binding.conversationList
        awaitMain { shownTexts(list).any { it.contains("hello") } }
        assertTrue(shownTexts(list).any { it.contains("hello") })
    }

    /**
     * Sets a heart, changes it to a crying face and then removes it. After each step it checks the
     * server's emojis map, keyed by user id.
     */
    @Test
    fun aReactionIsSetChangedAndRemovedOnTheServer() {
        val (groupId, fragment) = openConversation("0933000005", "0933000006")
        send(fragment, groupId, "react")
        // onServer and reactions are read again on every poll, so the server's later changes show
        // up without fetching them again.
        val onServer = server.state.groups.getValue(groupId).messages
        // the row shown once it carries the server's message id
        idleMainUntil { fragment.messageAdapter.snapshot().items.any { item -> item is MessageItem && onServer.any { it.id == item.messageId } } }
        // single requires the sent message to be the only MessageItem in the snapshot.
        val messageId = fragment.messageAdapter.snapshot().items.filterIsInstance<MessageItem>().single().messageId
        val me = server.userId("0933000006")!!
        val reactions = onServer.single { it.id == messageId }.emojis

        fragment.viewModel.setMessageEmoji(messageId, ReactionType.RED_HEART)
        // The server keeps each reaction as a pair whose first element is the code-point string:
        // U+2764 for RED_HEART and U+1F622 for CRYING_FACE.
        idleMainUntil { reactions[me]?.first == "U+2764" }
        // myEmoji reads my reaction back on the app side, so the app and the server must agree.
        assertEquals(ReactionType.RED_HEART, runBlocking { fragment.viewModel.myEmoji(messageId).first() })
        fragment.viewModel.setMessageEmoji(messageId, ReactionType.CRYING_FACE)
        idleMainUntil { reactions[me]?.first == "U+1F622" }
        fragment.viewModel.unsetMessageEmoji(messageId)
        // Removal deletes my key from the map instead of storing an empty entry. myEmoji then
        // yields null.
        idleMainUntil { me !in reactions }
        assertTrue(me !in reactions)
        assertEquals(null, runBlocking { fragment.viewModel.myEmoji(messageId).first() })
    }

    @Test
    fun anOwnerSetsAnAnnouncementFromTheMenuAndRemovesIt() {
        // me creates the Hikers group, so me owns it, and the test expects SetAnnouncement in the
        // message's menu.
        val (groupId, fragment) = openConversation("0933000007", "0933000008", "Hikers")
        send(fragment, groupId, "meet at nine")
        // The menu options are read only after both the message row and groupRole have loaded.
        idleMainUntil { fragment.messageAdapter.snapshot().items.any { it is MessageItem } && fragment.viewModel.groupRole.value != null }
        val item = fragment.messageAdapter.snapshot().items.filterIsInstance<MessageItem>().single()
        assertTrue(fragment.viewModel.getMessageMenuOptions(item).any { it.type == PopupMenuItemType.SetAnnouncement })

        fragment.viewModel.handleMessageMenuAction(PopupMenuItemType.SetAnnouncement, item)
        val pinned = server.state.groups.getValue(groupId).messages.single { it.id == item.messageId }
        // Setting the announcement shows on the server as a non-null pinAt on that message.
        idleMainUntil { pinned.pinAt != null }
        assertTrue(pinned.pinAt != null)

        // what the announcement popup's text calls
        fragment.viewModel.onClickAnnouncementDoNotShowAgain(item.messageId)
        // Choosing not to show it again clears pinAt on the server.
        idleMainUntil { pinned.pinAt == null }
        assertEquals(null, pinned.pinAt)
    }

    /**
     * Walks the list depth first and collects the text of every TextView in child order. This
     * finds a message's text without knowing the row layout.
     */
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
