package app.di

import app.testing.startChatServer
import app.testing.stopWithEndpoints
import app.testing.idleMainUntil
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.bratatro.android.App
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.main.personal.PersonalViewModel
import app.ixretro.presentation.ui.main.personal.about.AboutViewModel
import app.ixretro.presentation.ui.main.personal.accountsafe.AccountSafeViewModel
import app.ixretro.presentation.ui.main.personal.blacklist.BlacklistViewModel
import app.ixretro.presentation.ui.main.personal.blacklist.vo.BlacklistItem
import app.ixretro.presentation.ui.main.personal.notify.NotifyViewModel
import app.ixretro.presentation.ui.main.personal.point.PointRecordViewModel
import app.ixretro.presentation.ui.main.personal.profile.ProfileModifyNicknameViewModel
import app.ixretro.presentation.ui.main.personal.profile.ProfileViewModel
import app.ixretro.presentation.ui.main.personal.profile.scan.ScanToLoginViewModel
import app.ixretro.presentation.ui.main.personal.profile.scan.VerifyScanToLoginFragment
import app.ixretro.presentation.ui.main.personal.profile.scan.VerifyScanToLoginViewModel
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.domain.session.ScanLoginQrCodeUseCase
import app.result.successOrThrow
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.ChatServer

/** Personal screens (jobs 40-46, 48, 49): their view models from the activity component's map, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PersonalScreensTest {
    companion object {
        private lateinit var server: ChatServer
        private var phones = 0

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = startChatServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stopWithEndpoints()
    }

    private lateinit var component: AppComponent
    private lateinit var me: String
    private lateinit var other: String
    private lateinit var phone: String
    private lateinit var activity: EntranceActivity

    @Before
    fun signIn() = runBlocking {
        component = (RuntimeEnvironment.getApplication() as App).generatedComponent() as AppComponent
        other = register("09110004%02d".format(++phones))
        phone = "09110004%02d".format(++phones)
        me = register(phone)
    }

    private suspend fun register(phone: String): String {
        val auth = component.authApiClientProvider.get()
        auth.sendVerificationCode(PostVerificationCode("TW", "device", phone)).successOrThrow()
        auth.verifyCode(PostVerificationCode("TW", "device", phone, server.lastSmsCode(phone))).successOrThrow()
        component.registerUseCaseProvider.get()(PostRegister("TW", phone, "secret12", "", "", "device", "", "")).first().successOrThrow()
        return server.userId(phone)!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun <VM : ViewModel> viewModel(vm: Class<VM>, handle: SavedStateHandle = SavedStateHandle()): VM {
        activity = Robolectric.buildActivity(EntranceActivity::class.java, EntranceActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        val map = (activity.generatedComponent() as AppActivityComponent).viewModelFactories()
        return map.getValue(vm.name).get().create(handle) as VM
    }

    private fun handle(args: Bundle) = SavedStateHandle(args.keySet().associateWith { args.get(it) })

    private fun user() = server.state.users.getValue(me)

    @Test
    fun job40_personalTabShowsTheWalletBalanceAndTheShareLink() {
        server.creditWallet(me, 500)
        val vm = viewModel(PersonalViewModel::class.java)
        vm.userName.observeForever { }
        vm.shareEvent.observeForever { }
        vm.syncWallet()
        vm.getShareInfo()
        idleMainUntil { vm.userName.value == "500" && vm.shareEvent.value != null }

        assertEquals("500", vm.userName.value)
        assertTrue(vm.shareEvent.value!!.peekContent!!.link.endsWith(user().username))
    }

    @Test
    fun job42_nicknameIsChangedOnTheServer() {
        val vm = viewModel(ProfileModifyNicknameViewModel::class.java)
        vm.modified.observeForever { }
        vm.modifyNickname("Renamed")
        idleMainUntil { vm.modified.value != null }

        assertEquals("Renamed", user().nickname)
    }

    @Test
    fun job43_scannedLoginIsConfirmedWithThePasscode() {
        val data = server.createLoginQrCode("654321")
        val scan = viewModel(ScanToLoginViewModel::class.java)
        scan.loginResult.observeForever { }
        scan.verifyBarcodeResult(BarcodeResult(Result("""{"user_id":"","device_id":"pc-1","type":1,"data":"$data","passcode":""}""", null, null, BarcodeFormat.QR_CODE), null))
        idleMainUntil { scan.loginResult.value != null }
        val scanned = scan.loginResult.value!!.peekContent!! as ScanLoginQrCodeUseCase.ScanResult.Scanned

        val verify = viewModel(VerifyScanToLoginViewModel::class.java,
            handle(VerifyScanToLoginFragment.newArguments(scanned.deviceId, scanned.data)))
        verify.verifyResult.observeForever { }
        verify.verify("654321")
        idleMainUntil { verify.verifyResult.value != null }

        assertEquals(3, server.loginQrState(data))
    }

    @Test
    fun job44_pointHistoryListsTheServersTradingLog() {
        server.creditWallet(me, 300)
        val vm = viewModel(PointRecordViewModel::class.java)
        vm.recordLiveData.observeForever { }
        vm.getPointRecord()
        idleMainUntil { vm.recordLiveData.value != null }

        assertEquals(listOf("300"), vm.recordLiveData.value!!.map { it.amount })
    }

    @Test
    fun job46_logoutEndsTheSession() {
        val vm = viewModel(AccountSafeViewModel::class.java)
        vm.logoutEvent.observeForever { }
        vm.logout()
        idleMainUntil { vm.logoutEvent.value != null }

        assertTrue(server.state.tokens.values.none { it.userId == me })
        assertEquals("", runBlocking { component.sessionRepositoryProvider.get().getStoredSession()!!.accessToken })
    }

    @Test
    fun job48_blacklistShowsTheBlockedUsers() {
        synchronized(server.state) { user().blocks.add(other) }
        val vm = viewModel(BlacklistViewModel::class.java)
        vm.filteredBlacklist.observeForever { }
        idleMainUntil { vm.filteredBlacklist.value.orEmpty().isNotEmpty() }

        assertEquals(listOf(other), vm.filteredBlacklist.value!!.filterIsInstance<BlacklistItem.User>().map { it.userId })
    }

    @Test
    fun job49_aboutDeletesTheAccount() {
        val vm = viewModel(AboutViewModel::class.java)
        vm.deleteResult.observeForever { }
        vm.deleteUserMe()
        idleMainUntil { vm.deleteResult.value != null }

        assertTrue(user().deleteAt > 0)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun job41_uploadedAvatarBecomesTheUsersAvatarOnTheServer() {
        val image = File(RuntimeEnvironment.getApplication().cacheDir, "avatar.jpg")
        image.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val vm = viewModel(ProfileViewModel::class.java)
        vm.avatarUpload.observeForever { }
        vm.fetchUploadAvatar(Uri.fromFile(image))
        idleMainUntil { vm.avatarUpload.value != null }

        assertTrue(user().avatar.isNotEmpty())
    }

    @Test
    fun job45_turningTheSoundOffIsSavedOnTheServer() {
        val vm = viewModel(NotifyViewModel::class.java)
        vm.notifyStatus.observeForever { }
        vm.getUserNotifyStatus()
        idleMainUntil { vm.notifyStatus.value != null }
        vm.setVoice(SwitchMaterial(activity), false)
        idleMainUntil { user().sound != 1 }

        assertEquals(listOf(1, 1, 2, 1), user().run { listOf(notify, notifyDetail, sound, vibration) })
    }
}
