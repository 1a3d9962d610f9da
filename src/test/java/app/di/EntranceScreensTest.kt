/*
 * Covers the launcher and entrance flows through real views: the splash, a wrong and then a right
 * login with a remembered account, and a country carried to login. It also covers a full
 * registration with terms and an avatar, a password reset, a revoked session and the no-internet
 * page. until moves the main looper's clock 50 ms a turn so delayed work runs, and click sleeps
 * past the click throttle between taps. at returns the nav host's primary fragment only once the
 * destination matches and its view exists. View models are built from the activity component's
 * assisted factories, and host is replaced each time.
 */
package app.di

import app.testing.idleMainUntil as idleMainLooperUntil
import app.testing.startChatServer
import app.testing.stopWithEndpoints
import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.hilt.lifecycle.ViewModelAssistedFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import app.bratatro.android.App
import app.fileserver.NetworkStateMonitor
import app.ixretro.presentation.R
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.entrance.choosecountry.ChooseCountryCallingCodeViewModel
import app.ixretro.presentation.ui.entrance.register.WebViewFragment
import app.ixretro.presentation.ui.entrance.login.LoginViewModel
import app.ixretro.presentation.ui.launcher.SplashActivity
import app.ixretro.presentation.ui.main.MainActivity
import app.ixretro.presentation.ui.main.personal.accountsafe.AccountSafeViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import stubs.server.ChatServer

/**
 * The start and entrance screens, from the launcher through the real views where the job is
 * typed and clicked, against the server replacement.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class EntranceScreensTest {
    /**
     * One server serves all tests and is stopped with its endpoints after the last one.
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

    private val component get() = (RuntimeEnvironment.getApplication() as App).generatedComponent() as AppComponent
    /**
     * The last EntranceActivity opened by entrance or viewModel, or set by a test. The
     * started-activity checks read it, so it must point at the activity that does the starting.
     */
    private lateinit var host: EntranceActivity

    /**
     * Reads the session persisted by the session repository; it is null after a refused login.
     */
    private fun storedSession() = runBlocking { component.sessionRepositoryProvider.get().getStoredSession() }

    /** Runs the main looper, its clock moving 50 ms a turn (for main-thread delays), until [done] holds. */
    private fun until(done: () -> Boolean) {
        // Runs at most 1000 turns, each 50 ms of looper time plus a 10 ms real sleep. That is 50 s
        // of looper time and at least 10 s of wall time before failing; the sleep gives work off
        // the main thread time to finish.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
        fail("not reached")
    }

    /** What the launcher opens on this install. */
    private fun splash(): Intent {
        // The splash starts its next activity only after looper work, so the intent is polled
        // instead of read at once.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        until { shadowOf(splash).peekNextStartedActivity() != null }
        return shadowOf(splash).nextStartedActivity
    }

    /** The entrance page the launcher opens ([host]). */
    private fun entrance(): EntranceActivity =
        Robolectric.buildActivity(EntranceActivity::class.java, splash()).setup().get().also { host = it }

    /** The screen shown once the entrance's navigation reaches [destination]. */
    private fun EntranceActivity.at(destination: Int): Fragment {
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // Waiting for a created view matters because requireView throws IllegalStateException for
        // a fragment whose view is not built yet.
        until { navHost.findNavController().currentDestination?.id == destination && navHost.childFragmentManager.primaryNavigationFragment?.view != null }
        return navHost.childFragmentManager.primaryNavigationFragment!!
    }

    /** Clicks the entrance page's [button] and returns the screen it leads to. */
    private fun EntranceActivity.open(button: Int, destination: Int): Fragment {
        // This starts from the entrance fragment, so it works only while the entrance page is the
        // current destination.
        at(R.id.entrance_fragment).click(button)
        return at(destination)
    }

    /**
     * Each input box is a compound view, and the text is typed into its child EditText with id
     * inputField.
     */
    private fun Fragment.field(box: Int): EditText = requireView().findViewById<View>(box).findViewById(R.id.inputField)

    private fun Fragment.type(box: Int, text: String) = field(box).setText(text)

    /** Clicks the enabled [button]; the next click comes after the clicks' throttle (500 ms of wall-clock time). */
    private fun Fragment.click(button: Int) {
        val view = requireView().findViewById<View>(button)
        // Checking enabled first makes the failure name the button when a screen has not unlocked
        // it yet.
        assertTrue("${resources.getResourceEntryName(button)} is disabled", view.isEnabled)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // 501 ms is just over the 500 ms throttle, so the next click in a test is not dropped.
        Thread.sleep(501)
    }

    /**
     * single throws unless exactly one AlertDialog is showing.
     */
    private fun shownMessage() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single { it.isShowing }
        .findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** The request's loading spinner (or any other dialog) goes away again. */
    private fun noSpinner() = until { ShadowDialog.getShownDialogs().none { it.isShowing } }

    private fun idleMainUntil(done: () -> Boolean) = assertTrue("not reached", idleMainLooperUntil(done))

    /** The view model as its fragment gets it, in a resumed EntranceActivity ([host]). */
    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewModel> viewModel(type: Class<T>): T {
        // Each call opens a fresh EntranceActivity and stores it as host, so a later
        // started-activity check reads this one.
        host = Robolectric.buildActivity(EntranceActivity::class.java, EntranceActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        val factories = (host.generatedComponent() as AppActivityComponent).viewModelFactories()
        // Factories are keyed by the view model's class name. Each model is created with an empty
        // SavedStateHandle, so it starts without saved arguments.
        return (factories.getValue(type.name).get() as ViewModelAssistedFactory<T>).create(SavedStateHandle())
    }

    @Test
    fun aFreshInstallLeavesTheSplashForTheEntrance() {
        // With no stored session, the splash's started intent targets EntranceActivity.
        assertEquals(EntranceActivity::class.java.name, splash().component!!.className)
    }

    @Test
    fun aTypedLoginIsRefusedForAWrongPasswordThenReachesMainAndTheAccountIsRemembered() {
        // registerUser leaves the account with the password secret, which the second attempt uses.
        server.registerUser("12015550101")
        val login = entrance().open(R.id.btnLogin, R.id.sign_in_fragment)
        // The number is typed without its leading 1. The stored session later reads 12015550101,
        // which is the calling code 1 followed by 2015550101.
        login.type(R.id.firstInput, "2015550101")
        login.type(R.id.secondInput, "wrong")
        // Remember is ticked before the first attempt, so the final check shows that the number
        // was kept.
        login.requireView().findViewById<CheckBox>(R.id.cbRemember).performClick()
        login.click(R.id.btnLogin)
        until { ShadowDialog.getShownDialogs().any { it is AlertDialog && it.isShowing } }
        assertEquals("wrong phone or password", shownMessage())
        // A refused login stores no session.
        assertNull(storedSession())

        login.type(R.id.secondInput, "secret")
        login.click(R.id.btnLogin)
        until { shadowOf(host).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertEquals("12015550101", storedSession()!!.phone)

        // A new entrance, opened directly and not through the splash, must prefill the phone field
        // with the remembered number without its calling code.
        host = Robolectric.buildActivity(EntranceActivity::class.java, EntranceActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        val again = host.open(R.id.btnLogin, R.id.sign_in_fragment)
        until { again.field(R.id.firstInput).text.toString() == "2015550101" }
    }

    @Test
    fun aPickedCountryIsKeptForTheNextScreen() {
        val chooser = viewModel(ChooseCountryCallingCodeViewModel::class.java)
        // The country list is observed so it becomes active and loads. It is then awaited before
        // the JP entry is picked.
        chooser.countries.observeForever {}
        idleMainUntil { chooser.countries.value != null }
        val japan = chooser.countries.value!!.single { it.countryLocalCode == "JP" }
        assertEquals(81, japan.countryCallingCode)
        chooser.saveCountry(japan)

        // A second view model in a new activity must read back the saved country, so the choice
        // outlives the chooser's view model.
        val login = viewModel(LoginViewModel::class.java)
        login.countryPhoneNumber.observeForever {}
        login.fetchUserCountryCode()
        idleMainUntil { login.countryPhoneNumber.value != null }
        assertEquals(japan, login.countryPhoneNumber.value)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked avatar is a real JPEG
    fun registeringThroughTheScreensWithTheTermsAndAnAvatarLeavesNoSpinnerAndThePersonalTabNamesTheNewUser() {
        // the terms open on their own page and close back to step 1
        entrance().open(R.id.btnRegister, R.id.register_back_destination).click(R.id.tvReadAgree)
        // The tvReadAgree link opens the web view titled with terms_of_service, and its action
        // button returns to step 1.
        val terms = host.at(R.id.fragment_dialog_web_view) as WebViewFragment
        assertEquals(host.getString(R.string.terms_of_service), terms.binding.tvTitle.text.toString())
        terms.click(R.id.actionButton)
        val step1 = host.at(R.id.register_back_destination)
        // Step 1 takes the number without its calling code. Agreeing comes before btnToStep2,
        // which must be enabled for click to pass.
        step1.type(R.id.inputBox, "2015550111")
        step1.requireView().findViewById<CheckBox>(R.id.cbAgree).performClick()
        step1.click(R.id.btnToStep2)
        val step2 = host.at(R.id.fragment_register_step_2)
        noSpinner()
        step2.click(R.id.btnReceiveSms)
        // The code is read from the server once it has been issued for the full number
        // 12015550111.
        until { server.lastSmsCode("12015550111") != null }
        noSpinner()
        step2.type(R.id.inputBox, server.lastSmsCode("12015550111")!!)
        step2.click(R.id.btnToStep3)
        val step3 = host.at(R.id.register_step3)
        noSpinner()
        // The assertion below expects the server to keep climber411 as username, secret411 as
        // password and Climber as nickname.
        step3.type(R.id.nameInput, "climber411")
        step3.type(R.id.cityInput, "secret411")
        step3.type(R.id.zipInput, "secret411")
        step3.type(R.id.addressInput, "Climber")
        step3.click(R.id.btnRegister)
        val avatar = host.at(R.id.registerUploadAvatarFragment)
        noSpinner()
        // The server record is held on to, and its avatar is read again later.
        val user = server.state.users.getValue(server.userId("12015550111")!!)
        assertEquals(listOf("climber411", "secret411", "Climber"), listOf(user.username, user.password, user.nickname))

        // an avatar from the album, cropped and uploaded, then finish opens the app
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        avatar.click(R.id.ivAvatar)
        // Position 1 of the showing dialog's list is picked, which is the album path the comment
        // above describes.
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single { it.isShowing }.listView.performItemClick(null, 1, 1)
        host.answerAlbumAndCropper()
        // Finish is awaited until the server holds a non-empty avatar and the button is enabled,
        // so the enabled check in click passes.
        until { user.avatar.isNotEmpty() && avatar.requireView().findViewById<View>(R.id.btnAvatarFinish).isEnabled }
        avatar.click(R.id.btnAvatarFinish)
        until { shadowOf(host).peekNextStartedActivity() != null }
        // MainActivity is opened from the intent the entrance started. Its personal tab must then
        // name the user Climber in tvUsername.
        val main = openMain(shadowOf(host).nextStartedActivity)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationMain).selectedItemId = R.id.personalTab
        until { main.findViewById<TextView>(R.id.tvUsername)?.text?.toString() == "Climber" }
    }

    @Test
    fun thePasswordResetThroughTheScreensRefusesDifferingPasswordsThenResetsOnTheServer() {
        // The server record is held on to, to watch its password change.
        val user = server.state.users.getValue(server.registerUser("12015550121"))
        entrance().open(R.id.btnLogin, R.id.sign_in_fragment).click(R.id.tvForgetPassword)
        val step1 = host.at(R.id.LoginNavFragment)
        step1.type(R.id.firstInput, "2015550121")
        step1.click(R.id.btnGetVerificationCode)
        until { server.lastSmsCode("12015550121") != null }
        step1.type(R.id.secondInput, server.lastSmsCode("12015550121")!!)
        step1.click(R.id.btnNext)
        val step2 = host.at(R.id.registerStep2NavFragment)
        noSpinner()
        step2.type(R.id.firstInput, "fresh4321")
        step2.type(R.id.secondInput, "fresh4322")
        step2.click(R.id.btnNext)
        // Differing passwords are refused with a toast, and the server's password stays secret.
        assertEquals(host.getString(R.string.password_confirm_mismatch), ShadowToast.getTextOfLatestToast())
        assertEquals("secret", user.password)

        step2.type(R.id.secondInput, "fresh4321")
        step2.click(R.id.btnNext)
        // A successful reset leads back to sign in, and the new password is then on the server.
        host.at(R.id.sign_in_fragment)
        noSpinner()
        assertEquals("fresh4321", user.password)
    }

    @Test
    fun aRevokedSessionIsSentBackToLoginWithANotice() {
        val me = server.signUp("886944000431")
        // Removing every token of the signed-up user revokes the session on the server, while the
        // app still holds it.
        synchronized(server.state) { server.state.tokens.values.removeAll { it.userId == me } }
        val accountSafe = viewModel(AccountSafeViewModel::class.java)
        // The logout request runs into the revoked token. The started activity is then built from
        // its intent to check that it lands on sign in with the notice.
        accountSafe.logout()
        idleMainUntil { shadowOf(host).peekNextStartedActivity() != null }

        val back = Robolectric.buildActivity(EntranceActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idleMainUntil { back.findNavController(R.id.nav_host_fragment).currentDestination?.id == R.id.sign_in_fragment }
        val notice = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single { it.isShowing }
        // The expected notice is kicked_out_message formatted with kicked_out_message_arg.
        val text = back.getString(R.string.kicked_out_message, back.getString(R.string.kicked_out_message_arg))
        assertEquals(text, notice.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun withoutInternetLoggingInOffersTheNoInternetPageWhoseRetryReturns() {
        server.registerUser("12015550141")
        val login = entrance().open(R.id.btnLogin, R.id.sign_in_fragment)
        val connectivity = shadowOf(host.getSystemService(ConnectivityManager::class.java))
        val network = ShadowNetwork.newInstance(1)
        // Every registered network callback is told the network was lost. Login is attempted only
        // once NetworkStateMonitor reads Disconnected.
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        until { NetworkStateMonitor.networkState.value == NetworkStateMonitor.NetworkState.Disconnected }
        login.type(R.id.firstInput, "2015550141")
        login.type(R.id.secondInput, "secret")
        login.click(R.id.btnLogin)
        // Logging in offline shows a dialog, and its positive button leads to the no-internet
        // page.
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single { it.isShowing }.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        val page = host.at(R.id.networkErrorDialog)
        assertEquals(host.getString(R.string.emptyMessage), page.requireView().findViewById<TextView>(R.id.titleOneText).text.toString())
        // The same callbacks report the network back, and retry is pressed only once the monitor
        // reads Connected.
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        until { NetworkStateMonitor.networkState.value == NetworkStateMonitor.NetworkState.Connected }
        page.click(R.id.titleButton)
        // Retry returns to sign in, where the fields are typed again before a login that now
        // reaches MainActivity.
        val again = host.at(R.id.sign_in_fragment)
        again.type(R.id.firstInput, "2015550141")
        again.type(R.id.secondInput, "secret")
        again.click(R.id.btnLogin)
        until { shadowOf(host).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
