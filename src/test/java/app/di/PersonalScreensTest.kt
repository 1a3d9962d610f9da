/*
 * Robolectric tests that drive the personal tab through real views against one stub chat server
 * shared by the whole class. Each test signs up its own phone number, stores that user's profile
 * on the device, launches the main activity and switches to the personal tab. It then taps views
 * and checks both what the screens show and what the server's user record holds. The server state
 * is read and written only inside synchronized(server.state). The helpers alert and awaitEntrance
 * inspect shown dialogs and started activities through Robolectric shadows.
 */
package app.di

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.bratatro.android.App
import app.ixretro.presentation.R
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.entrance.register.WebViewFragment
import app.ixretro.presentation.ui.main.MainActivity
import app.ixretro.presentation.ui.main.chat.ChatPageFragment
import app.ixretro.presentation.ui.main.personal.PersonalFragment
import app.ixretro.presentation.ui.main.personal.about.AboutFragment
import app.ixretro.presentation.ui.main.personal.accountsafe.AccountSafeFragment
import app.ixretro.presentation.ui.main.personal.notify.NotifyFragment
import app.ixretro.presentation.ui.main.personal.previewphoto.PreviewPhotoFragment
import app.ixretro.presentation.ui.main.personal.profile.ProfileFragment
import app.ixretro.presentation.ui.main.personal.profile.ProfileModifyNicknameFragment
import app.pelbebex.core.data.session.SessionState
import app.result.successOrThrow
import app.testing.startChatServer
import app.testing.stopWithEndpoints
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.ChatServer

/**
 * The personal tab from the launcher through the real views: sharing, the
 * avatar changed and previewed, the nickname, notification settings, logging out, the terms page and
 * deleting the account.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App::class, qualifiers = "w360dp-h640dp")
class PersonalScreensTest {
    companion object {
        /**
         * Set once in startServer and used by every test, so each test needs a phone number no
         * other test uses, or their records would collide.
         */
        private lateinit var server: ChatServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Runs once before any test in the class, not before each one.
            server = startChatServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stopWithEndpoints()
    }

    /** Signs [phone] up, named Amy, its profile stored on the device; returns its server record. */
    private fun signIn(phone: String) = server.state.users.getValue(server.signUp(phone)).also {
        // Set under the same lock the tests use, and before the fetch below, so the profile the
        // device stores already carries this nickname.
        synchronized(server.state) { it.nickname = "Amy" }
        // runBlocking waits for the first emission of the fetch-me use case, and successOrThrow
        // makes the test fail if that result is not a success.
        runBlocking { appComponent.fetchMeUseCaseProvider.get()(Unit).first().successOrThrow() }
    }

    /** Launches the app and selects the personal tab. */
    private fun personalTab(): MainActivity = launchMain().apply {
        // The launch lands on the chat page, so the tab switch is made from there.
        awaitScreen<ChatPageFragment>()
        findViewById<View>(ViewIds.goFamilyMenu).performClick()
        awaitScreen<PersonalFragment>()
    }

    /**
     * Returns the most recently shown AlertDialog, or null if there is none. takeIf drops a dialog
     * that has been dismissed, so after a confirm the old dialog no longer counts.
     */
    private fun alert() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull()?.takeIf { it.isShowing }

    /** Waits for the entrance, started once the session ended. */
    private fun MainActivity.awaitEntrance() {
        // Keeps every started activity's class name across polls, because nextStartedActivity
        // consumes each intent; the list is also the failure message.
        val started = mutableListOf<String?>()
        assertTrue("started $started", awaitMain {
            // Drains the shadow's queue of started intents until it returns null, recording each
            // component class name.
            generateSequence { shadowOf(this).nextStartedActivity }.mapTo(started) { it.component?.className }
            EntranceActivity::class.java.name in started
        })
    }

    @Test
    fun thePersonalTabSharesTheUsersLink() {
        val me = signIn("0968000100")
        val main = personalTab()
        val personal = main.screen as PersonalFragment
        assertTrue(awaitMain { personal.binding.tvUsername.text.toString() == "Amy" })
        tap(personal.binding.clShare) { shadowOf(main).peekNextStartedActivity() != null }

        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text must end with a newline followed by the server base URL, /share/ and the
        // user's username.
        assertTrue(text, text.endsWith("\n${server.baseUrl}/share/${me.username}"))
    }

    @Test
    fun anAvatarPickedFromTheAlbumIsUploadedThenPreviewedAndTheNicknameChanged() {
        val me = signIn("0968000200")
        val main = personalTab()
        // Tapping the content row opens the profile screen.
        tap((main.screen as PersonalFragment).binding.llContent) { main.screen is ProfileFragment }
        val profile = main.awaitScreen<ProfileFragment>()
        assertTrue(awaitMain { profile.binding.tvNicknameValue.text.toString() == "Amy" })

        // no avatar yet: the tap offers the camera or the album, once both are allowed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        tap(profile.binding.ivAvatar) { alert() != null }
        // Position 1 is the second entry of the dialog's list, the album option this test takes.
        alert()!!.listView.performItemClick(null, 1, 1)
        main.answerAlbumAndCropper()
        // The upload is confirmed by the server record's avatar becoming non-empty.
        assertTrue(awaitMain { synchronized(server.state) { me.avatar }.isNotEmpty() })

        // the avatar now opens its preview
        tap(profile.binding.ivAvatar) { main.screen is PreviewPhotoFragment }
        val preview = main.awaitScreen<PreviewPhotoFragment>()
        assertEquals("Profile photo", preview.binding.titleText.text.toString())
        assertTrue("the avatar is not shown", awaitMain { preview.binding.photoView.drawable is BitmapDrawable })
        // where another from the album replaces it
        val first = synchronized(server.state) { me.avatar }
        tap(preview.binding.overlayImage) { alert() != null }
        alert()!!.listView.performItemClick(null, 1, 1)
        main.answerAlbumAndCropper(Color.BLUE)
        assertTrue(awaitMain { synchronized(server.state) { me.avatar } != first })
        // Leaves the preview and returns to the profile screen.
        main.onBackPressedDispatcher.onBackPressed()

        tap(main.awaitScreen<ProfileFragment>().binding.clNicknameLayout) { main.screen is ProfileModifyNicknameFragment }
        val nickname = main.awaitScreen<ProfileModifyNicknameFragment>()
        nickname.binding.inputBox.inputString = "Amelia"
        // The finish button is waited on until the new input enables it.
        assertTrue(awaitMain { nickname.binding.btnNicknameFinish.isEnabled })
        tap(nickname.binding.btnNicknameFinish) { main.screen is ProfileFragment }
        // The server already holds the new nickname once the profile screen is back.
        assertEquals("Amelia", synchronized(server.state) { me.nickname })
        val back = main.awaitScreen<ProfileFragment>()
        assertTrue(awaitMain { back.binding.tvNicknameValue.text.toString() == "Amelia" })
    }

    @Test
    fun notificationSwitchesAreSavedOnTheServer() {
        val me = signIn("0968000300")
        val main = personalTab()
        tap((main.screen as PersonalFragment).binding.clNotify) { main.screen is NotifyFragment }
        val notify = main.awaitScreen<NotifyFragment>()
        // The voice switch must start checked, so the click below turns it off.
        assertTrue(awaitMain { notify.binding.swNotifyVoice.isChecked })

        notify.binding.swNotifyVoice.performClick()
        assertTrue(awaitMain { synchronized(server.state) { me.sound } == 2 })
        // turning notifications off asks first
        notify.binding.swNewNotify.performClick()
        // Turning notifications off only takes effect after the dialog's positive button is
        // pressed.
        alert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(awaitMain { synchronized(server.state) { me.notify } == 2 })
        // Once notifications are off, the detail switch is disabled.
        assertTrue(awaitMain { !notify.binding.swNotifyDetail.isEnabled })

        // the session ended on the server: turning notifications back on is refused, and the switch shows them off
        synchronized(server.state) { server.state.tokens.values.removeIf { it.userId == me.id } }
        notify.binding.swNewNotify.performClick()
        main.awaitEntrance()
        assertTrue(awaitMain { !notify.binding.swNewNotify.isChecked })
        // The refused request leaves the server value unchanged.
        assertEquals(2, synchronized(server.state) { me.notify })
    }

    @Test
    fun loggingOutEndsTheSessionAndOpensTheEntrance() {
        val me = signIn("0968000400")
        val main = personalTab()
        tap((main.screen as PersonalFragment).binding.clAccount) { main.screen is AccountSafeFragment }
        val account = main.awaitScreen<AccountSafeFragment>()
        tap(account.binding.btnLogout) { alert() != null }
        // Tapping logout only shows the dialog; the tokens must still exist until it is confirmed.
        assertTrue("logged out unasked", synchronized(server.state) { server.state.tokens.values.any { it.userId == me.id } })
        alert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        main.awaitEntrance()
        assertTrue(synchronized(server.state) { server.state.tokens.values.none { it.userId == me.id } })
    }

    @Test
    fun aboutShowsTheTermsAndDeletesTheAccount() {
        val me = signIn("0968000500")
        val main = personalTab()
        // The session repository is checked before and after the delete, to show the deletion also
        // ends the local session.
        val session = appComponent.sessionRepositoryProvider.get()
        assertEquals(SessionState.LoggedIn, session.getCurrentState())
        tap((main.screen as PersonalFragment).binding.clAbout) { main.screen is AboutFragment }
        val about = main.awaitScreen<AboutFragment>()
        tap(about.binding.clTermsOfServiceLayout) { main.screen is WebViewFragment }
        val terms = main.awaitScreen<WebViewFragment>()
        assertEquals("Terms of service", terms.binding.tvTitle.text.toString())
        // The web view must load exactly the terms_of_service_url string resource, as recorded by
        // its shadow.
        assertEquals(main.getString(R.string.terms_of_service_url), shadowOf(terms.binding.webView).lastLoadedUrl)
        tap(terms.binding.btnClose) { main.screen is AboutFragment }

        tap(main.awaitScreen<AboutFragment>().binding.clDeleteUserMeLayout) { alert() != null }
        alert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        main.awaitEntrance()
        // A deleteAt above zero shows the server marked the account deleted.
        assertTrue(synchronized(server.state) { me.deleteAt } > 0)
        assertEquals(SessionState.LoggedOut, session.getCurrentState())
    }
}
