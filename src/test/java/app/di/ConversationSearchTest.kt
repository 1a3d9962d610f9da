/*
 * Checks search inside a conversation. Two users are registered with the second one signed in, a
 * direct chat is stored with its members, and two texts are sent through the send use case, all
 * before a ConversationFragment is hosted. The header's search button opens
 * ConversationSearchFragment as a child fragment. A query typed into its search bar must give one
 * result pointing at the matching message and group. A query that matches nothing shows the empty
 * layout in place of the list.
 */
package app.di

import app.testing.idleMainUntil as idleMainLooperUntil
import app.testing.startChatServer
import app.testing.stopWithEndpoints
import org.junit.Assert.assertTrue
import androidx.core.view.isVisible
import app.bratatro.android.App
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.ixretro.presentation.ui.main.chat.conversation.search.ConversationSearchFragment
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase
import app.pelbebex.core.domain.chat.SyncGroupsUseCase
import app.pelbebex.core.domain.chatdetail.SyncGroupMemberUseCase
import app.pelbebex.core.domain.conversation.SendMessageUseCase
import app.result.Result2
import app.result.successOrThrow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import search.adapter.SearchResultAdapter
import search.item.SearchItem
import stubs.server.ChatServer

/** Job 24: the conversation header's search button opens the search, which finds a sent message by its text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ConversationSearchTest {
    /**
     * The server is started once for the class and stopped with its endpoints afterwards.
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

    /** Runs the main looper until [done] holds; fails after 10 s. */
    private fun idleMainUntil(done: () -> Boolean) = assertTrue("not reached", idleMainLooperUntil(done))

    /**
     * Both paths first verify the phone with the server's last SMS code. With signIn false, the
     * user registers through the raw auth client and the session is untouched. With signIn true,
     * the user registers through the register use case, which leads to the cached session awaited
     * in the test.
     */
    private suspend fun register(component: AppComponent, phone: String, signIn: Boolean) {
        val auth = component.authApiClientProvider.get()
        auth.sendVerificationCode(PostVerificationCode("TW", "device", phone)).successOrThrow()
        auth.verifyCode(PostVerificationCode("TW", "device", phone, server.lastSmsCode(phone))).successOrThrow()
        val request = PostRegister("TW", phone, "secret", "", "", "device", "", "")
        if (signIn) component.registerUseCaseProvider.get()(request).first().successOrThrow()
        else auth.register(request).successOrThrow()
    }

    @Test
    fun headerSearchFindsTheSentMessageThatMatches() = runBlocking {
        val component = (RuntimeEnvironment.getApplication() as App).generatedComponent() as AppComponent
        register(component, "0933000101", signIn = false)
        // The peer registers first without signing in, so the session ends up holding the second
        // user.
        register(component, "0933000102", signIn = true)
        idleMainUntil { component.localCacheRepositoryProvider.get().userSession?.phone == "0933000102" }
        // as in ConversationScreenTest: the user attached to the session, a direct group stored with its members
        component.sessionRepositoryProvider.get().attachUserWithSession(server.userId("0933000102")!!)
        component.addContactUseCaseProvider.get()(server.userId("0933000101")!!).first().successOrThrow()
        // successOrThrow returns the created group. Its id is used for syncing, for sending and
        // for the fragment's arguments.
        val groupId = component.addDirectGroupUseCaseProvider.get()(AddDirectGroupUseCase.Parameters(server.userId("0933000101")!!)).first().successOrThrow().id
        component.syncGroupsUseCaseProvider.get()(SyncGroupsUseCase.Parameters(null, null)).first()
        for (phone in listOf("0933000101", "0933000102")) {
            component.syncGroupMemberUseCaseProvider.get()(SyncGroupMemberUseCase.Parameters(groupId, server.userId(phone)!!)).first()
        }
        // toList collects each send's whole flow, so one send ends before the next starts. Only
        // the first result, Sending, is read, and its primaryId is the local row id. Looking up
        // that row gives the stored message and its messageId.
        val sent = listOf("lunch at noon?", "see you there").map { text ->
            val results = component.sendMessageUseCaseProvider.get()(SendMessageUseCase.Parameters.Text(groupId, text, null)).toList()
            val primaryId = ((results.first() as Result2.Success).data as SendMessageUseCase.Result.Sending).primaryId
            component.pelbeBexDatabaseProvider.get().messageDao.findMessageByRowId(primaryId)!!
        }

        val activity = Robolectric.buildActivity(EntranceActivity::class.java, EntranceActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        val conversation = ConversationFragment().apply {
            arguments = ConversationFragment.createArguments(ConversationFragment.RequiredBundle(groupId))
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, conversation).commitNow()
        // The search opens inside the conversation, so it is looked for in childFragmentManager
        // and awaited until its view exists.
        conversation.binding.conversationSearch.performClick()
        idleMainUntil { conversation.childFragmentManager.fragments.any { it is ConversationSearchFragment && it.view != null } }
        val search = conversation.childFragmentManager.fragments.filterIsInstance<ConversationSearchFragment>().single()
        val results = search.binding.recyclerView.adapter as SearchResultAdapter

        // noon matches only the first text, so exactly one Item is expected, carrying that
        // message's id and the group id.
        search.binding.searchBar.queryString = "noon"
        idleMainUntil { results.currentList.any { it is SearchItem.Item } }
        val found = results.currentList.filterIsInstance<SearchItem.Item>().single()
        assertEquals(sent[0].messageId to groupId, found.messageId to found.groupId)
        assertEquals("lunch at noon?", found.searchedMessage)

        // a query nothing matches shows the empty layout instead of the list
        search.binding.searchBar.queryString = "tomorrow"
        // The empty layout is awaited first, and once it is shown the list must be hidden.
        idleMainUntil { search.binding.includedLayout.root.isVisible }
        assertFalse(search.binding.recyclerView.isVisible)
    }
}
