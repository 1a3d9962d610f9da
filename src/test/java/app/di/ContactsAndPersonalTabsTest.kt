/*
 * Drives the contacts and personal tabs of the main screen against one chat server shared by the
 * class, on a small phone screen. Each test signs a user up and stores the profile on the device
 * through the app's own use cases. It then seeds contacts, blocks or wallet credit, launches the
 * main activity, switches tabs by menu item and walks screens with tap and awaitScreen. Server
 * state is read and changed only while holding the lock on server.state. Each test uses its own
 * phone numbers, since the server's users outlive each test.
 */
package app.di

import android.content.DialogInterface
import android.os.Handler
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import app.bratatro.android.App
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.main.MainActivity
import app.ixretro.presentation.ui.main.chat.ChatPageFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.setting.FriendSettingFragment
import app.ixretro.presentation.ui.main.friend.BuddyListFragment
import app.ixretro.presentation.ui.main.friend.detail.GroupMemberPageFragment
import app.ixretro.presentation.ui.main.personal.PersonalFragment
import app.ixretro.presentation.ui.main.personal.accountsafe.AccountSafeFragment
import app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordFragment
import app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordValidationFragment
import app.ixretro.presentation.ui.main.personal.blacklist.BlacklistFragment
import app.ixretro.presentation.ui.main.personal.point.PointRecordFragment
import app.ixretro.presentation.ui.main.personal.profile.ProfileFragment
import app.ixretro.presentation.ui.main.personal.profile.scan.ScanToLoginFragment
import app.ixretro.presentation.ui.main.personal.profile.scan.VerifyScanToLoginFragment
import app.result.successOrThrow
import app.testing.startChatServer
import app.testing.stopWithEndpoints
import app.ui.res.ViewIds
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.ChatServer
import com.google.zxing.client.android.R as ZxingR

/**
 * The contacts and personal tabs from the launcher: a deleted friend leaves
 * the contacts list, the blacklist, the personal tab and points history, scan to log in, a
 * password change.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w360dp-h640dp")
class ContactsAndPersonalTabsTest {
    /**
     * Class-wide server, started before the first test and stopped after the last.
     */
    companion object {
        private lateinit var server: ChatServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Must run before signIn or registerUser is called in any test.
            server = startChatServer()
        }

        /**
         * Runs once after the last test.
         */
        @AfterClass
        @JvmStatic
        fun stopServer() = server.stopWithEndpoints()
    }

    /** Signs [phone] up, the user's profile stored on the device as after the register screens. */
    private fun signIn(phone: String): String = server.signUp(phone).also {
        // Fetches the profile over the new session and waits for its first result; successOrThrow
        // stops the test at once if the fetch failed.
        runBlocking { appComponent.fetchMeUseCaseProvider.get()(Unit).first().successOrThrow() }
    }

    /** Launches the app for the signed-in user and selects the tab of [menuId]. */
    private fun openTab(menuId: Int): MainActivity = launchMain().apply {
        // The main screen opens on the chat page, so the wait is for it before the tab is
        // selected.
        awaitScreen<ChatPageFragment>()
        findViewById<View>(menuId).performClick()
    }

    /**
     * Adds the contact through the app, then syncs so the local list includes it; the sync's
     * result is not checked.
     */
    private fun addContact(userId: String) = runBlocking {
        appComponent.addContactUseCaseProvider.get()(userId).first().successOrThrow()
        appComponent.syncContactsUseCaseProvider.get()(Unit).first()
    }

    /** The alert on screen, if any. */
    /** Blocks [blocked] for [me] on the server, as the user's other device would, then opens the personal blacklist. */
    private fun openBlacklistWith(me: String, blocked: String): MainActivity {
        // The block is written straight into the server's state, not sent through its API.
        synchronized(server.state) { server.state.users.getValue(me).blocks.add(blocked) }
        // Launched after the block, so the blacklist loads it.
        val main = openTab(ViewIds.goFamilyMenu)
        tap(main.awaitScreen<PersonalFragment>().binding.clBlockList) { main.screen is BlacklistFragment }
        return main
    }

    /**
     * The latest shown appcompat AlertDialog, or null once it is no longer showing.
     */
    private fun alert() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull()?.takeIf { it.isShowing }

    /** Presses the positive button of the alert on screen. */
    private fun confirmDialog() = alert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun aFriendDeletedFromTheContactsTabLeavesTheList() {
        // Both friends are registered before the signed-up user, so they exist when added as
        // contacts.
        val friend = server.registerUser("0966000401")
        val other = server.registerUser("0966000402")
        // Signed in last, so its profile is the one stored on the device.
        val me = signIn("0966000400")
        addContact(friend)
        addContact(other)
        val main = openTab(ViewIds.trashBinMenu)
        val contacts = main.awaitScreen<BuddyListFragment>()
        // Waits for the friend's row and returns it.
        val row = awaitRow({ contacts.binding.rvTopContents }, "0966000401")
        // The signed-up user's own number is not listed among the contacts.
        assertNull("the signed-in user is listed", contacts.binding.rvTopContents.row("0966000400"))

        // Friend row, then settings, then delete, each step waiting for the next screen or the
        // alert.
        tap(row) { main.screen is GroupMemberPageFragment }
        tap(main.awaitScreen<GroupMemberPageFragment>().binding.ivSetting) { main.screen is FriendSettingFragment }
        tap(main.awaitScreen<FriendSettingFragment>().binding.clDelete) { alert() != null }
        // Confirms the deletion in the alert.
        confirmDialog()

        // Deleting returns to the contacts list.
        val list = main.awaitScreen<BuddyListFragment>()
        // Waits for the remaining contact first, so the absence below is not checked before the
        // list has loaded.
        awaitRow({ list.binding.rvTopContents }, "0966000402")
        assertNull(list.binding.rvTopContents.row("0966000401"))
        // The server no longer lists the friend among the user's contacts.
        assertTrue(friend !in synchronized(server.state) { server.state.users.getValue(me).contacts })
    }

    @Test
    fun theBlacklistShowsOnlyTheBlockedUsers() {
        val blocked = server.registerUser("0966000501")
        val friend = server.registerUser("0966000502")
        val me = signIn("0966000500")
        addContact(friend)
        val main = openBlacklistWith(me, blocked)

        val blacklist = main.awaitScreen<BlacklistFragment>()
        // Waits for the blocked user's row, so the absences below are checked on a loaded list.
        awaitRow({ blacklist.binding.rvBlacklist }, "0966000501")
        // A contact who is not blocked is not listed.
        assertNull(blacklist.binding.rvBlacklist.row("0966000502"))
        // The signed-up user is not listed either.
        assertNull(blacklist.binding.rvBlacklist.row("0966000500"))
    }

    @Test
    fun aFriendBlockedOnAnotherDeviceStaysInTheContactsAfterTheBlacklistIsSynced() {
        val friend = server.registerUser("0966000511")
        val me = signIn("0966000510")
        addContact(friend)
        // blocked from the user's other device: the server keeps them a contact
        val main = openBlacklistWith(me, friend)
        // The blocked friend shows in the blacklist after it syncs.
        awaitRow({ main.awaitScreen<BlacklistFragment>().binding.rvBlacklist }, "0966000511")

        // Switches to the contacts tab by its menu item.
        main.findViewById<View>(ViewIds.trashBinMenu).performClick()
        // The friend is still listed as a contact.
        awaitRow({ main.awaitScreen<BuddyListFragment>().binding.rvTopContents }, "0966000511")
    }

    @Test
    fun thePersonalTabShowsTheUserAndBalanceAndPointsHistoryItsTotal() {
        val me = signIn("0966000600")
        // The nickname is set on the server after sign-in, so the tab shows it only from a later
        // fetch.
        synchronized(server.state) { server.state.users.getValue(me).nickname = "Amy" }
        // Credits 750 points to the user's wallet on the server.
        server.creditWallet(me, 750)
        val main = openTab(ViewIds.goFamilyMenu)
        val personal = main.awaitScreen<PersonalFragment>()
        // Username and balance come from the server.
        assertTrue(awaitMain { personal.binding.tvUsername.text.toString() == "Amy" && personal.binding.tvPointValue.text.toString() == "750" })

        // A click on the points area opens the points history.
        tap(personal.binding.clPoint) { main.screen is PointRecordFragment }
        val points = main.awaitScreen<PointRecordFragment>()
        // The screen's title names it.
        assertEquals("Points history", points.binding.headerBinding.tvTitle.text.toString())
        // The history shows the same total of 750.
        assertTrue(awaitMain { points.binding.tvPoint.text.toString() == "750" })
    }

    @Test
    fun scanToLoginAcceptsTheServersDefaultPasscode() {
        signIn("0966000700")
        // A pending QR login on the server; data is its key in qrLogins.
        val data = server.createLoginQrCode()
        val main = openTab(ViewIds.goFamilyMenu)
        tap(main.awaitScreen<PersonalFragment>().binding.llContent) { main.screen is ProfileFragment }
        // Profile, then scan, each step waiting for its screen.
        tap(main.awaitScreen<ProfileFragment>().binding.ivScan) { main.screen is ScanToLoginFragment }

        // the camera's decoder hands its result to the scanner view as a message
        val barcodeView: BarcodeView = main.awaitScreen<ScanToLoginFragment>().binding.scannerView.barcodeView
        // The handler is a private field, read by reflection.
        val results = BarcodeView::class.java.getDeclaredField("resultHandler").apply { isAccessible = true }.get(barcodeView) as Handler
        // The scanned text as JSON, carrying the server's login data.
        val code = """{"user_id":"","device_id":"pc-1","type":1,"data":"$data","passcode":""}"""
        // Posts a decode-succeeded message to the handler, as the camera's decoder would, with the
        // JSON as the barcode's text.
        results.obtainMessage(ZxingR.id.zxing_decode_succeeded, BarcodeResult(Result(code, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget()

        val verify = main.awaitScreen<VerifyScanToLoginFragment>()
        // The passcode input holds one EditText; it is given the passcode the server stored for
        // this login.
        verify.binding.codeInput.children.filterIsInstance<EditText>().single().setText(synchronized(server.state) { server.state.qrLogins.getValue(data).passcode })
        // Waits until the server's state for this QR login reaches 3.
        assertTrue(awaitMain { server.loginQrState(data) == 3 })
        // The app returns to the profile after the login.
        main.awaitScreen<ProfileFragment>()
    }

    @Test
    fun aPasswordChangeShowsItsDialogAndReturnsToTheEntrance() {
        val me = signIn("0966000800")
        val main = openTab(ViewIds.goFamilyMenu)
        tap(main.awaitScreen<PersonalFragment>().binding.clAccount) { main.screen is AccountSafeFragment }
        // Account safety, then password change, each step waiting for its screen.
        tap(main.awaitScreen<AccountSafeFragment>().binding.constraintLayout3) { main.screen is ChangePasswordValidationFragment }

        val validation = main.awaitScreen<ChangePasswordValidationFragment>()
        // Entering the validation screen makes the server send an SMS code; the wait is for it.
        assertTrue(awaitMain { server.lastSmsCode("0966000800") != null })
        // The code the server sent is typed in.
        validation.binding.input.inputString = server.lastSmsCode("0966000800")!!
        // The send button is enabled only once a code is entered.
        assertTrue(awaitMain { validation.binding.btnSend.isEnabled })
        tap(validation.binding.btnSend) { main.screen is ChangePasswordFragment }

        val change = main.awaitScreen<ChangePasswordFragment>()
        // The new password goes into both fields.
        change.binding.phoneInput.inputString = "newpass12"
        change.binding.nameInput.inputString = "newpass12"
        // The complete button is enabled once both fields are filled.
        assertTrue(awaitMain { change.binding.btnComplete.isEnabled })
        // Completing shows an alert that is confirmed below.
        tap(change.binding.btnComplete) { alert() != null }
        confirmDialog()

        // Kept across polls and printed in the failure message.
        val started = mutableListOf<String?>()
        assertTrue("started $started", awaitMain {
            // Drains every started activity into the list on each poll; generateSequence stops at
            // the first null.
            generateSequence { shadowOf(main).nextStartedActivity }.mapTo(started) { it.component?.className }
            // Passes once the entrance activity has been started at any point.
            EntranceActivity::class.java.name in started
        })
        synchronized(server.state) {
            // The server stores the new password.
            assertEquals("newpass12", server.state.users.getValue(me).password)
            // No token remains for the user, so the app logged out.
            assertTrue("the app did not log out", server.state.tokens.values.none { it.userId == me })
        }
    }
}
