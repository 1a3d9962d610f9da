/*
 * Walks a 360 x 740 dp phone from the launcher through the entrance and the main shell, touching
 * controls only through MotionEvents sent to their window. shows checks that each view is visible,
 * sized, inside its root and, once tabs is set, clear of the bottom navigation bar. touch runs
 * those checks, optionally records the screen through look, then sends a down and up at the view's
 * centre until the step's condition holds. The single test's steps depend on one another, since
 * each starts from the screen the previous step left.
 */
package app.di

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import app.bratatro.android.App
import app.ixretro.presentation.R
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.launcher.SplashActivity
import app.ixretro.presentation.ui.main.chat.ChatPageFragment
import app.ixretro.presentation.ui.main.chat.add.direct.AddDirectGroupFragment
import app.ixretro.presentation.ui.main.chat.add.friend.AddFriendFragment
import app.ixretro.presentation.ui.main.chat.add.group.GroupCreationAddMembersFragment
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.ixretro.presentation.ui.main.friend.BuddyListFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.setting.FriendSettingFragment
import app.ixretro.presentation.ui.main.friend.detail.GroupMemberPageFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupDetailEmbeddedSettingFragment
import app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordValidationFragment
import app.ixretro.presentation.ui.main.personal.PersonalFragment
import app.ixretro.presentation.ui.main.personal.about.AboutFragment
import app.ixretro.presentation.ui.main.personal.accountsafe.AccountSafeFragment
import app.ixretro.presentation.ui.main.personal.blacklist.BlacklistFragment
import app.ixretro.presentation.ui.main.personal.notify.NotifyFragment
import app.ixretro.presentation.ui.main.personal.point.PointRecordFragment
import app.ixretro.presentation.ui.main.personal.profile.ProfileFragment
import app.pelbebex.core.domain.group.AddGroupUseCase
import app.result.successOrThrow
import app.testing.startChatServer
import app.testing.stopWithEndpoints
import app.ui.res.ViewIds
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.ChatServer
import java.io.File

/**
 * A phone of 360 x 740 dp, walked by touch from the launcher: each control a step touches, and
 * each one the screen shows beside it, has a size inside its window and clear of the tabs' bar,
 * and a touch at its middle reaches it (the step's result follows).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App::class, qualifiers = "w360dp-h740dp")
class PhoneWalkTest {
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
     * tabs stays null through the entrance, so the tabs-bar check in shows applies only once the
     * shell's bar is set.
     */
    private var tabs: View? = null

    /**
     * The box is in window coordinates: a view at (10, 20) that is 100 by 40 gives Rect(10, 20,
     * 110, 60).
     */
    private fun View.box() = IntArray(2).let { getLocationInWindow(it); Rect(it[0], it[1], it[0] + width, it[1] + height) }

    /**
     * getResourceEntryName throws for an id with no resource entry, which is why look wraps it in
     * runCatching.
     */
    private fun View.name() = if (id == View.NO_ID) javaClass.simpleName else resources.getResourceEntryName(id)

    /** Each view shows with a size, inside its window and, beside the tabs' bar, clear of it. */
    private fun shows(vararg views: View) {
        // The wait's result is ignored; the assertions below report which view failed and how.
        awaitMain { views.all { it.isShown && it.width > 0 && it.height > 0 } }
        for (view in views) {
            assertTrue("${view.name()} is not shown", view.isShown)
            assertFalse("${view.name()} has no size", view.box().isEmpty)
            // The view's whole box must lie within its root view's box, meaning inside the window.
            assertTrue("${view.name()} at ${view.box()} is off the screen ${view.rootView.box()}", view.rootView.box().contains(view.box()))
            // The rule applies only when the bar is shown in the same window, is not the view
            // itself and does not contain it, so the bar's own buttons are exempt; a view
            // overlapping the bar by even one pixel fails.
            tabs?.takeIf { it.isShown && it.rootView === view.rootView && it !== view && it.box().contains(view.box()).not() }?.let {
                assertFalse("${view.name()} at ${view.box()} lies under the tabs", Rect.intersects(it.box(), view.box()))
            }
        }
    }

    /** Touches [view] at its middle through its window, as a finger does, until [done] holds. */
    private fun touch(view: View, done: () -> Boolean) {
        shows(view)
        look(view)
        // The centre is taken once and reused on every try.
        val box = view.box()
        repeat(3) {
            val time = SystemClock.uptimeMillis()
            // Down and up share the down time and land 50 ms apart at the same point, making a tap
            // rather than a long press.
            for ((action, at) in listOf(MotionEvent.ACTION_DOWN to time, MotionEvent.ACTION_UP to time + 50)) {
                // Dispatching at the root lets hit-testing pick the target, so a view covering the
                // centre would take the touch instead of the intended one.
                view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, at, action, box.exactCenterX(), box.exactCenterY(), 0))
            }
            // Each try waits through awaitMain(40) and returns as soon as done holds.
            if (awaitMain(40) { done() }) return
            // a throttled listener lets one click through each 500 ms
            Thread.sleep(501)
        }
        // Reaching this line means three taps at the centre never produced the step's result.
        fail("a touch at the middle of ${view.name()} $box did not reach it")
    }

    /**
     * shot numbers the files in the order of the touches.
     */
    private var shot = 0

    /** With -Dwalk.shots=DIR, writes the screen [view] is on as a picture and its views' places as text. */
    private fun look(view: View) {
        // Without the walk.shots system property, nothing is written.
        val dir = System.getProperty("walk.shots") ?: return
        val root = view.rootView
        // The fourth touch, on btnLogin, is named "03_btnLogin".
        val name = "%02d_%s".format(shot++, view.name())
        val places = StringBuilder()
        fun list(v: View, depth: Int) {
            // A view that is not visible is skipped along with all its children.
            if (v.visibility != View.VISIBLE) return
            // Each line is indented two spaces per level and gives the class, the id name if any,
            // and the window box.
            places.append("  ".repeat(depth)).append("${v.javaClass.simpleName} ${if (v.id == View.NO_ID) "" else runCatching { v.name() }.getOrDefault("")} ${v.box()}")
            if (v is TextView) places.append(" '${v.text}'")
            places.append('\n')
            if (v is ViewGroup) for (i in 0 until v.childCount) list(v.getChildAt(i), depth + 1)
        }
        list(root, 0)
        File(dir).mkdirs()
        File(dir, "$name.txt").writeText(places.toString())
        // The picture matches the root's size, and the root draws its whole tree into it.
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        File(dir, "$name.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun eachScreenWithinThreeTouchesOfTheStartIsReachedByTouch() {
        // friend exists only on the server; it later becomes a contact and a group member.
        val friend = server.registerUser("12015550132")
        // This user is the one signed in below, typing 2015550131 with United States picked and
        // the password "secret" that registerUser set.
        server.registerUser("12015550131")

        // the entrance: register's first step and its terms, then the sign-in with its country and forgotten password
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // With no kept session, the splash is expected to start the entrance, whose intent is used
        // to build it.
        assertTrue(awaitMain { shadowOf(splash).peekNextStartedActivity() != null })
        val entrance = Robolectric.buildActivity(EntranceActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val host = entrance.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // Both conditions are needed: the destination can change before its fragment has a view,
        // and v reads views from that fragment.
        fun at(destination: Int) = host.findNavController().currentDestination?.id == destination &&
            host.childFragmentManager.primaryNavigationFragment?.view != null
        // v looks the id up inside the current destination's view and throws if there is no
        // primary fragment.
        fun v(id: Int): View = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(id)
        assertTrue(awaitMain { at(R.id.entrance_fragment) })
        shows(v(R.id.iconImage))
        touch(v(R.id.btnRegister)) { at(R.id.register_back_destination) }
        shows(v(R.id.clCountryLayout), v(R.id.inputBox), v(R.id.cbAgree), v(R.id.btnToStep2))
        touch(v(R.id.tvReadAgree)) { at(R.id.fragment_dialog_web_view) }
        shows(v(R.id.screenTitle))
        touch(v(R.id.actionButton)) { at(R.id.register_back_destination) }
        // The number is set on the field directly; only the touches are under test.
        v(R.id.inputBox).findViewById<TextView>(R.id.inputField).text = "2015550133"
        val agree = v(R.id.cbAgree) as CompoundButton
        // Ticking agree lets the next touch move on to step 2.
        touch(agree) { agree.isChecked }
        touch(v(R.id.btnToStep2)) { at(R.id.fragment_register_step_2) }
        shows(v(R.id.inputBox), v(R.id.btnReceiveSms), v(R.id.btnToStep3))
        touch(v(R.id.tvBackName)) { at(R.id.register_back_destination) }
        touch(v(R.id.ivBack)) { at(R.id.entrance_fragment) }
        touch(v(R.id.btnLogin)) { at(R.id.sign_in_fragment) }
        touch(v(R.id.clCountryLayout)) { at(R.id.fragment_choose_country_calling_code) }
        touch(awaitRow({ v(R.id.searchRecycler) }, "United States")) { at(R.id.sign_in_fragment) }
        touch(v(R.id.tvForgetPassword)) { at(R.id.LoginNavFragment) }
        shows(v(R.id.firstInput), v(R.id.secondInput), v(R.id.btnGetVerificationCode), v(R.id.btnNext))
        touch(v(R.id.btnBack)) { at(R.id.sign_in_fragment) }
        val phone = v(R.id.firstInput).findViewById<TextView>(R.id.inputField)
        // Each field is touched until it has focus before its text is set, as a user would do.
        touch(phone) { phone.hasFocus() }
        phone.text = "2015550131"
        val password = v(R.id.secondInput).findViewById<TextView>(R.id.inputField)
        touch(password) { password.hasFocus() }
        password.text = "secret"
        val remember = v(R.id.cbRemember) as CompoundButton
        touch(remember) { remember.isChecked }
        // A successful sign-in starts the main activity; its queued intent is read below.
        touch(v(R.id.btnLogin)) { shadowOf(entrance).peekNextStartedActivity() != null }

        // the tabs: chats with the "+" menu's screens and a chat, contacts, me with its pages
        val main = openMain(shadowOf(entrance).nextStartedActivity)
        // From here on, shows also checks views against this bar.
        tabs = main.findViewById(R.id.bottomNavigationMain)
        // Adding the friend as a contact through the use case fills the contacts list touched
        // later.
        runBlocking { appComponent.addContactUseCaseProvider.get()(friend).first().successOrThrow() }
        val chats = main.awaitScreen<ChatPageFragment>().binding
        shows(chats.searchBar)
        // The menu's entries are tapped in order, index 0 to 2, each expected to open the paired
        // screen.
        for ((index, opens) in listOf(AddFriendFragment::class, GroupCreationAddMembersFragment::class, AddDirectGroupFragment::class).withIndex()) {
            touch(main.awaitScreen<ChatPageFragment>().binding.logo) { shadowOf(main.application).latestPopupWindow?.isShowing == true }
            val menu = shadowOf(main.application).latestPopupWindow.contentView.findViewById<ViewGroup>(R.id.rvPopMenus)
            // The tap waits until the menu has at least index + 1 rows.
            assertTrue(awaitMain { menu.childCount > index })
            touch(menu.getChildAt(index)) { opens.isInstance(main.screen) }
            // Each screen's own controls are checked and its back control chosen; any other screen
            // fails the cast in the else branch.
            val back = when (val screen = main.screen) {
                is AddFriendFragment -> screen.binding.ivBack.also { shows(screen.binding.searchBar, screen.binding.tvMyId) }
                is AddDirectGroupFragment -> screen.binding.ivClose.also { shows(screen.binding.searchBar, screen.binding.rvContactFriends) }
                else -> (screen as GroupCreationAddMembersFragment).binding.btnBack.also { shows(screen.binding.btnNext, screen.binding.searchBar, screen.binding.clCandidateUsers.root) }
            }
            touch(back) { main.screen is ChatPageFragment }
        }
        runBlocking {
            // The group holds the user and the friend, so its chat row reads "Hikers(2)".
            appComponent.addGroupUseCaseProvider.get()(AddGroupUseCase.Parameters("Hikers", null, userIds = listOf(friend))).first().successOrThrow()
        }
        touch(awaitRow({ main.awaitScreen<ChatPageFragment>().binding.rvChatList }, "Hikers(2)")) { main.screen is ConversationFragment }
        with(main.awaitScreen<ConversationFragment>().binding) {
            shows(conversationTitle, conversationSearch, conversationDetail, conversationList, conversationCamera, conversationInput.root)
            touch(conversationDetail) { main.screen is GroupDetailEmbeddedSettingFragment }
        }
        with(main.awaitScreen<GroupDetailEmbeddedSettingFragment>().binding) {
            shows(clGroupDetail.ivAvatar, clGroupDetail.tvName, rvUserRoleOptions, swNotify, tvReport, tvDeleteHistory, tvDeleteAndLeave)
            touch(footer.ivStartIcon) { main.screen is ConversationFragment }
        }
        touch(main.awaitScreen<ConversationFragment>().binding.conversationBack) { main.screen is ChatPageFragment }

        touch(main.findViewById(ViewIds.trashBinMenu)) { main.screen is BuddyListFragment }
        shows(main.awaitScreen<BuddyListFragment>().binding.ivAddUser)
        // The friend's row is labelled with its phone number.
        touch(awaitRow({ main.awaitScreen<BuddyListFragment>().binding.rvTopContents }, "12015550132")) { main.screen is GroupMemberPageFragment }
        with(main.awaitScreen<GroupMemberPageFragment>().binding) {
            shows(ivBack, ivPhoto, tvName, clButton)
            touch(ivSetting) { main.screen is FriendSettingFragment }
        }
        with(main.awaitScreen<FriendSettingFragment>().binding) {
            shows(swBlock, clReport, clDelete)
            touch(ivBack) { main.screen is GroupMemberPageFragment }
        }
        touch(main.awaitScreen<GroupMemberPageFragment>().binding.ivBack) { main.screen is BuddyListFragment }

        touch(main.findViewById(ViewIds.goFamilyMenu)) { main.screen is PersonalFragment }
        // me looks the personal screen up again on each call, after every return to it.
        val me = { main.awaitScreen<PersonalFragment>().binding }
        touch(me().llContent) { main.screen is ProfileFragment }
        touch(main.awaitScreen<ProfileFragment>().binding.ivBack) { main.screen is PersonalFragment }
        touch(me().clPoint) { main.screen is PointRecordFragment }
        // Pages without a checked back control are left with the back dispatcher instead of a
        // touch.
        main.onBackPressedDispatcher.onBackPressed()
        touch(me().clNotify) { main.screen is NotifyFragment }
        shows(*main.awaitScreen<NotifyFragment>().binding.run { arrayOf(swNewNotify, swNotifyDetail, swNotifyVoice, swNotifyVibration) })
        main.onBackPressedDispatcher.onBackPressed()
        touch(me().clBlockList) { main.screen is BlacklistFragment }
        main.onBackPressedDispatcher.onBackPressed()
        touch(me().clAbout) { main.screen is AboutFragment }
        shows(*main.awaitScreen<AboutFragment>().binding.run { arrayOf(clTermsOfServiceLayout, clTermsOfPrivacyLayout, clDeleteUserMeLayout) })
        main.onBackPressedDispatcher.onBackPressed()
        touch(me().clAccount) { main.screen is AccountSafeFragment }
        touch(main.awaitScreen<AccountSafeFragment>().binding.constraintLayout3) { main.screen is ChangePasswordValidationFragment }
        with(main.awaitScreen<ChangePasswordValidationFragment>().binding) {
            shows(tvPhoneValue, input, tvCanNotReceiveValidation, btnSend)
            // Leaving the validation page asks for confirmation, and its positive button returns
            // to the account screen.
            touch(footer.ivStartIcon) { shownAlert() != null }
            touch(shownAlert()!!.getButton(AlertDialog.BUTTON_POSITIVE)) { main.screen is AccountSafeFragment }
        }
        touch(main.awaitScreen<AccountSafeFragment>().binding.btnLogout) { shownAlert() != null }
        // Both buttons of the logout alert must pass the same checks as the other controls.
        shows(shownAlert()!!.getButton(AlertDialog.BUTTON_POSITIVE), shownAlert()!!.getButton(AlertDialog.BUTTON_NEGATIVE))
        // The negative button closes the alert without logging out, so the walk ends with no alert
        // shown.
        touch(shownAlert()!!.getButton(AlertDialog.BUTTON_NEGATIVE)) { shownAlert() == null }
    }
}
