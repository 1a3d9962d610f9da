package app.di

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.graphics.Color
import app.ixretro.chat.multipreview.di.PhotoPreviewFragment
import chat.message.item.OutgoingMessageItem
import chat.message.item.SystemEventMessageItem
import search.adapter.SearchResultAdapter
import search.item.SearchItem
import app.ixretro.presentation.ui.main.chat.conversation.search.ConversationSearchFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.bratatro.android.App
import app.chat.entity.MessageStatus
import app.emoji.di.EmojiListFragment
import app.ixretro.presentation.R
import app.ixretro.presentation.ui.main.MainActivity
import app.ixretro.presentation.ui.main.chat.ChatPageFragment
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.ixretro.presentation.ui.main.chat.conversation.item.MessageItem
import app.ixretro.presentation.ui.web.WebActivity
import app.ixretro.presentation.widget.bottomsheet.redenvelope.result.RedEnvelopeResultSubFragment
import app.ixretro.presentation.widget.complexbody.ComplexBody
import app.testing.idleMainUntil
import app.testing.startChatServer
import app.testing.stopWithEndpoints
import app.ui.res.ViewIds
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/** The chat list and a conversation opened from it, from the launcher with a kept session, another user on the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ChatsAndConversationTest {
    companion object {
        private lateinit var server: ChatServer
        private var resendRuns = 0

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = startChatServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stopWithEndpoints()
    }

    /** Another user, acting through the server's REST API with their own session. */
    private class Peer(private val server: ChatServer, phone: String, nickname: String) {
        val id = server.registerUser(phone)
        private val http = OkHttpClient()
        private var token = ""

        init {
            token = call("POST", "/v1/login", json(mapOf("phone" to phone, "password" to "secret")))["access_token"] as String
            call("PUT", "/v1/users/me", json(mapOf("nickname" to nickname)))
        }

        fun json(body: Map<String, Any?>) = server.json(body).toRequestBody("application/json".toMediaType())

        @Suppress("UNCHECKED_CAST")
        fun call(method: String, path: String, body: RequestBody? = null): Map<String, Any?> =
            http.newCall(Request.Builder().url(server.baseUrl + path).header("Authorization", "Bearer $token").method(method, body).build())
                .execute().use { response ->
                    val reply = server.jsonAdapter.fromJson(response.body!!.string()) as Map<String, Any?>
                    check(response.isSuccessful) { "$method $path: $reply" }
                    reply["data"] as? Map<String, Any?> ?: emptyMap()
                }

        fun directChat(with: String) = call("POST", "/v1/groups/direct", json(mapOf("contact_id" to with)))["id"] as String

        fun group(name: String, member: String) = call("POST", "/v1/groups", MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("display_name", name).addFormDataPart("user_ids", "[\"$member\"]").build())["id"] as String

        fun send(groupId: String, text: String) = call("POST", "/v1/messages", json(mapOf("group_id" to groupId, "text" to text)))["id"] as String
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * As a device installs the manifest's providers once, at the process start (Robolectric on first use): the process
     * lifecycle, which tells the app it is in front. ProcessLifecycleOwner is one per process, so it is kept from an earlier test.
     */
    @Before
    fun startProcessLifecycle() {
        if (ProcessLifecycleOwner.get().lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            app.contentResolver.acquireContentProviderClient("app.bratatro.android.lifecycle-process")?.close()
        }
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
    private inline fun <reified F : Fragment> MainActivity.shown(): F? =
        supportFragmentManager.all().filterIsInstance<F>().lastOrNull { it.isResumed && it.view != null }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
    private fun View.texts() = all().filterIsInstance<TextView>().map { it.text.toString() }
    private fun RecyclerView.row(text: String): View? = (0 until childCount).map { getChildAt(it) }.firstOrNull { row -> row.texts().any { text in it } }

    /** Opens the chat list's row showing [text]; returns the conversation once it shows [shown], scrolling through its messages as a user does. */
    private fun MainActivity.openChat(text: String, shown: String): ConversationFragment {
        assertTrue("no chat row with $text", idleMainUntil { shown<ChatPageFragment>()?.binding?.rvChatList?.row(text) != null })
        shown<ChatPageFragment>()!!.binding.rvChatList.row(text)!!.findViewById<View>(ViewIds.dragLayout).performClick()
        var next = 0
        assertTrue("no history with $shown", awaitMain {
            val list = shown<ConversationFragment>()?.binding?.conversationList
            list?.row(shown) != null || false.also { list?.adapter?.itemCount?.takeIf { it > 0 }?.let { list.scrollToPosition(next++ % it) } }
        })
        return shown<ConversationFragment>()!!
    }

    /** The message row showing [text] as its whole text (not a line that names it). */
    private fun ConversationFragment.row(text: String) = binding.conversationList.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { row -> row.texts().any { it == text } }
    }

    /** Long-presses the message showing [text]: its menu shows, the reactions above it. */
    private fun ConversationFragment.press(text: String): AlertDialog {
        row(text).all().first { it is ComplexBody }.performLongClick()
        assertTrue(idleMainUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** Picks [option] from the menu of the message showing [text]. */
    private fun ConversationFragment.menu(text: String, option: Int) {
        val list = press(text).listView
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == getString(option) }
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
    }

    private fun ConversationFragment.send(text: String) {
        binding.conversationInput.inputText.setText(text)
        binding.conversationInput.imageButton.performClick()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the image sent is read as an image (its size checked before the upload)
    fun aChatOpenedFromTheListShowsItsHistorySendsQuotesReportsReadingAndKeepsItsDraft() {
        val alice = Peer(server, "0966000001", "Alice")
        val me = server.signUp("0966000002")
        val groupId = alice.directChat(me)
        val hello = alice.send(groupId, "hello")
        val howAreYou = alice.send(groupId, "how are you")
        val group = server.state.groups.getValue(groupId)
        val main = launchMain()

        // the direct chat under Alice's name, with its last message and unread count
        assertTrue(idleMainUntil { main.shown<ChatPageFragment>()?.binding?.rvChatList?.row("how are you") != null })
        assertTrue(main.shown<ChatPageFragment>()!!.binding.rvChatList.row("how are you")!!.texts().containsAll(listOf("Alice", "2")))
        // a message that arrives while the list shows counts too; opening the chat clears the count (the draft below shows only then)
        assertTrue(idleMainUntil { server.socketCount(me) == 1 })
        // the syncs the start and the socket's opening began have stored their counts (an IO hop and a main-thread turn later)
        val settled = System.currentTimeMillis() + 1000
        idleMainUntil { System.currentTimeMillis() > settled }
        val thereYet = alice.send(groupId, "are you there?")
        assertTrue(idleMainUntil { main.shown<ChatPageFragment>()?.binding?.rvChatList?.row("are you there?")?.texts()?.contains("3") == true })
        val conversation = main.openChat("are you there?", "hello")
        assertTrue(idleMainUntil { group.members.getValue(me).lastViewed == thereYet })
        // a message that arrives while the chat is open is read there, so it leaves no count on the chat's row
        val onMyWay = alice.send(groupId, "on my way")
        assertTrue(idleMainUntil { group.members.getValue(me).lastViewed == onMyWay })

        conversation.send("hi Alice")
        assertTrue(idleMainUntil { group.messages.any { it.userId == me && it.text == "hi Alice" } })

        // a reply quotes the message it answers
        conversation.menu("hello", R.string.message_menu_reply)
        assertTrue(idleMainUntil { conversation.binding.conversationQuote.isVisible })
        assertTrue("hello" in conversation.binding.conversationQuoteText.text)
        conversation.send("fine, thanks")
        assertTrue(idleMainUntil { group.messages.any { it.text == "fine, thanks" && it.threadId == hello } })

        // a message deleted from its menu stays until the deletion is confirmed, then leaves the list
        val hiAlice = group.messages.single { it.text == "hi Alice" }.id
        assertTrue(awaitMain { conversation.binding.conversationList.row("hi Alice") != null })
        conversation.menu("hi Alice", R.string.message_menu_delete)
        assertTrue(idleMainUntil { ShadowDialog.getLatestDialog() is android.app.AlertDialog })
        assertTrue(conversation.binding.conversationList.row("hi Alice") != null)
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(awaitMain { conversation.messageAdapter.snapshot().items.none { it is MessageItem && it.messageId == hiAlice } })

        // an image picked from the gallery
        shadowOf(app).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE)
        conversation.binding.conversationInput.logoTwoOne.performClick()
        assertTrue(idleMainUntil { shadowOf(main).peekNextStartedActivityForResult() != null })
        val picture = File(app.cacheDir, "beach.jpg")
        picture.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("data.uris", arrayListOf(Uri.fromFile(picture))))
        assertTrue(idleMainUntil { group.messages.any { it.userId == me && it.type == "image" } })

        // a draft left in the input comes back when the chat is opened again
        conversation.binding.conversationInput.inputText.setText("see you")
        conversation.binding.conversationBack.performClick()
        // the chat's row shows the draft before the chat is opened again
        assertTrue(idleMainUntil { main.shown<ChatPageFragment>()?.binding?.rvChatList?.row("see you")?.texts()?.any { "[Draft]" in it } == true })
        val reopened = main.openChat("Alice", "hello")
        assertTrue(idleMainUntil { reopened.binding.conversationInput.inputText.text.toString() == "see you" })
    }

    @Test
    fun anAnnouncementShowsAndIsRemovedThroughThePopupAndTheReactionsSheetNamesWhoReacted() {
        val alice = Peer(server, "0966000003", "Alice")
        val me = server.signUp("0966000004")
        val groupId = alice.group("Hikers", me)
        alice.call("POST", "/v1/groups/$groupId/admins", alice.json(mapOf("user_id" to me)))
        val meet = alice.send(groupId, "meet at nine")
        alice.call("POST", "/v1/messages/$meet/emoji", alice.json(mapOf("emoji" to "U+2764")))
        val pinned = server.state.groups.getValue(groupId).messages.single { it.id == meet }
        val main = launchMain()
        // the pin and the unpin reach the app over its websocket, which opens a moment after the start:
        // an event sent before it opens is not sent again
        assertTrue(idleMainUntil { server.socketCount(me) == 1 })
        val conversation = main.openChat("Hikers", "meet at nine")

        conversation.menu("meet at nine", R.string.message_menu_set_as_announcement)
        assertTrue(idleMainUntil { conversation.binding.conversationAnnouncement.isVisible })
        assertEquals("meet at nine", conversation.binding.conversationAnnouncement.text.toString())
        assertTrue(pinned.pinAt != null)
        conversation.binding.conversationAnnouncement.performClick()
        val remove = { shadowOf(app).latestPopupWindow?.contentView?.findViewById<View>(ViewIds.action_button) }
        assertTrue(idleMainUntil { remove() != null })
        remove()!!.performClick()
        assertTrue(idleMainUntil { pinned.pinAt == null && !conversation.binding.conversationAnnouncement.isVisible })

        // a reaction picked above the menu; the reactions sheet names each who reacted
        conversation.press("meet at nine")
        val thumbsUp = { shadowOf(app).latestPopupWindow?.contentView?.findViewById<View>(ViewIds.galleryFirstImage) }
        assertTrue(idleMainUntil { thumbsUp() != null })
        thumbsUp()!!.performClick()
        assertTrue(idleMainUntil { pinned.emojis[me]?.first == "U+1F44D" })
        val reactions = { conversation.row("meet at nine").findViewById<View>(R.id.multipleGroupEmojisLayout) }
        assertTrue(idleMainUntil { reactions()?.isVisible == true })
        reactions()!!.performClick()
        assertTrue(idleMainUntil {
            main.supportFragmentManager.all().filterIsInstance<EmojiListFragment>().flatMap { it.view?.texts().orEmpty() }.containsAll(listOf("Alice", "0966000004"))
        })
    }

    @Test
    fun aRedEnvelopeOpensDrawsAndShowsItsResultAndALinkOpensTheWebPage() {
        val alice = Peer(server, "0966000005", "Alice")
        val me = server.signUp("0966000006")
        val groupId = alice.directChat(me)
        server.sendRedEnvelope(groupId, alice.id, total = 88, count = 1, description = "lucky money")
        val link = server.baseUrl + "/share/tips"
        server.sendTemplate(groupId, alice.id, mapOf("game" to "Lotto", "action" to mapOf("label" to "Follow", "url" to link)))
        val main = launchMain()
        val conversation = main.openChat("Alice", "lucky money")

        conversation.row("lucky money").findViewById<View>(ViewIds.header_layout).performClick()
        assertTrue(idleMainUntil { main.supportFragmentManager.all().any { it.view?.findViewById<View>(ViewIds.image_three) != null } })
        main.supportFragmentManager.all().first { it.view?.findViewById<View>(ViewIds.image_three) != null }
            .requireView().findViewById<View>(ViewIds.image_three).performClick()
        assertTrue(idleMainUntil { main.supportFragmentManager.all().any { it is RedEnvelopeResultSubFragment && it.view?.texts()?.contains("88") == true } })
        assertEquals(88L, server.state.envelopes.values.single { it.description == "lucky money" }.claims[me])

        conversation.row("Lotto").findViewById<View>(R.id.content_layout).performClick()
        assertTrue(idleMainUntil { shadowOf(main).peekNextStartedActivity()?.component?.className == WebActivity::class.java.name })
        assertEquals(link, shadowOf(main).nextStartedActivity.getStringExtra("arg.url"))
    }

    @Test
    fun aQuotedCardAnAnnouncementAndASearchResultShowTheMessageTheyPointAt() {
        val bob = Peer(server, "0966000007", "Bob")
        val me = server.signUp("0966000008")
        val groupId = bob.group("Hikers", me)
        val old = (1..60).map { bob.send(groupId, "old $it") }
        bob.call("POST", "/v1/messages/${old[1]}/thread", bob.json(mapOf("group_id" to groupId, "text" to "see you at eight")))
        bob.send(groupId, "lunch at noon?")
        val main = launchMain()
        // a user's touches put the window in touch mode, where no view takes the focus (and scrolls its list to it) on its own
        main.window.decorView.parent.let { root -> root.javaClass.getDeclaredMethod("ensureTouchModeLocally", Boolean::class.java).apply { isAccessible = true }.invoke(root, true) }
        assertTrue(idleMainUntil { server.socketCount(me) == 1 })
        val chat = main.openChat("Hikers", "see you at eight")
        val list = chat.binding.conversationList
        val shows = { text: String -> list.all().any { it is TextView && it.text.toString() == text } }

        // an announcement set by Bob: its line names the message; choosing it in the bar's popup shows the message
        bob.call("POST", "/v1/groups/$groupId/pins", bob.json(mapOf("msg_id" to old[29])))
        assertTrue(awaitMain { chat.binding.conversationAnnouncement.isVisible })
        assertTrue(awaitMain { chat.messageAdapter.snapshot().items.any { it is SystemEventMessageItem && it.eventName == "Bob set the announcement: old 30" } })
        chat.binding.conversationAnnouncement.performClick()
        val popup = { shadowOf(app).latestPopupWindow?.contentView }
        assertTrue(awaitMain { popup()?.row("old 30") != null })
        popup()!!.row("old 30")!!.performClick()
        assertTrue(awaitMain { shows("old 30") && !shows("see you at eight") })

        // the reply's quoted card shows the message it quotes, far above the rows loaded
        list.scrollToPosition(0)
        val quote = { list.row("see you at eight")?.all()?.firstOrNull { it is TextView && it.text.toString() == "old 2" } }
        assertTrue(awaitMain { quote() != null })
        var card = quote()!!
        while (!card.hasOnClickListeners()) card = card.parent as View
        card.performClick()
        assertTrue(awaitMain { shows("old 2") && !shows("see you at eight") })

        // a search result opens the chat at the message, in place of the chat it was opened from
        chat.binding.conversationSearch.performClick()
        val search = { chat.childFragmentManager.fragments.filterIsInstance<ConversationSearchFragment>().firstOrNull { it.view != null } }
        assertTrue(awaitMain { search() != null })
        search()!!.binding.searchBar.queryString = "old 7"
        val results = search()!!.binding.recyclerView
        assertTrue(awaitMain { (results.adapter as SearchResultAdapter).currentList.any { it is SearchItem.Item } })
        results.tapRow((results.adapter as SearchResultAdapter).currentList.indexOfFirst { it is SearchItem.Item }) { main.screen.let { it is ConversationFragment && it !== chat } }
        val located = main.awaitScreen<ConversationFragment>()
        assertTrue(awaitMain { located.binding.conversationList.all().any { it is TextView && it.text.toString() == "old 7" } })
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(awaitMain { main.screen is ChatPageFragment && main.tabBackStack == 0 })
    }

    @Test
    fun aMessageLeftSendingWhenTheAppClosedShowsItsResendButtonOnTheNextStart() {
        val alice = Peer(server, "0966000301", "Alice")
        val me = server.signUp("0966000302")
        val groupId = alice.group("Rowers", me)
        alice.send(groupId, "boats at six")
        launchMain().openChat("Rowers", "boats at six").send("coming")
        val stored = appComponent.pelbeBexDatabaseProvider.get().messageDao
        // the store is used off the main thread, which runs the app's own work meanwhile
        fun <T> store(block: suspend () -> T) = GlobalScope.async(Dispatchers.IO) { block() }.also { job -> assertTrue(idleMainUntil { job.isCompleted }) }.getCompleted()
        assertTrue(idleMainUntil { store { stored.findLatestMessage(groupId) }?.let { it.content == "coming" && it.notifiedState == MessageStatus.Sent } == true })
        // the app closed while a second message was sending: its row stays as the send stored it
        store { stored.insertEntity(stored.findLatestMessage(groupId)!!.copy(id = 0, clientMessageId = "left", messageId = "left", content = "wait for me", notifiedState = MessageStatus.Sending)) }

        // the next start marks it failed once its first sync of the chats is done
        val main = launchMain()
        assertTrue(idleMainUntil { store { stored.findLatestMessage(groupId) }?.notifiedState == MessageStatus.Failure })
        val chat = main.openChat("Rowers", "wait for me")
        assertTrue(awaitMain { chat.binding.conversationList.row("wait for me")?.findViewById<View>(R.id.btnResend)?.isVisible == true })
    }

    @Test
    fun aMessageTheServerRefusedShowsItsResendButtonAndIsSentAgain() {
        // a rerun gets users and a group of its own: the class's server keeps the earlier run's
        val run = resendRuns++
        val alice = Peer(server, "09660001%02d".format(2 * run), "Alice")
        val me = server.signUp("09660001%02d".format(2 * run + 1))
        val groupId = alice.group("Hikers", me)
        alice.send(groupId, "welcome")
        alice.call("POST", "/v1/groups/$groupId/blocks", "[\"$me\"]".toRequestBody("application/json".toMediaType()))
        val main = launchMain()
        val chat = main.openChat("Hikers", "welcome")

        chat.send("let me in")
        val resend = { chat.binding.conversationList.row("let me in")?.findViewById<View>(R.id.btnResend) }
        assertTrue(awaitMain { resend()?.isVisible == true })
        assertTrue(chat.row("let me in").findViewById<View>(R.id.tvReadTag).visibility != View.VISIBLE)
        alice.call("DELETE", "/v1/groups/$groupId/blocks/$me")
        resend()!!.performClick()
        assertTrue(idleMainUntil { server.state.groups.getValue(groupId).messages.any { it.userId == me && it.text == "let me in" } })
        assertTrue(awaitMain { chat.messageAdapter.snapshot().items.any { it is OutgoingMessageItem && it.state == MessageItem.SendStatus.Sent } })
        assertTrue(awaitMain { resend()?.isVisible == false && chat.row("let me in").findViewById<View>(R.id.tvReadTag).visibility != View.VISIBLE })

        // Alice reads both of my messages while the chat stays open: both rows turn Read
        chat.send("pack the paddles")
        val paddles = { server.state.groups.getValue(groupId).messages.firstOrNull { it.text == "pack the paddles" }?.id }
        assertTrue(idleMainUntil { paddles() != null && server.socketCount(me) == 1 })
        assertTrue(awaitMain { chat.messageAdapter.snapshot().items.count { it is OutgoingMessageItem && it.state == MessageItem.SendStatus.Sent } == 2 })
        // both rows carry the server's ids (the resent one takes its id from the server's copy that the socket brings)
        val stored = appComponent.pelbeBexDatabaseProvider.get().messageDao
        assertTrue(idleMainUntil { listOf("let me in", "pack the paddles").all { text -> server.state.groups.getValue(groupId).messages.first { it.text == text }.id.let { runBlocking { stored.findMessageByServerId(it) } } != null } })
        alice.call("POST", "/v1/groups/$groupId/view", alice.json(mapOf("msg_id" to paddles())))
        assertTrue(awaitMain { listOf("let me in", "pack the paddles").all { chat.binding.conversationList.row(it)?.findViewById<View>(R.id.tvReadTag)?.isVisible == true } })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the image is decoded and its QR code read
    @Config(qualifiers = "w360dp-h740dp") // a phone's portrait screen, taller than the image is wide
    fun aSquareImagesPreviewShowsItWholeAndItsQrCodeOpensTheWebPage() {
        val carol = Peer(server, "0966000011", "Carol")
        val me = server.signUp("0966000012")
        val groupId = carol.directChat(me)
        val url = "https://example.org/square"
        val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300, mapOf(EncodeHintType.MARGIN to 1))
        val qr = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) qr.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        val png = java.io.ByteArrayOutputStream().also { qr.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        carol.call("POST", "/v1/messages", MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("group_id", groupId)
            .addFormDataPart("file", "qr.png", png.toRequestBody("image/jpeg".toMediaType())).build())
        carol.send(groupId, "scan this")
        val main = launchMain()
        val chat = main.openChat("Carol", "scan this")

        val image = { chat.binding.conversationList.all().firstOrNull { it.id == R.id.leadingIcon && it.tag == false } }
        assertTrue(awaitMain { image() != null })
        image()!!.performClick()
        val preview = { main.supportFragmentManager.all().filterIsInstance<PhotoPreviewFragment>().firstOrNull { it.view != null } }
        assertTrue(awaitMain { preview()?.binding?.clHintQrCode?.isVisible == true })
        assertEquals(url, preview()!!.binding.tvHintQrCodeUrl.text.toString())
        tap(preview()!!.binding.clHintQrCode) { shadowOf(main).peekNextStartedActivity()?.component?.className == WebActivity::class.java.name }
        assertEquals(url, shadowOf(main).nextStartedActivity.getStringExtra("arg.url"))
    }
}
