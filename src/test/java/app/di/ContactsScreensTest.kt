/*
 * Drives the contacts flows from launch through real views, against a ChatServer started once for
 * the whole class. Each test first seeds users on the server and signs one in. Some tests then
 * make the other users contacts through the app's own use cases before launching the main screen.
 * Screens are reached with awaitScreen, and taps are chained with tap, whose condition names what
 * the click must bring about. Every test reads its outcome from server.state while holding the
 * lock on that state. Because the server outlives each test, every test uses its own phone
 * numbers.
 */
package app.di

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.core.view.isVisible
import app.bratatro.android.App
import app.ixretro.presentation.ui.main.MainActivity
import app.ixretro.presentation.ui.main.chat.ChatPageFragment
import app.ixretro.presentation.ui.main.chat.add.direct.AddDirectGroupFragment
import app.ixretro.presentation.ui.main.chat.add.friend.AddFriendFragment
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupDetailFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.setting.MemberSettingFragment
import app.ixretro.presentation.ui.main.friend.BuddyListFragment
import app.ixretro.presentation.ui.main.friend.detail.GroupMemberPageFragment
import app.ixretro.presentation.ui.main.friend.detail.add.AddContactFragment
import app.pelbebex.core.domain.chat.SyncGroupsUseCase
import app.pelbebex.core.domain.group.AddGroupUseCase
import app.result.successOrThrow
import app.testing.startChatServer
import app.testing.stopWithEndpoints
import app.ui.res.AppStrings
import app.ui.res.ViewIds
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.ChatServer

/**
 * Contacts from the launcher through the real views: a direct chat from the
 * friend index, a user found by phone and added with a remark, the contacts tab's groups and friends,
 * a friend's remark and note.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App::class, qualifiers = "w360dp-h640dp")
class ContactsScreensTest {
    /**
     * The server is started before the first test and stopped with its endpoints after the last
     * one, so users and groups from earlier tests stay on it.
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

    /** Registers [phone] named [nickname] on the server; returns its id. */
    private fun user(phone: String, nickname: String) = server.registerUser(phone).also {
        // registerUser returns the new id, and the nickname is written straight onto that server
        // record under the state lock. This nickname is what the screens later show as the user's
        // name; for example, tvName reads it after a phone search.
        synchronized(server.state) { server.state.users.getValue(it).nickname = nickname }
    }

    /**
     * Adds each id as a contact through the app's add-contact use case, and successOrThrow stops
     * at the first failure. Contacts are then synced once, so the local store holds all of them
     * before any screen opens. Every test here calls this after signUp, so the contacts belong to
     * that user.
     */
    private fun addContacts(vararg userIds: String) = runBlocking {
        userIds.forEach { appComponent.addContactUseCaseProvider.get()(it).first().successOrThrow() }
        appComponent.syncContactsUseCaseProvider.get()(Unit).first()
    }

    /** The server's record of the user [id]. */
    private fun record(id: String) = synchronized(server.state) { server.state.users.getValue(id) }

    /** Launches the app and selects the contacts tab. */
    private fun contactsTab(): MainActivity = launchMain().apply {
        // The tab is chosen only after the chat page, the launch's first screen, is shown.
        // Clicking ViewIds.trashBinMenu is what switches to the contacts tab here.
        awaitScreen<ChatPageFragment>()
        findViewById<View>(ViewIds.trashBinMenu).performClick()
    }

    @Test
    fun aFriendPickedFromTheIndexOpensTheirDirectChat() {
        // The friend is registered before signUp, so the session belongs to the second user, and
        // addContacts acts for that user.
        val friend = user("0967000101", "Bella")
        val me = server.signUp("0967000100")
        addContacts(friend)
        val main = launchMain()
        // Item 2 of the plus menu is picked, with the screen class it must land on.
        main.pickFromPlusMenu(2, AddDirectGroupFragment::class.java)
        val index = main.awaitScreen<AddDirectGroupFragment>()
        // The list is passed as a lambda, so it is read again on each attempt while the named row
        // is awaited.
        val row = awaitRow({ index.binding.rvContactFriends }, "Bella")

        tap(row) { main.screen is ConversationFragment }
        val chat = main.awaitScreen<ConversationFragment>()
        // The opened chat's group id is read from the RequiredBundle the fragment was opened with.
        val groupId = (chat.requireArguments().get("arg.require.bundle") as ConversationFragment.RequiredBundle).groupId
        synchronized(server.state) {
            val group = server.state.groups.getValue(groupId)
            // The test expects type 1 for this chat, and the member set must be exactly the two
            // users; one extra member fails it.
            assertEquals(1, group.type)
            assertEquals(setOf(me, friend), group.members.keys)
        }
    }

    /**
     * Finds a user by their full phone number, opens their page and adds them with a changed
     * remark. It then checks the server's contacts and remark, and the page shown after returning.
     */
    @Test
    fun aUserFoundByPhoneIsAddedWithARemark() {
        val found = user("0967000201", "Carl")
        val me = server.signUp("0967000200")
        val main = contactsTab()
        tap(main.awaitScreen<BuddyListFragment>().binding.ivAddUser) { main.screen is AddFriendFragment }
        val search = main.awaitScreen<AddFriendFragment>()
        search.binding.searchBar.queryString = "0967000201"
        tap(search.binding.btnSearch) { main.screen is GroupMemberPageFragment }

        val page = main.awaitScreen<GroupMemberPageFragment>()
        // The page fills in asynchronously, so the name is awaited. Before the add, the button
        // carries addContactLabel.
        assertTrue(awaitMain { page.binding.tvName.text.toString() == "Carl" })
        assertEquals(main.getString(AppStrings.addContactLabel), page.binding.tvButton.text.toString())
        tap(page.binding.clButton) { main.screen is AddContactFragment }
        val add = main.awaitScreen<AddContactFragment>()
        // The remark field starts with the user's nickname and is replaced before saving.
        assertTrue(awaitMain { add.binding.etNickname.text.toString() == "Carl" })
        add.binding.etNickname.setText("Carl from work")
        tap(add.binding.btnAdd) { main.screen is GroupMemberPageFragment }

        // The add leads back to the member page. The server must now list the user among my
        // contacts and hold the remark under their id in nicknames.
        synchronized(server.state) {
            assertTrue(found in record(me).contacts)
            assertEquals("Carl from work", record(me).nicknames[found])
        }
        val back = main.awaitScreen<GroupMemberPageFragment>()
        assertTrue(awaitMain { back.binding.tvName.text.toString() == "Carl from work" })
        // After the add, the button's label changes from addContactLabel to relationActionLabel.
        assertEquals(main.getString(AppStrings.relationActionLabel), back.binding.tvButton.text.toString())
    }

    /**
     * Two contacts and a group with one of them are set up through use cases. The contacts tab
     * must then list the group and both friends, filter by search, fold each section by its
     * header, and open the group.
     */
    @Test
    fun theContactsTabListsTheGroupsAndTheFriendsAndOpensThem() {
        val friend = user("0967000301", "Dora")
        val other = user("0967000302", "Eli")
        server.signUp("0967000300")
        addContacts(friend, other)
        runBlocking {
            // AddGroupUseCase returns the new group id, and syncing just that group stores it
            // locally. The 2 in the row label Hikers(2) is the creator plus the one invited
            // friend.
            val groupId = appComponent.addGroupUseCaseProvider.get()(AddGroupUseCase.Parameters("Hikers", null, userIds = listOf(friend))).first().successOrThrow()
            appComponent.syncGroupsUseCaseProvider.get()(SyncGroupsUseCase.Parameters(groupId, null)).first()
        }
        val main = contactsTab()
        val contacts = main.awaitScreen<BuddyListFragment>()
        val list = { contacts.binding.rvTopContents }
        // the groups section, its row with the member count, then the friends under their initials
        awaitRow(list, "Hikers(2)")
        awaitRow(list, "Dora")
        awaitRow(list, "Eli")
        // drawn, as on screen, with its section header pinned at the top
        val draw = { list().draw(Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888))) }
        draw()

        // the search shows the matching friend only, its own header pinned
        contacts.binding.searchBar.queryString = "Do"
        // Do matches one friend's name and not the other. Both conditions are awaited together
        // because the list updates after the query changes.
        assertTrue(awaitMain { list().row("Dora") != null && list().row("Eli") == null })
        draw()
        contacts.binding.searchBar.queryString = ""
        // Clearing the query must bring back the Groups header before the folding checks, which
        // need both sections.
        awaitRow(list, "Groups")

        // each header folds its own section
        tap(awaitRow(list, "Friends")) { list().row("Dora")?.isShown == false }
        // Folding Friends must leave the group row shown.
        assertTrue(list().row("Hikers(2)")!!.isShown)
        tap(awaitRow(list, "Groups")) { list().row("Hikers(2)")?.isShown == false }
        // A second tap on the same header unfolds it again, so the group row is visible for the
        // final tap.
        tap(awaitRow(list, "Groups")) { list().row("Hikers(2)")?.isShown == true }

        tap(list().row("Hikers(2)")!!) { main.screen is GroupDetailFragment }
        main.awaitScreen<GroupDetailFragment>()
    }

    /**
     * Opens the friend from the contacts list and sets a remark and a note on the member settings
     * screen. It then saves from the toolbar and checks the page, and the server's nicknames and
     * memos for that friend.
     */
    @Test
    fun aRemarkAndANoteSetOnAFriendsPageShowThereAndOnTheServer() {
        val friend = user("0967000401", "Finn")
        val me = server.signUp("0967000400")
        addContacts(friend)
        val main = contactsTab()
        val contacts = main.awaitScreen<BuddyListFragment>()
        tap(awaitRow({ contacts.binding.rvTopContents }, "Finn")) { main.screen is GroupMemberPageFragment }
        val page = main.awaitScreen<GroupMemberPageFragment>()
        tap(page.binding.clNote) { main.screen is MemberSettingFragment }

        val settings = main.awaitScreen<MemberSettingFragment>()
        settings.binding.etNickname.setText("Finny")
        settings.binding.secondInput.setText("met at the crag")
        // The save action is enabled only some time after the edits, so it is awaited before the
        // tap.
        assertTrue(awaitMain { settings.binding.layoutToolBar.tvEndText.isEnabled })
        tap(settings.binding.layoutToolBar.tvEndText) { main.screen is GroupMemberPageFragment }

        val back = main.awaitScreen<GroupMemberPageFragment>()
        assertTrue(awaitMain { back.binding.tvName.text.toString() == "Finny" && back.binding.tvNoteContent.text.toString() == "met at the crag" })
        // The note block is visible now that a note is set.
        assertTrue(back.binding.groupNote.isVisible)
        synchronized(server.state) {
            assertEquals("Finny", record(me).nicknames[friend])
            assertEquals("met at the crag", record(me).memos[friend])
        }
    }
}
