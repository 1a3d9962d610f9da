/*
 * Runs background behaviour of the real App against a local ChatServer, which also serves update
 * releases and acts as a file mirror through system properties. Two tests publish a release and
 * drive the update dialog until the app enqueues the apk download. One test shows a chat image and
 * its sender's avatar loaded through the mirror. One test closes the user's socket on the server
 * and expects the app to reconnect, update its banner and receive a later message. Properties are
 * set before the app reads them and cleared after the class.
 */
package app.di

import android.Manifest
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.bratatro.android.App
import app.fileserver.FileServerDomainManager
import app.net.protocol.ConnectionState
import app.ixretro.presentation.R
import app.ixretro.presentation.ui.launcher.SplashActivity
import app.ixretro.presentation.ui.main.chat.ChatPageFragment
import app.ixretro.presentation.ui.main.friend.BuddyListFragment
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.ixretro.presentation.ui.push.PushHandleActivity
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase
import app.pelbebex.prefs.AppPreferencesImpl
import app.result.Result2
import app.result.successOrThrow
import app.testing.idleMainUntil
import app.testing.startChatServer
import app.testing.stopWithEndpoints
import app.ui.res.ViewIds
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
import stubs.server.post
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.ServerSocket
import javax.imageio.ImageIO

/** Update checks, images through the file mirrors and the websocket's reconnect, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class BackgroundTest {
    companion object {
        private lateinit var server: ChatServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = startChatServer()
            // Set in BeforeClass, so the update endpoint is already in place before any test's App
            // is created.
            System.setProperty("app.endpoint.update", server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // Both properties are cleared so test classes that run later in the same JVM do not
            // inherit them.
            System.clearProperty("app.endpoint.update")
            System.clearProperty("app.endpoint.mirrors")
            server.stopWithEndpoints()
        }
    }

    /**
     * Getters, not stored values, because each test runs with a fresh application and its own
     * DownloadManager.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private val downloads get() = shadowOf(context.getSystemService(DownloadManager::class.java))

    /** Points the mirror setting at [mirror]; the mirror ranking (kept for 30 min per process) is taken anew under it. */
    private fun mirrors(mirror: String) = runBlocking {
        // recheckMinutes = 0 discards any cached ranking, so the result reflects only this mirror.
        // It returns the chosen host, or null when none answers.
        System.setProperty("app.endpoint.mirrors", mirror)
        FileServerDomainManager.obtainFastestDomain(recheckMinutes = 0)
    }

    /** No mirror answers: the only one set is a closed port. */
    private fun noMirrorAnswers() = mirrors("http://127.0.0.1:" + ServerSocket(0).use { it.localPort })

    /**
     * Fails with "no dialog" if nothing shows. The cast expects AppCompat's AlertDialog, so any
     * other dialog type throws here.
     */
    private fun shownDialog(): AlertDialog {
        assertTrue("no dialog", idleMainUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** The download the app enqueued (under the id it stored) fetches the published apk from its original url. */
    private fun assertApkDownloadStarted() {
        // The app stores the enqueued id as a string, which is why it is converted to Long before
        // the lookup.
        val prefs = AppPreferencesImpl(context)
        assertTrue(idleMainUntil { prefs.latestEnqueueToDownloadId != null })
        val request = shadowOf(downloads.getRequest(prefs.latestEnqueueToDownloadId!!.toLong()))
        assertEquals("${server.baseUrl}/files/${server.release!!.apk.id}.apk", request.uri.toString())
        // nothing carries out the system's downloads here: failing this one ends the app's polling of it
        request.status = DownloadManager.STATUS_FAILED
        // requestCount reaching 0 shows the app removed the failed request.
        assertTrue(idleMainUntil { downloads.requestCount == 0 })
    }

    @Test
    fun theSplashOffersTheForcedUpdateAndStartsItsDownloadWithNoMirrorAnswering() {
        // null: the only configured mirror is a port that was closed right after being bound, so
        // no mirror is chosen.
        assertNull(noMirrorAnswers())
        // force = true marks the release as mandatory; its three bytes become the apk served under
        // the release's id.
        server.publishRelease("1.5.0", "fixes", byteArrayOf(1, 2, 3), force = true)
        // the forced-update deadline an earlier check stored has passed
        AppPreferencesImpl(context).forceUpdateDeadlineTimestamp = "2020-01-01T00:00:00Z"
        Robolectric.buildActivity(SplashActivity::class.java).setup()

        val dialog = shownDialog()
        // The dialog must name the published version, 1.5.0 here.
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("1.5.0"))
        // The positive button starts the download that the next helper looks for.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertApkDownloadStarted()
    }

    @Test
    fun theMainScreensOptionalCheckAsksTheServerAndDownloadsOnceStorageIsAllowed() {
        // The result is not checked here; this test only needs no mirror to answer.
        noMirrorAnswers()
        server.publishRelease("1.6.0", "more fixes", byteArrayOf(4, 5, 6))
        server.signUp("0977000001")
        // the reminder an earlier run scheduled has passed
        AppPreferencesImpl(context).scheduledCheckUpdatesTimestamp = "2020-01-01T00:00:00Z"
        launchMain()

        val dialog = shownDialog()
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("1.6.0"))
        // Granting storage before the click is what lets the click go on to enqueue the download.
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertApkDownloadStarted()
    }

    @Test
    fun aChatImageAndItsSendersAvatarDisplayThroughTheMirror() {
        // the server replacement answers as the file mirror
        assertEquals("127.0.0.1", mirrors(server.baseUrl))
        val peer = server.registerUser("0977000002")
        server.signUp("0977000003")
        val groupId = directChatWith(peer)
        // A 40 by 30 RGB image encoded as PNG, used both as the avatar and as the posted image.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // Everything in server.state is read and written under its lock, so these three edits
        // appear to the server together.
        synchronized(server.state) {
            val avatar = server.state.storeFile(png, "image/png")
            // The peer's avatar and thumbnail both point at the stored PNG's file and thumbnail
            // urls.
            server.state.users.getValue(peer).apply { this.avatar = server.state.fileUrl(avatar); avatarThumb = server.state.thumbUrl(avatar) }
            // A second copy of the PNG is stored and posted by the peer as an image message in the
            // direct group.
            server.post(server.state.groups.getValue(groupId), "image", peer, files = listOf(server.state.storeFile(png, "image/png")))
        }
        val main = launchMain()
        // the chat's notification tapped
        Robolectric.buildActivity(PushHandleActivity::class.java, Intent().putExtra("groupId", groupId)).setup()
        // The conversation opens inside MainActivity's nav host, so its child fragments are
        // searched. single fails unless exactly one ConversationFragment is there.
        val host = main.supportFragmentManager.findFragmentById(R.id.mainNavHostContainer)!!
        assertTrue(idleMainUntil { host.childFragmentManager.fragments.any { it is ConversationFragment } })
        val list = host.childFragmentManager.fragments.filterIsInstance<ConversationFragment>().single().binding.conversationList

        // shown from a download, not a placeholder or error drawable (those come from resources)
        fun ImageView.showsDownload() = drawable?.let { shadowOf(it).createdFromResId == -1 } == true
        // Both must hold: the image message's leadingIcon and the sender's avatarImage each show a
        // downloaded drawable.
        assertTrue(idleMainUntil {
            list.findViewById<ImageView>(R.id.leadingIcon)?.showsDownload() == true &&
                list.findViewById<ImageView>(R.id.avatarImage)?.showsDownload() == true
        })
    }

    @Test
    fun aSocketTheServerClosedIsOpenedAgainAndLaterMessagesArrive() {
        val peer = server.registerUser("0977000004")
        val me = server.signUp("0977000005")
        val groupId = directChatWith(peer)
        // Android creates the manifest's providers once, as the process starts; Robolectric on first use. ProcessLifecycleOwner
        // is one per process: set up again for a later test's application, it steps back to created and, counting this
        // test's activities on top of an earlier test's, never reports a start
        if (ProcessLifecycleOwner.get().lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            // Acquiring a client for the provider's authority is the use that makes Robolectric
            // create it. The client is then closed at once.
            context.contentResolver.acquireContentProviderClient("app.bratatro.android.lifecycle-process")?.close()
        }
        val main = launchMain()
        // ProcessLifecycleOwner, started by that provider, tells the app it is in the foreground
        assertTrue(appComponent.appForegroundObserverProvider.get().isForeground())
        // Exactly one socket for this user means the app opened one and only one.
        assertTrue(idleMainUntil { server.socketCount(me) == 1 })
        val cache = appComponent.localCacheRepositoryProvider.get()
        assertTrue(idleMainUntil { cache.webSocketState == ConnectionState.Connected })
        // the chat list, shown anew with the socket up, gives its connection banner no room; the banner shows each state as it changes
        main.awaitScreen<ChatPageFragment>()
        main.findViewById<View>(ViewIds.trashBinMenu).performClick()
        main.awaitScreen<BuddyListFragment>()
        main.findViewById<View>(ViewIds.goTalkMenu).performClick()
        val banner = main.awaitScreen<ChatPageFragment>().binding.root.findViewById<View>(R.id.banner)
        // null while the banner is hidden; otherwise the label text it currently shows.
        val shown = { banner.takeIf { it.isShown }?.findViewById<TextView>(R.id.iconRowLabel)?.text?.toString() }
        // A connected socket leaves the banner GONE.
        assertTrue(awaitMain { banner.visibility == View.GONE })

        // The server drops this user's sockets; the app has to notice and open a new one.
        server.closeSockets(me)
        // While reconnecting, the banner shows the loadingMessage string.
        assertTrue("no reconnecting banner", awaitMain { shown() == context.getString(R.string.loadingMessage) })
        // The count returning to 1 after the close can only come from a new socket.
        assertTrue("no new socket", idleMainUntil { server.socketCount(me) == 1 })
        assertTrue("no connected banner", awaitMain(1500) { shown() == context.getString(R.string.doneMessage) }) // the reconnect can take a while to reach the banner late in a long suite
        assertTrue(idleMainUntil { cache.webSocketState == ConnectionState.Connected })
        // seeing it connected, the app listens for new messages again (an IO hop and a main-thread turn later)
        val settled = System.currentTimeMillis() + 500
        idleMainUntil { System.currentTimeMillis() > settled }
        // The peer posts under the server lock; the app can only get the message over the new
        // socket.
        synchronized(server.state) { server.post(server.state.groups.getValue(groupId), "text", peer, text = "still there?") }
        val messages = appComponent.pelbeBexDatabaseProvider.get().messageDao
        // findLatestMessage suspends, so it runs inside runBlocking within the polled condition.
        assertTrue(idleMainUntil { runBlocking { messages.findLatestMessage(groupId) }?.content == "still there?" })
    }

    /** The signed-in user adds [peer] as a contact and opens a direct chat with them, as the friend index does; returns its id. */
    private fun directChatWith(peer: String): String = runBlocking {
        // The contact is added first, then the direct group is created. The cast throws if the
        // group call does not succeed.
        appComponent.addContactUseCaseProvider.get()(peer).first().successOrThrow()
        (appComponent.addDirectGroupUseCaseProvider.get()(AddDirectGroupUseCase.Parameters(peer)).first() as Result2.Success).data.id
    }
}
