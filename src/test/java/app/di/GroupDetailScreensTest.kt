/*
 * Robolectric tests that run the real app against a stub chat server, started once for the whole
 * class and shared by every test. Each test first seeds accounts, contacts, groups or messages,
 * either straight into the server's state or through the app's own use cases. It then launches the
 * main activity and taps through the screens, waiting on each step's visible outcome. Results are
 * checked in two places: in the views, and in the server's records, which are read under a lock on
 * the server's state. Each test uses its own phone numbers, so one test's users and groups never
 * match another test's rows.
 */
package app.di

import android.view.View
import app.bratatro.android.App
import app.ixretro.presentation.R
import app.ixretro.presentation.ui.main.MainActivity
import app.ixretro.presentation.ui.main.chat.ChatPageFragment
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.direct.ChatDetailSettingFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupDetailEmbeddedSettingFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupDetailFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupSettingFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.report.ReportFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.setting.FriendSettingFragment
import app.ixretro.presentation.ui.main.chat.conversation.item.MessageItem
import app.ixretro.presentation.ui.main.friend.BuddyListFragment
import app.ixretro.presentation.ui.main.friend.detail.GroupMemberPageFragment
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase
import app.pelbebex.core.domain.conversation.SendMessageUseCase
import app.result.successOrThrow
import app.testing.startChatServer
import app.testing.stopWithEndpoints
import app.ui.res.ViewIds
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.ChatServer
import stubs.server.GroupRec
import stubs.server.MEMBER
import stubs.server.MemberRec
import stubs.server.OWNER
import stubs.server.post

/**
 * From the launcher through the details screens: a direct chat's and a
 * friend's settings, the report screen, a group's settings opened from its chat and from the
 * contacts tab; cleared history leaves the chat, and leaving a group returns to the tab's list
 * with nothing of the group to go back to.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w360dp-h640dp")
class GroupDetailScreensTest {
    companion object {
        /**
         * Reading this before startServer has run throws, since it is lateinit.
         */
        private lateinit var server: ChatServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Runs once, before any test, so every helper below may use the server.
            server = startChatServer()
        }

        /**
         * Runs after the last test and stops the server with its endpoints.
         */
        @AfterClass
        @JvmStatic
        fun stopServer() = server.stopWithEndpoints()
    }

    /**
     * Runs the block while holding the monitor of server.state, so a read or edit by the test
     * can't interleave with other code that locks the same object; it returns whatever the block
     * returns.
     */
    private fun <T> onServer(read: () -> T): T = synchronized(server.state) { read() }

    /**
     * Both use cases return flows, so runBlocking waits here; first() takes the first emission,
     * and successOrThrow fails the test if adding the contact failed. The sync that follows makes
     * the app's contact list include the new user before any screen is opened.
     */
    private fun addContact(userId: String) = runBlocking {
        appComponent.addContactUseCaseProvider.get()(userId).first().successOrThrow()
        appComponent.syncContactsUseCaseProvider.get()(Unit).first()
    }

    /** A group "team" that [owner] made on the server with [me] in it, posting [text]. */
    private fun serverGroup(owner: String, me: String, text: String): GroupRec = onServer {
        // Both members share the group's createAt as their join time. The group reaches the app
        // only through the server, and its chat row reads "team(2)", the name followed by the
        // member count.
        GroupRec(server.state.id("g"), 2, "team", owner, server.state.now()).also { g ->
            g.members[owner] = MemberRec(owner, OWNER, g.createAt)
            g.members[me] = MemberRec(me, MEMBER, g.createAt)
            server.state.groups[g.id] = g
            // Gives the chat a message that the tests wait for before they act on the chat.
            server.post(g, "text", owner, text = text)
        }
    }

    /** Chooses the radio button [reason] on the report screen shown and submits it; waits until the screen is left. */
    private fun report(main: MainActivity, reason: Int) {
        // Waits until the report screen is the one shown before using its bindings.
        val report = main.awaitScreen<ReportFragment>()
        // [reason] is the view id of a radio button inside rgReason, so it is looked up there and
        // clicked to select it.
        report.binding.rgReason.findViewById<View>(reason).performClick()
        report.binding.btnAgree.performClick()
        // Submitting closes the screen; the message names the failure if the screen stays.
        assertTrue("the report screen stayed", awaitMain { main.screen !is ReportFragment })
    }

    @Test
    fun directChatDetailsShowTheNoteMuteBlockAndReport() {
        // Only me is signed up, so it is me's records (memo, blocks, reports) that the app's
        // actions change.
        val friend = server.registerUser("0966001001")
        val me = server.signUp("0966001000")
        // The memo is written on the server under me's user and keyed by the friend, and the
        // details screen must show it as the note.
        onServer { server.state.users.getValue(me).memos[friend] = "met at the gym" }
        addContact(friend)
        // Creates the direct chat through the app and sends one message so it appears in the chat
        // list; toList collects the send flow to its end, so the message is sent before the
        // activity launches.
        val groupId = runBlocking {
            appComponent.addDirectGroupUseCaseProvider.get()(AddDirectGroupUseCase.Parameters(friend)).first().successOrThrow().id.also {
                appComponent.sendMessageUseCaseProvider.get()(SendMessageUseCase.Parameters.Text(it, "hi there", null)).toList()
            }
        }
        val main = launchMain()
        // The direct chat's row is labelled with the friend's phone number.
        tap(main.openChat("0966001001").binding.conversationDetail) { main.screen is ChatDetailSettingFragment }

        val details = main.awaitScreen<ChatDetailSettingFragment>()
        assertTrue(awaitMain { details.binding.tvNoteContent.text.toString() == "met at the gym" })
        details.binding.swNotify.performClick()
        // Muting is checked on the server rather than in the view: me's membership in this chat
        // must reach a notify value of 2.
        assertTrue(awaitMain { onServer { server.state.groups.getValue(groupId).members.getValue(me).notify } == 2 })

        // Blocking first asks for confirmation, so the wait is for the alert to appear.
        tap(details.binding.swBlock) { shownAlert() != null }
        confirmAlert()
        // Both the server's block list and the switch must reflect the block before the test goes
        // on.
        assertTrue(awaitMain { onServer { friend in server.state.users.getValue(me).blocks } && details.binding.swBlock.isChecked })

        tap(details.binding.clReport) { main.screen is ReportFragment }
        report(main, R.id.rbReasonThree)
        // Choosing rbReasonThree records the pair (friend, 3) in me's reports, and that pair is
        // the only entry.
        assertEquals(listOf(friend to 3), onServer { server.state.users.getValue(me).reports.toList() })
        // After the report screen closes, the details screen is shown again.
        main.awaitScreen<ChatDetailSettingFragment>()
    }

    @Test
    fun aGroupIsMutedReportedClearedAndLeftFromItsChat() {
        val owner = server.registerUser("0966001101")
        val me = server.signUp("0966001100")
        // With one owner and me, the chat is titled "team(2)".
        val group = serverGroup(owner, me, "welcome")
        val main = launchMain()
        val conversation = main.openChat("team(2)")
        // Waits until the seeded message is listed before the details are opened.
        awaitRow({ conversation.binding.conversationList }, "welcome")
        tap(conversation.binding.conversationDetail) { main.screen is GroupDetailEmbeddedSettingFragment }

        val settings = main.awaitScreen<GroupDetailEmbeddedSettingFragment>()
        // isShown stays false until the switch and its parents are laid out and visible, so the
        // click waits for it.
        assertTrue(awaitMain { settings.binding.swNotify.isShown })
        settings.binding.swNotify.performClick()
        // The server's notify value for me in this group must reach 2; the switch is checked
        // afterwards.
        assertTrue(awaitMain { onServer { group.members.getValue(me).notify } == 2 })
        assertTrue(awaitMain { settings.binding.swNotify.isChecked })

        tap(settings.binding.tvReport) { main.screen is ReportFragment }
        report(main, R.id.rbReasonOther)
        // Reporting the group with rbReasonOther records (me, 9) in the group's own reports.
        assertEquals(listOf(me to 9), onServer { group.reports.toList() })

        // clearing the history empties the chat
        tap(main.awaitScreen<GroupDetailEmbeddedSettingFragment>().binding.tvDeleteHistory) { shownAlert() != null }
        // Once the clear is confirmed, the conversation screen is shown again.
        confirmAlert()
        val cleared = main.awaitScreen<ConversationFragment>()
        // The message's id is taken from the server, so the check matches by id rather than by
        // text.
        val welcome = onServer { group.messages.single { it.text == "welcome" }.id }
        // The paged adapter's snapshot must hold no MessageItem with that id.
        assertTrue(awaitMain { cleared.messageAdapter.snapshot().items.none { it is MessageItem && it.messageId == welcome } })

        // leaving returns to the chat list, nothing of the group left to go back to
        tap(cleared.binding.conversationDetail) { main.screen is GroupDetailEmbeddedSettingFragment }
        tap(main.awaitScreen<GroupDetailEmbeddedSettingFragment>().binding.tvDeleteAndLeave) { shownAlert() != null }
        // Confirming the alert is what removes me from the group.
        confirmAlert()
        assertTrue(awaitMain { onServer { me !in group.members } })
        val chats = main.awaitScreen<ChatPageFragment>()
        // tabBackStack of 0 leaves no screen of the group to return to, and an item count of 0
        // leaves the chat list empty; the message prints the back stack when this fails.
        assertTrue("back stack ${main.tabBackStack}", awaitMain { main.tabBackStack == 0 && chats.binding.rvChatList.adapter?.itemCount == 0 })
    }

    @Test
    fun aServerGroupListedInTheContactsTabIsLeftFromItsSettings() {
        val owner = server.registerUser("0966001201")
        val me = server.signUp("0966001200")
        val group = serverGroup(owner, me, "hello")
        val main = launchMain()
        // The chat page must be up before the tab item is clicked; the item with id trashBinMenu
        // opens the contacts list.
        main.awaitScreen<ChatPageFragment>()
        main.findViewById<View>(ViewIds.trashBinMenu).performClick()
        val contacts = main.awaitScreen<BuddyListFragment>()
        // Here the group is a row of rvTopContents labelled like its chat, and tapping it opens
        // the group's detail screen.
        tap(awaitRow({ contacts.binding.rvTopContents }, "team(2)")) { main.screen is GroupDetailFragment }

        val detail = main.awaitScreen<GroupDetailFragment>()
        // The detail screen shows the bare name, without the member count.
        assertTrue(awaitMain { detail.binding.clGroupDetail.tvName.text.toString() == "team" })
        // The end icon in the profile footer is what leads to the group's settings.
        tap(detail.binding.profileFooter.ivEndIcon) { main.screen is GroupSettingFragment }
        tap(main.awaitScreen<GroupSettingFragment>().binding.tvDeleteAndLeave) { shownAlert() != null }
        confirmAlert()
        assertTrue(awaitMain { onServer { me !in group.members } })

        val list = main.awaitScreen<BuddyListFragment>()
        // Both labels are checked, so the row must be gone whether or not the count dropped to 1
        // after leaving.
        assertTrue("back stack ${main.tabBackStack}", awaitMain { main.tabBackStack == 0 && list.binding.rvTopContents.run { row("team(2)") == null && row("team(1)") == null } })
    }

    @Test
    fun friendSettingsBlockTheFriendAndOpenTheReport() {
        val friend = server.registerUser("0966001301")
        val me = server.signUp("0966001300")
        addContact(friend)
        val main = launchMain()
        main.awaitScreen<ChatPageFragment>()
        main.findViewById<View>(ViewIds.trashBinMenu).performClick()
        val contacts = main.awaitScreen<BuddyListFragment>()
        // With no nickname, the contact's row is labelled with its phone number.
        tap(awaitRow({ contacts.binding.rvTopContents }, "0966001301")) { main.screen is GroupMemberPageFragment }
        // The settings icon on the member page opens the friend's settings.
        tap(main.awaitScreen<GroupMemberPageFragment>().binding.ivSetting) { main.screen is FriendSettingFragment }

        val settings = main.awaitScreen<FriendSettingFragment>()
        tap(settings.binding.swBlock) { shownAlert() != null }
        confirmAlert()
        // The block must show both on the server and in the switch.
        assertTrue(awaitMain { onServer { friend in server.state.users.getValue(me).blocks } && settings.binding.swBlock.isChecked })

        tap(settings.binding.clReport) { main.screen is ReportFragment }
        // The report is not submitted here. The check covers only the screen's arguments: the
        // value stored under "key.bundle" must equal RequiredBundle(null, friend), compared with
        // equals.
        assertEquals(ReportFragment.Companion.RequiredBundle(null, friend), main.awaitScreen<ReportFragment>().requireArguments().get("key.bundle"))
    }
}
