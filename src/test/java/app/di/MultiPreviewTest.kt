package app.di

import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.SavedStateHandle
import app.bratatro.android.App
import app.chat.core.di.entrypoint.CoreEntryPoint
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.main.chat.conversation.multipreview.MultiPreviewViewModel
import app.pelbebex.core.data.api.dto.request.PostDirectGroups
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.data.conversation.Placement
import app.result.successOrThrow
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.ChatServer
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MultiPreviewTest {
    companion object {
        private lateinit var server: ChatServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ChatServer().start()
            System.setProperty("app.endpoint.api", server.baseUrl)
            System.setProperty("app.endpoint.socket", server.socketUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty("app.endpoint.api")
            System.clearProperty("app.endpoint.socket")
            server.stop()
        }
    }

    private fun idleMainUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun theGroupsImagesAreListedAndOneIsSavedToTheGallery() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as App
        val component = app.generatedComponent() as AppComponent
        val auth = component.authApiClientProvider.get()
        for (phone in listOf("0933000001", "0933000002")) {
            auth.sendVerificationCode(PostVerificationCode("TW", "device", phone)).successOrThrow()
            auth.verifyCode(PostVerificationCode("TW", "device", phone, server.lastSmsCode(phone))).successOrThrow()
        }
        auth.register(PostRegister("TW", "0933000001", "secret", "", "", "device", "", "")).successOrThrow()
        component.registerUseCaseProvider.get()(PostRegister("TW", "0933000002", "secret", "", "", "device", "", "")).first()
        val api = component.networkComponentProvider.get().generatedComponent() as CoreEntryPoint
        val groupId = api.messages().createDirectGroup(PostDirectGroups(server.userId("0933000001")!!)).successOrThrow().data!!.id
        component.chatRepositoryProvider.get().syncGroup(groupId, null).successOrThrow()
        // a JPEG's first bytes, as the gallery copy sniffs them
        val image = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xE0.toByte(), 1, 2, 3)
        api.groups().uploadMessageImage(image.toRequestBody("image/jpeg".toMediaType()), groupId.toRequestBody(), "cid-1").successOrThrow()
        component.conversationRepositoryProvider.get().syncGroupMessages(groupId, null, null, Placement.Before, 20).successOrThrow()

        val activity = Robolectric.buildActivity(EntranceActivity::class.java).setup().get()
        val factories = ((activity as GeneratedComponentManager<*>).generatedComponent() as AppActivityComponent).viewModelFactories()
        val viewModel = factories[MultiPreviewViewModel::class.java.name]!!.get().create(SavedStateHandle()) as MultiPreviewViewModel
        viewModel.selectGroup(groupId)
        idleMainUntil { viewModel.getGroupImages.value != null }
        val images = viewModel.getGroupImages.value!!.second
        assertEquals(1, images.size)

        val saved = ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), saved)
        viewModel.selectImageById(images.single().messagePrimaryId)
        viewModel.downloadImage()
        idleMainUntil { viewModel.getDownloadState.value != null }
        assertArrayEquals(image, saved.toByteArray())
    }
}
