/*
 * Drives the main activity under Robolectric by advancing the main looper until a condition holds,
 * finding the fragment the selected tab shows, laying out and clicking list rows, and answering
 * the album picker and cropper. Almost every helper polls through awaitMain and then asserts, so a
 * step that never happens fails with a message instead of hanging. Clicks go through tap, which
 * retries, and row lookups go through layOutLists first, because rows exist only after a list has
 * been measured and laid out.
 */
package app.di

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ixretro.presentation.binding.PopupManuChatPageBinding
import app.ixretro.presentation.ui.main.MainActivity
import app.ixretro.presentation.ui.main.chat.ChatPageFragment
import com.theartofdev.edmodo.cropper.CropImageActivity
import java.io.File
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.ui.res.ViewIds
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the main looper, moving its clock 50 ms a turn (the screens wait with delay() on it), until
 * [done] holds, for up to [turns] turns; returns whether it did.
 */
fun awaitMain(turns: Int = 500, done: () -> Boolean): Boolean {
    // Each turn runs 50 ms of looper time, so the default 500 turns cover 25 s of delayed work.
    // The 10 ms real sleep gives other threads, such as Dispatchers.IO, time to post their results
    // before the next check.
    repeat(turns) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // The check comes after the idle, so a condition that is already true still costs one
        // turn.
        if (done()) return true
        Thread.sleep(10)
    }
    return false
}

/** The screen the selected tab shows. */
val MainActivity.screen: Fragment?
    get() = supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

/**
 * Waits until the selected tab shows an [F] with its view, then a few turns more for its throttled
 * click listeners, which attach once their flows start; returns it.
 */
inline fun <reified F : Fragment> MainActivity.awaitScreen(): F {
    // The message names the fragment that is actually shown, so a wrong navigation is visible in
    // the failure. The view must also exist, because callers read the fragment's binding next.
    assertTrue("${F::class.simpleName} not shown, but ${screen?.javaClass?.simpleName}", awaitMain { (screen as? F)?.view != null })
    // A condition that never holds just runs five turns, 250 ms of looper time; the false result
    // is ignored on purpose.
    awaitMain(5) { false }
    return screen as F
}

/**
 * Clicks [view] until [done] holds: a throttled listener attaches only once its flow runs, so a
 * click on a view just made can go unheard.
 */
fun tap(view: View, done: () -> Boolean) {
    // Up to three clicks, each followed by up to 40 turns (2 s of looper time). A click that is
    // heard returns at once, so it is never repeated.
    repeat(3) {
        view.performClick()
        if (awaitMain(40) { done() }) return
    }
    // Reached only after all three rounds; a final check fails the test and names the view.
    assertTrue("the click on $view had no effect", done())
}

/** Clicks the row at [position] of this list until [done] holds. */
fun RecyclerView.tapRow(position: Int, done: () -> Boolean) {
    // The lists are laid out inside every poll because the adapter may gain items after the first
    // check, and a view holder exists only once a row has been laid out.
    assertTrue("no row at $position", awaitMain { layOutLists(); findViewHolderForAdapterPosition(position) != null })
    // The preceding assertion guarantees that this holder is present.
    tap(findViewHolderForAdapterPosition(position)!!.itemView, done)
}

/**
 * Lays out each list under this view that holds items but shows no rows, at 360 x 640 px and with a
 * LinearLayoutManager when its layout names none (the placeholder layouts give lists neither room
 * nor a layout manager), so that its rows can be found and clicked.
 */
fun View.layOutLists() {
    // Only lists that hold items but have no child views are touched, so a list the real layout
    // already sized keeps its own size and layout manager.
    if (this is RecyclerView && (adapter?.itemCount ?: 0) > 0 && childCount == 0) {
        if (layoutManager == null) layoutManager = LinearLayoutManager(context)
        // EXACTLY specs force 360 x 640 whatever the layout params say, and layout keeps the
        // list's current left and top.
        measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY))
        layout(left, top, left + 360, top + 640)
    }
    // The recursion also enters the rows of a list it has just laid out, so lists nested inside
    // rows get laid out too.
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).layOutLists()
}

/** The row of a list under this view that shows [text], or null. */
fun View.row(text: String): View? {
    layOutLists()
    return findRow(text)
}

private fun View.findRow(text: String): View? {
    // Matches the whole text exactly, not a substring.
    if (this is TextView && this.text.toString() == text) {
        var row: View = this
        // Climbs to the ancestor whose parent is the RecyclerView, which is the row's item view.
        // If the TextView sits in no list, the climb reaches a parent that is not a View, and the
        // match is dropped.
        while (row.parent !is RecyclerView) row = row.parent as? View ?: return null
        return row
    }
    // The search is depth-first and returns the first match in child order.
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findRow(text)?.let { return it }
    return null
}

/** Waits until a list under [root] shows [text]; returns its row. */
fun awaitRow(root: () -> View, text: String): View {
    // root is a function, so each poll looks the view up again instead of keeping one captured
    // before the wait.
    assertTrue("no row shows $text", awaitMain { root().row(text) != null })
    return root().row(text)!!
}

/** Touches [row] at the fractions [at] of its width, down at the first, moving through the rest, up at the last. */
fun MainActivity.touch(row: View, vararg at: Float) {
    // Window coordinates match the decor view that receives the events.
    val xy = IntArray(2).also { row.getLocationInWindow(it) }
    // All events share one down time and are spaced 10 ms apart. For example, touch(row, 0.1f,
    // 0.5f, 0.9f) sends DOWN at 10% of the width, MOVE at 50% and UP at 90%, all at half the row's
    // height. With a single fraction only DOWN is sent.
    val time = SystemClock.uptimeMillis()
    at.forEachIndexed { i, f ->
        val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == at.lastIndex) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
        window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time + 10L * i, action, xy[0] + row.width * f, xy[1] + row.height / 2f, 0))
    }
}

/** Opens the chat list's "+" menu and picks its entry at [index], which opens [opens]. */
fun MainActivity.pickFromPlusMenu(index: Int, opens: Class<out Fragment>) {
    // Clicking the logo opens the menu as a popup window.
    awaitScreen<ChatPageFragment>().binding.logo.performClick()
    // The latest popup is read again on every call, because it may appear only after some looper
    // turns.
    val menu = { PopupManuChatPageBinding.bind(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView).rvPopMenus }
    // An entry at index needs index + 1 children in the menu's list.
    assertTrue("the menu shows no entry $index", awaitMain { menu().layOutLists(); menu().childCount > index })
    tap(menu().getChildAt(index)) { opens.isInstance(screen) }
}

/**
 * Answers the album picker this activity opened with a 64 x 64 JPEG of [color], then runs the
 * cropper it opens next and hands its result back.
 */
fun Activity.answerAlbumAndCropper(color: Int = Color.RED) {
    // Each read consumes one recorded start, so the next read returns the activity started after
    // it, which is the cropper.
    val picker = shadowOf(this).nextStartedActivityForResult
    assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
    val image = File(cacheDir, "picked.jpg")
    // A 64 x 64 bitmap filled with color is written as a JPEG at quality 90 and handed back as a
    // file Uri.
    image.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
    val crop = shadowOf(this).nextStartedActivityForResult
    // The cropper runs as its own activity built from the crop intent. Its result code and result
    // intent are then passed back unchanged.
    val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).setup().get()
    shadowOf(this).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
}

/** Opens the chat shown as [name] in the chat list; returns its conversation. */
fun MainActivity.openChat(name: String): ConversationFragment {
    val chats = awaitScreen<ChatPageFragment>()
    // The click goes to the row's dragLayout child rather than to the row itself.
    tap(awaitRow({ chats.binding.rvChatList }, name).findViewById(ViewIds.dragLayout)) { screen is ConversationFragment }
    return awaitScreen()
}

/** The alert on screen, if any. */
fun shownAlert(): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull()?.takeIf { it.isShowing }

/** Waits for an alert, then presses its positive button. */
fun confirmAlert() {
    // The wait is needed because the alert may appear only after some looper turns.
    assertTrue("no alert shown", awaitMain { shownAlert() != null })
    shownAlert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
}

/** The back stack entries of the selected tab's screens: none when its home screen shows alone. */
val MainActivity.tabBackStack: Int
    get() = supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.backStackEntryCount
