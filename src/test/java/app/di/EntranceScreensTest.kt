package app.di

import app.testing.idleMainUntil as idleMainLooperUntil
import app.testing.startChatServer
import app.testing.stopWithEndpoints
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.hilt.lifecycle.ViewModelAssistedFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.findNavController
import app.bratatro.android.App
import app.ixretro.presentation.R
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.entrance.choosecountry.ChooseCountryCallingCodeViewModel
import app.ixretro.presentation.ui.entrance.forgetpassword.ForgetPasswordViewModel
import app.ixretro.presentation.ui.entrance.login.LoginViewModel
import app.ixretro.presentation.ui.entrance.register.RegisterStep1ViewModel
import app.ixretro.presentation.ui.entrance.register.RegisterStep2ViewModel
import app.ixretro.presentation.ui.entrance.register.RegisterStep3ViewModel
import app.ixretro.presentation.ui.main.personal.accountsafe.AccountSafeViewModel
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.TextValidatorResult
import app.login.country.model.CountryPhoneNumber
import app.pelbebex.core.data.api.dto.request.PostLogin
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.data.api.dto.response.ChatErrorResponse
import app.pelbebex.core.domain.register.IsPhoneCanRegisterUseCase.PhoneCheckStatus
import app.result.Result2
import app.result.successOrThrow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.ChatServer

/** The entrance screens (jobs 4-8, 11, 13): their view models from the activity component's map, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class EntranceScreensTest {
    companion object {
        private lateinit var server: ChatServer
        private val TAIWAN = CountryPhoneNumber("Taiwan", "TW", 886)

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
    private lateinit var host: EntranceActivity

    /** Registers [phone] (as the screens send it: calling code and number) with "secret"; with [signIn] the session is stored. */
    private fun register(phone: String, signIn: Boolean = false): String = runBlocking {
        val auth = component.authApiClientProvider.get()
        auth.sendVerificationCode(PostVerificationCode("TW", "device", phone)).successOrThrow()
        auth.verifyCode(PostVerificationCode("TW", "device", phone, server.lastSmsCode(phone))).successOrThrow()
        val request = PostRegister("TW", phone, "secret", "", "", "device", "", "")
        if (signIn) component.registerUseCaseProvider.get()(request).first().successOrThrow()
        else auth.register(request).successOrThrow()
        server.userId(phone)!!
    }

    private fun storedSession() = runBlocking { component.sessionRepositoryProvider.get().getStoredSession() }

    /** What an input box reports for [text] that passed its validators. */
    private fun input(text: String) = TextValidatorResult("", true, text)

    private fun idleMainUntil(done: () -> Boolean) = assertTrue("not reached", idleMainLooperUntil(done))

    /** The view model as its fragment gets it, in a resumed EntranceActivity ([host]). */
    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewModel> viewModel(type: Class<T>): T {
        host = Robolectric.buildActivity(EntranceActivity::class.java, EntranceActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        val factories = (host.generatedComponent() as AppActivityComponent).viewModelFactories()
        return (factories.getValue(type.name).get() as ViewModelAssistedFactory<T>).create(SavedStateHandle())
    }

    @Test
    fun loginRefusesAWrongPasswordThenStoresTheSessionAndRemembersTheAccount() {
        register("886944000401")
        val login = viewModel(LoginViewModel::class.java)
        login.loginResult.observeForever {}
        login.applyCountryPhoneNumber(TAIWAN)
        login.onPhoneChanged(input("944000401"))
        login.onPasswordChanged(input("wrong"))
        login.login(true)
        idleMainUntil { login.loginResult.value != null }
        assertEquals(ChatErrorResponse.ErrorCode.Unauthorized, login.loginResult.value!!.peekContent!!.second!!.errorCode)
        assertNull(storedSession())

        login.onPasswordChanged(input("secret"))
        login.login(true)
        idleMainUntil { login.loginResult.value!!.peekContent!!.first != null }
        assertEquals("886944000401", storedSession()!!.phone)

        val next = viewModel(LoginViewModel::class.java)
        val form = next.formState.also { it.observeForever {} }
        next.fetchUserCountryCode()
        idleMainUntil { form.value != null }
        assertTrue(form.value!!.rememberAccount)
        assertEquals("944000401", form.value!!.userPhoneNumber)
    }

    @Test
    fun aPickedCountryIsKeptForTheNextScreen() {
        val chooser = viewModel(ChooseCountryCallingCodeViewModel::class.java)
        chooser.countries.observeForever {}
        idleMainUntil { chooser.countries.value != null }
        val japan = chooser.countries.value!!.single { it.countryLocalCode == "JP" }
        assertEquals(81, japan.countryCallingCode)
        chooser.saveCountry(japan)

        val login = viewModel(LoginViewModel::class.java)
        login.countryPhoneNumber.observeForever {}
        login.fetchUserCountryCode()
        idleMainUntil { login.countryPhoneNumber.value != null }
        assertEquals(japan, login.countryPhoneNumber.value)
    }

    @Test
    fun registerStepsCreateTheAccountAndStoreTheSession() {
        val step1 = viewModel(RegisterStep1ViewModel::class.java)
        step1.registerShareResultLive.observeForever {}
        step1.setCountryPhoneNumber(TAIWAN)
        step1.validatePhoneNumberIsRegister("944000411")
        idleMainUntil { step1.registerShareResultLive.value != null }
        val checked = step1.registerShareResultLive.value!!.peekContent!!
        assertEquals(PhoneCheckStatus.AvailableStatus, checked.phoneVerifyStatus)

        val step2 = viewModel(RegisterStep2ViewModel::class.java)
        step2.verifyResult.observeForever {}
        step2.getSendSms(checked)
        idleMainUntil { server.lastSmsCode("886944000411") != null }
        step2.smsVerify(server.lastSmsCode("886944000411")!!, checked)
        idleMainUntil { step2.verifyResult.value != null }
        assertTrue(step2.verifyResult.value!!.peekContent!!)

        val step3 = viewModel(RegisterStep3ViewModel::class.java)
        step3.registerResult.observeForever {}
        step3.submitEnabled.observeForever {}
        step3.observeAllFields(RegisterStep3ViewModel.AllFieldResultLiveData(MutableLiveData(input("climber411")),
            MutableLiveData(input("secret411")), MutableLiveData(input("secret411")), MutableLiveData(input("Climber")),
            MutableLiveData(input("")), MutableLiveData(input(""))))
        assertEquals(true, step3.submitEnabled.value)
        step3.register(checked)
        idleMainUntil { step3.registerResult.value != null }
        val user = server.state.users.getValue(server.userId("886944000411")!!)
        assertEquals(listOf("climber411", "secret411", "Climber"), listOf(user.username, user.password, user.nickname))
        assertEquals(user.phone, storedSession()!!.phone)

        step1.validatePhoneNumberIsRegister("944000411")
        idleMainUntil { step1.registerShareResultLive.value!!.peekContent!!.phoneVerifyStatus == PhoneCheckStatus.UnavailableStatus }
    }

    @Test
    fun aForgottenPasswordIsResetWithTheSmsCode() {
        register("886944000421")
        val forget = viewModel(ForgetPasswordViewModel::class.java)
        forget.verifyCodeSuccess.observeForever {}
        forget.resetPasswordSuccess.observeForever {}
        forget.setCountryPhoneNumber(TAIWAN)
        forget.setPhoneInput(input("944000421"))
        forget.getVerificationCode()
        idleMainUntil { server.lastSmsCode("886944000421") != null }
        forget.setVerifyCodeInput(input(server.lastSmsCode("886944000421")!!))
        forget.verifyVerificationCode()
        idleMainUntil { forget.verifyCodeSuccess.value != null }
        forget.setPasswordInput(input("fresh421"))
        forget.setConfirmPasswordInput(input("fresh421"))
        forget.resetPassword()
        idleMainUntil { forget.resetPasswordSuccess.value != null }

        val login = runBlocking { component.authRepositoryProvider.get().login(PostLogin("TW", "886944000421", "fresh421", "device")) }
        assertTrue(login is Result2.Success)
    }

    @Test
    fun aRevokedSessionIsSentBackToLoginWithANotice() {
        val me = register("886944000431", signIn = true)
        synchronized(server.state) { server.state.tokens.values.removeAll { it.userId == me } }
        val accountSafe = viewModel(AccountSafeViewModel::class.java)
        accountSafe.logout()
        idleMainUntil { shadowOf(host).peekNextStartedActivity() != null }

        val back = Robolectric.buildActivity(EntranceActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idleMainUntil { back.findNavController(R.id.nav_host_fragment).currentDestination?.id == R.id.sign_in_fragment }
        val notice = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single { it.isShowing }
        val text = back.getString(R.string.kicked_out_message, back.getString(R.string.kicked_out_message_arg))
        assertEquals(text, notice.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
