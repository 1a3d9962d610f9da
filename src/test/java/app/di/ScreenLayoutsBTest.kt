/*
 * Hosts each group, contacts and personal screen fragment on top of a fresh entrance activity and
 * checks the views from its binding. assertPlaced waits until every given view is shown, sized and
 * labelled, then asserts that each lies inside the window and that no two overlap. assertRows
 * waits until a list has enough rows and checks that each of those rows lies inside the list. Each
 * test first seeds the shared chat server and runs the app's sync and fetch use cases, so the
 * screens have groups, contacts, admins, wallet credits or blocks to show. The class has its own
 * server, started once and stopped after the last test.
 */
package app.di

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.descendants
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.bratatro.android.App
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.main.chat.conversation.detail.direct.ChatDetailSettingFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupDetailFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupSettingFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminEditorFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile.GroupFunctionSettingsFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.report.ReportFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.setting.FriendSettingFragment
import app.ixretro.presentation.ui.main.friend.BuddyListFragment
import app.ixretro.presentation.ui.main.friend.detail.GroupMemberPageFragment
import app.ixretro.presentation.ui.main.personal.PersonalFragment
import app.ixretro.presentation.ui.main.personal.about.AboutFragment
import app.ixretro.presentation.ui.main.personal.accountsafe.AccountSafeFragment
import app.ixretro.presentation.ui.main.personal.blacklist.BlacklistFragment
import app.ixretro.presentation.ui.main.personal.notify.NotifyFragment
import app.ixretro.presentation.ui.main.personal.point.PointRecordFragment
import app.ixretro.presentation.ui.main.personal.profile.ProfileFragment
import app.ixretro.presentation.ui.main.personal.profile.scan.VerifyScanToLoginFragment
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase
import app.pelbebex.core.domain.chat.SyncGroupsUseCase
import app.pelbebex.core.domain.group.AddGroupUseCase
import app.result.successOrThrow
import app.testing.idleMainUntil
import app.testing.startChatServer
import app.testing.stopWithEndpoints
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.ADMIN
import stubs.server.ChatServer

/**
 * The group, contacts and personal screens: on a 360x640 dp window each screen's
 * controls show, are labelled, lie inside the window without covering each other, and its lists
 * show their rows. The screens are hosted over the entrance activity, as the other screen tests do.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App::class, qualifiers = "w360dp-h640dp")
class ScreenLayoutsBTest {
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
     * Every call builds a new entrance activity, so screens opened earlier in a test do not stay
     * in the same view tree.
     */
    private fun <F : Fragment> open(fragment: F, args: Bundle? = null): F {
        val activity = Robolectric.buildActivity(EntranceActivity::class.java, EntranceActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        // Arguments are set before the fragment is added, so it already has them when it creates
        // its view.
        fragment.arguments = args
        // commitNow runs the transaction at once, so the fragment's view and binding exist when
        // this returns and callers can read them.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * Gives the view's rectangle in window coordinates, the same space that the root view's bounds
     * use.
     */
    private fun View.bounds() = IntArray(2).let { getLocationInWindow(it); Rect(it[0], it[1], it[0] + width, it[1] + height) }

    /**
     * A view without an id is named by its class, since a lookup of NO_ID would throw.
     */
    private fun View.name() = if (id == View.NO_ID) javaClass.simpleName else resources.getResourceEntryName(id)

    /** A text, an image or a child showing a text. */
    private fun View.labelled() = when (this) {
        is TextView -> text.isNotBlank()
        is ImageView -> drawable != null
        else -> (this as ViewGroup).descendants.any { it is TextView && it.isShown && it.text.isNotBlank() }
    }

    /** Each view shows, labelled, with a size inside the window; no two overlap. */
    private fun assertPlaced(vararg views: View) {
        // The wait covers the label too, because text and images may arrive from the database
        // after the layout is drawn.
        idleMainUntil { views.all { it.isShown && it.width > 0 && it.height > 0 && it.labelled() } }
        // The window is taken from the first view's root view, so all views passed together must
        // be in the same window.
        val window = views[0].rootView.bounds()
        val rects = views.map { v ->
            assertTrue("${v.name()} not shown", v.isShown && v.width > 0 && v.height > 0)
            assertTrue("${v.name()} ${v.bounds()} outside $window", window.contains(v.bounds()))
            assertTrue("${v.name()} has no label", v.labelled())
            v.bounds()
        }
        // Index j in the dropped list is view i + 1 + j: with i = 0 and j = 1 the message names
        // views[2].
        rects.forEachIndexed { i, a ->
            rects.drop(i + 1).forEachIndexed { j, b -> assertFalse("${views[i].name()} covers ${views[i + 1 + j].name()}", Rect.intersects(a, b)) }
        }
    }

    /** The list shows at least [count] rows, each with a height, inside the list. */
    private fun assertRows(list: RecyclerView, count: Int) {
        // idleMainUntil returns whether its condition held, so a wait that ends with too few rows
        // fails here with the row count.
        assertTrue("${list.name()} shows ${list.childCount} rows", idleMainUntil { list.isShown && list.childCount >= count })
        // Only the first count rows are checked, and each must lie wholly inside the list: a row
        // cut off at the list's bottom edge fails.
        list.children.take(count).forEach { assertTrue("row ${it.bounds()} outside ${list.bounds()}", it.height > 0 && list.bounds().contains(it.bounds())) }
    }

    @Test
    fun groupScreens() = runBlocking {
        val admin = server.registerUser("0966100001")
        val member = server.registerUser("0966100002")
        server.signUp("0966100000")
        // The group holds the two registered users plus the signed-up user, three members in all.
        val groupId = appComponent.addGroupUseCaseProvider.get()(AddGroupUseCase.Parameters("Climbers", null, userIds = listOf(admin, member))).first().successOrThrow()
        // The admin role is set directly in the server state, under its lock, before the syncs
        // below run, so the admin list synced next already includes it.
        synchronized(server.state) { server.state.groups.getValue(groupId).members.getValue(admin).role = ADMIN }
        appComponent.syncGroupsUseCaseProvider.get()(SyncGroupsUseCase.Parameters(groupId, null)).first()
        appComponent.syncGroupMembersUseCaseProvider.get()(groupId).first()
        appComponent.syncGroupAdminlistAndBlacklistUseCaseProvider.get()(groupId).first()

        with(open(GroupSettingFragment(), GroupSettingFragment.createArguments(groupId)).binding) {
            // The role options are four rows, one for each name asserted below.
            assertRows(rvUserRoleOptions, 4)
            // each option row is named after the screen it opens
            assertEquals(listOf("Group members", "Member permissions", "Admins", "Blacklist"),
                rvUserRoleOptions.children.map { (it as ViewGroup).descendants.filterIsInstance<TextView>().first().text.toString() }.toList())
            assertPlaced(rvUserRoleOptions, tvNotify, tvReport, ivReportChevron, tvDeleteHistory, tvDeleteAndLeave)
        }
        with(open(GroupDetailFragment(), GroupDetailFragment.createArguments(groupId)).binding) {
            // Three avatars are expected: the two invited users plus the signed-up user.
            assertRows(clGroupDetail.rvMemberAvatar, 3)
            assertPlaced(clGroupDetail.ivAvatar, clGroupDetail.tvName, clGroupDetail.rvMemberAvatar, clSendMessageButton)
        }
        with(open(GroupAdminEditorFragment(), GroupAdminEditorFragment.newArgs(groupId)).binding) {
            // Lists all three members, each a row that an admin can be chosen from.
            assertRows(rvMembers, 3)
            assertPlaced(btnBack, btnEdit, rvMembers)
        }
        with(open(GroupFunctionSettingsFragment(), GroupFunctionSettingsFragment.createArgs(groupId)).binding) {
            assertRows(recyclerView, 4)
            assertPlaced(backButton, avatarImage, titleText, recyclerView)
        }
        with(open(ReportFragment(), ReportFragment.createArgs(ReportFragment.Companion.RequiredBundle(groupId, null))).binding) {
            // Each reason in the radio group is spread into its own view, so every reason must be
            // labelled and must not cover another reason or the button.
            assertPlaced(iconView, *rgReason.children.toList().toTypedArray(), btnAgree)
        }
    }

    @Test
    fun contactsScreens() = runBlocking {
        val friend = server.registerUser("0966200001")
        val other = server.registerUser("0966200002")
        server.signUp("0966200000")
        appComponent.addContactUseCaseProvider.get()(friend).first()
        appComponent.addContactUseCaseProvider.get()(other).first()
        // A direct chat with the first friend, whose id later opens the chat's detail settings.
        val direct = appComponent.addDirectGroupUseCaseProvider.get()(AddDirectGroupUseCase.Parameters(friend)).first().successOrThrow().id
        appComponent.addGroupUseCaseProvider.get()(AddGroupUseCase.Parameters("Hikers", null, userIds = listOf(friend, other))).first()
        appComponent.syncGroupsUseCaseProvider.get()(SyncGroupsUseCase.Parameters(null, null)).first()
        appComponent.syncContactsUseCaseProvider.get()(Unit).first()

        with(open(BuddyListFragment()).binding) {
            // the groups' and the friends' sections, each a header and its own list
            assertRows(rvTopContents, 4)
            // Finds the nested list showing the first friend's phone number. It is a lambda so
            // that every call searches again, since the list can appear or be replaced after the
            // wait starts.
            val friends = { rvTopContents.descendants.filterIsInstance<RecyclerView>().firstOrNull { list ->
                list.descendants.any { it is TextView && it.text.toString() == "0966200001" }
            } }
            assertTrue("no friend row", idleMainUntil { friends() != null })
            assertRows(friends()!!, 3)
            assertPlaced(ivAddUser, rvTopContents)
        }
        with(open(GroupMemberPageFragment(), GroupMemberPageFragment.createArguments(friend, GroupMemberPageFragment.SettingsType.FriendSettings)).binding) {
            assertPlaced(ivBack, ivSetting, ivPhoto, tvName, clButton, clNote)
        }
        with(open(FriendSettingFragment(), FriendSettingFragment.createArgs(friend)).binding) {
            assertPlaced(ivBack, swBlock, clReport, clDelete)
        }
        with(open(ChatDetailSettingFragment(), ChatDetailSettingFragment.createArguments(direct, friend)).binding) {
            assertPlaced(ivBack, ivPhoto, tvName, swNotify, swBlock, clNote, clReport)
        }
    }

    @Test
    fun personalScreens() = runBlocking {
        val blocked = server.registerUser("0966300001")
        val me = server.signUp("0966300000")
        // Two credits are made so the point record list has entries for the two rows asserted
        // below.
        server.creditWallet(me, 500)
        server.creditWallet(me, 250)
        // The block is added directly in the server state under its lock, before fetchMe runs, so
        // it is in place before any screen opens.
        synchronized(server.state) { server.state.users.getValue(me).blocks.add(blocked) }
        appComponent.fetchMeUseCaseProvider.get()(Unit).first()

        with(open(PersonalFragment()).binding) { assertPlaced(llContent, clPoint, clNotify, clAccount, clBlockList, clShare, clAbout) }
        with(open(ProfileFragment()).binding) { assertPlaced(ivBack, ivScan, ivAvatar, clNicknameLayout) }
        with(open(NotifyFragment()).binding) { assertPlaced(swNewNotify, swNotifyDetail, swNotifyVoice, swNotifyVibration) }
        with(open(AccountSafeFragment()).binding) { assertPlaced(tvId, tvPhone, constraintLayout3, btnLogout) }
        with(open(PointRecordFragment()).binding) { assertRows(rvPointRecord, 2) }
        with(open(BlacklistFragment()).binding) {
            assertRows(rvBlacklist, 2)
            assertPlaced(ivBack, rvBlacklist)
        }
        with(open(AboutFragment()).binding) {
            assertPlaced(ivBack, tvToolbarTitle, tvVersionValue, clTermsOfServiceLayout, clTermsOfPrivacyLayout, clDeleteUserMeLayout)
        }
        with(open(VerifyScanToLoginFragment(), VerifyScanToLoginFragment.newArguments("pc-1", "data")).binding) {
            codeInput.text = "12"
            // the passcode's cells show the digits typed
            val cells = codeInput.descendants.filterIsInstance<TextView>().filter { it.parent !== codeInput }.toList()
            assertEquals(listOf("1", "2"), cells.take(2).map { it.text.toString() })
            // Shifting the ARGB color right by 24 leaves the alpha byte: 0xFF000000 gives 255 and
            // passes, 0x00FFFFFF gives 0 and fails, so no cell's text is fully transparent.
            assertTrue(cells.all { it.currentTextColor ushr 24 != 0 })
            // Checks that the first two cells sit inside the window without covering each other or
            // the close button.
            assertPlaced(ivClose, cells[0], cells[1])
        }
    }
}
