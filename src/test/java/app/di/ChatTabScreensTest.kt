/*
 * Drives the chat tab of the real App on a fixed 360 by 640 dp screen against a local ChatServer.
 * Users, contacts and groups are set up through the server and the app's use cases. Each test then
 * works only through screens: it picks entries, taps rows and buttons, and waits for the expected
 * fragment. Results are checked either on screen or in server.state, which is read under its lock
 * because the server changes it from other threads.
 */
package app.di

import androidx.core.view.isVisible
import app.bratatro.android.App
import app.chat.list.SearchResultItem
import app.ixretro.chat.detail.group.UserRoleOptionsAdapter
import app.ixretro.presentation.ui.main.chat.ChatPageFragment
import app.ixretro.presentation.ui.main.chat.add.direct.AddDirectGroupFragment
import app.ixretro.presentation.ui.main.chat.add.friend.AddFriendFragment
import app.ixretro.presentation.ui.main.chat.add.group.GroupCreationAddMembersFragment
import app.ixretro.presentation.ui.main.chat.add.group.GroupCreationProfileSettingFragment
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupDetailEmbeddedSettingFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile.GroupFunctionSettingsFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile.GroupNameSettingFragment
import app.ixretro.presentation.ui.main.chat.search.ChatFriendAndGroupCheckMoreFragment
import app.ixretro.presentation.ui.main.chat.search.ChatHistoryCheckMoreFragment
import app.pelbebex.core.data.chat.Role
import app.pelbebex.core.domain.chat.SyncGroupsUseCase
import app.pelbebex.core.domain.conversation.SendMessageUseCase
import app.pelbebex.core.domain.group.AddGroupUseCase
import app.result.successOrThrow
import app.testing.startChatServer
import app.testing.stopWithEndpoints
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.ChatServer

/**
 * The chat tab from the launcher: the "+" menu's
 * entries, search's "more", a group created there opens and is renamed from its settings; a chat row
 * opens on a tap anywhere, and a swipe uncovers its Mute and Delete.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w360dp-h640dp")
class ChatTabScreensTest {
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
     * Each id becomes a contact, then one sync brings the contacts into the app's local data
     * before any screen shows.
     */
    private fun addContacts(vararg userIds: String) = runBlocking {
        userIds.forEach { appComponent.addContactUseCaseProvider.get()(it).first().successOrThrow() }
        appComponent.syncContactsUseCaseProvider.get()(Unit).first()
    }

    @Test
    fun plusMenuEntriesOpenAddFriendNewGroupAndTheFriendIndex() {
        server.signUp("0966000100")
        val main = launchMain()

        // add friend: an unknown phone shows the empty view
        main.pickFromPlusMenu(0, AddFriendFragment::class.java)
        val addFriend = main.awaitScreen<AddFriendFragment>()
        addFriend.binding.searchBar.queryString = "0966999999"
        // Tapping search with a phone no one has must end with the empty view visible.
        tap(addFriend.binding.btnSearch) { addFriend.binding.tvSearchEmpty.isVisible }
        // Back returns to the chat tab so the next menu pick starts from there.
        main.onBackPressedDispatcher.onBackPressed()

        main.pickFromPlusMenu(1, GroupCreationAddMembersFragment::class.java)
        main.onBackPressedDispatcher.onBackPressed()

        main.pickFromPlusMenu(2, AddDirectGroupFragment::class.java)
    }

    @Test
    fun searchMoreOpensTheFriendsAndTheChatHistoryLists() {
        val friends = (1..4).map { server.registerUser("096600020$it") }
        server.signUp("0966000200")
        addContacts(*friends.toTypedArray())
        runBlocking {
            // The group is created on the server, then it and its members are synced so it exists
            // locally before messages are sent.
            val groupId = appComponent.addGroupUseCaseProvider.get()(AddGroupUseCase.Parameters("lunch", null, userIds = friends.take(1))).first().successOrThrow()
            appComponent.syncGroupsUseCaseProvider.get()(SyncGroupsUseCase.Parameters(groupId, null)).first()
            appComponent.syncGroupMembersUseCaseProvider.get()(groupId).first()
            // Both texts contain "noon", so the "noon" search finds more than one history hit.
            for (text in listOf("lunch at noon?", "noon works")) {
                // toList drains each send flow, so the message is fully sent before the next one.
                appComponent.sendMessageUseCaseProvider.get()(SendMessageUseCase.Parameters.Text(groupId, text, null)).toList()
            }
        }
        val main = launchMain()
        val chats = main.awaitScreen<ChatPageFragment>()

        // Types the query into the current chat page, waits for the matching "more" item, taps its
        // row and waits for the expected screen.
        fun openMore(query: String, more: (SearchResultItem) -> Boolean, screen: Class<*>) {
            main.awaitScreen<ChatPageFragment>().binding.searchBar.queryString = query
            val results = chats.chatPageSearchAdapter
            // Both conditions are needed: the row index is only valid once rvChatList is showing
            // the search adapter, not the chat list.
            assertTrue("no \"more\" for $query", awaitMain { results.currentList.any(more) && chats.binding.rvChatList.adapter === results })
            chats.binding.rvChatList.tapRow(results.currentList.indexOfFirst(more)) { screen.isInstance(main.screen) }
        }
        openMore("096600020", { it is SearchResultItem.FriendFooter }, ChatFriendAndGroupCheckMoreFragment::class.java)
        main.awaitScreen<ChatFriendAndGroupCheckMoreFragment>()
        main.onBackPressedDispatcher.onBackPressed()

        openMore("noon", { it is SearchResultItem.ChatHistorySearchMultiple }, ChatHistoryCheckMoreFragment::class.java)
        main.awaitScreen<ChatHistoryCheckMoreFragment>()
    }

    @Test
    fun aNewGroupOpensAndIsRenamedFromItsEmbeddedSettings() {
        val friend = server.registerUser("0966000301")
        server.signUp("0966000300")
        addContacts(friend)
        val main = launchMain()

        main.pickFromPlusMenu(1, GroupCreationAddMembersFragment::class.java)
        val members = main.awaitScreen<GroupCreationAddMembersFragment>()
        // Picking the friend is what enables Next.
        tap(awaitRow({ members.binding.clCandidateUsers.rvCandidateUsers }, "0966000301")) { members.binding.btnNext.isEnabled }
        // the creator is listed as already added, not to be picked
        assertFalse(awaitRow({ members.binding.clCandidateUsers.rvCandidateUsers }, "0966000300").isEnabled)
        // Next leads to naming the group; Build stays disabled until a name is entered.
        tap(members.binding.btnNext) { main.screen is GroupCreationProfileSettingFragment }
        val profile = main.awaitScreen<GroupCreationProfileSettingFragment>()
        profile.binding.clGroupNameLayout.inputString = "climbers"
        assertTrue(awaitMain { profile.binding.btnBuild.isEnabled })
        profile.binding.btnBuild.performClick()

        // the new group opens
        val conversation = main.awaitScreen<ConversationFragment>()
        // single fails unless exactly one server group carries the new name.
        val group = synchronized(server.state) { server.state.groups.values.single { it.displayName == "climbers" } }
        // The opened conversation must be the group just created, read from the fragment's
        // required-bundle argument.
        assertEquals(group.id, (conversation.requireArguments().get("arg.require.bundle") as ConversationFragment.RequiredBundle).groupId)

        // its details hold the settings; changing the group's info shows its name, which renames it
        tap(conversation.binding.conversationDetail) { main.screen is GroupDetailEmbeddedSettingFragment }
        val details = main.awaitScreen<GroupDetailEmbeddedSettingFragment>()
        val options = details.binding.rvUserRoleOptions
        // The settings list fills asynchronously, so the test waits for the change-group-info
        // option before tapping its row.
        assertTrue(awaitMain { (options.adapter as UserRoleOptionsAdapter).currentList.any { it.permission == Role.Permission.ChangeGroupInfoPermission } })
        options.tapRow((options.adapter as UserRoleOptionsAdapter).currentList.indexOfFirst { it.permission == Role.Permission.ChangeGroupInfoPermission }) {
            main.screen is GroupFunctionSettingsFragment
        }
        val functions = main.awaitScreen<GroupFunctionSettingsFragment>()
        assertTrue(awaitMain { functions.binding.titleText.text.toString() == "climbers" })
        tap(functions.binding.titleText) { main.screen is GroupNameSettingFragment }
        val rename = main.awaitScreen<GroupNameSettingFragment>()
        rename.binding.textInputBox.inputString = "hikers"
        assertTrue(awaitMain { rename.binding.btnFinish.isEnabled })
        rename.binding.btnFinish.performClick()
        // group is the server's own record, changed in place, so its name is re-read under the
        // lock until the rename lands.
        assertTrue(awaitMain { synchronized(server.state) { group.displayName } == "hikers" })
        main.awaitScreen<GroupFunctionSettingsFragment>()
    }

    @Test
    fun aTapOnAClosedChatRowOpensTheChatAndASwipeUncoversMuteAndDelete() {
        val bob = server.registerUser("0966000401")
        val me = server.signUp("0966000400")
        addContacts(bob)
        val groupId = runBlocking { appComponent.addGroupUseCaseProvider.get()(AddGroupUseCase.Parameters("lunch", null, userIds = listOf(bob))).first().successOrThrow() }
        // This user's membership record in the group, whose notify and clearedAt fields later show
        // mute and delete.
        val mine = synchronized(server.state) { server.state.groups.getValue(groupId).members.getValue(me) }
        val main = launchMain()
        // A lambda, because going back and forth gives a fresh ChatPageFragment and list each
        // time.
        val chats = { main.awaitScreen<ChatPageFragment>().binding.rvChatList }

        // a tap at the right end, over the hidden Mute, opens the chat and mutes nothing
        main.touch(awaitRow(chats, "lunch(2)"), 0.95f, 0.95f)
        main.awaitScreen<ConversationFragment>()
        // notify still 1 shows the tap opened the chat and did not mute it.
        assertEquals(1, synchronized(server.state) { mine.notify })
        main.onBackPressedDispatcher.onBackPressed()

        // swiped open, a tap on the uncovered Mute mutes the chat
        main.touch(awaitRow(chats, "lunch(2)"), 0.8f, 0.7f, 0.6f, 0.5f, 0.4f, 0.3f, 0.2f)
        main.touch(awaitRow(chats, "lunch(2)"), 0.9f, 0.9f)
        // notify moving from 1 to 2 is the server recording the mute.
        assertTrue(awaitMain { synchronized(server.state) { mine.notify } == 2 })
        // and on the uncovered Delete, confirmed, clears it
        main.touch(awaitRow(chats, "lunch(2)"), 0.8f, 0.7f, 0.6f, 0.5f, 0.4f, 0.3f, 0.2f)
        // Delete sits left of Mute, so this tap lands at 0.7 instead of 0.9.
        main.touch(awaitRow(chats, "lunch(2)"), 0.7f, 0.7f)
        confirmAlert()
        // clearedAt leaving -1 is the server recording that the chat was cleared.
        assertTrue(awaitMain { synchronized(server.state) { mine.clearedAt } != -1L })
    }
}
