/*
 * Runs the MichelangeloActivity picker over a fake MediaStore kept in an in-memory SQLite table.
 * Before each test, MediaProvider is registered for MediaStore.AUTHORITY and given two JPEG rows,
 * Camera added first and Screenshots second, whose returned URIs are kept for the checks.
 * openPicker builds the activity and waits for its grid to fill, and toggle taps an item's
 * selection inset once it is bound. One test narrows to an album and checks the URI returned on
 * submit; the other checks that a second pick past a limit of one is refused.
 */
package app.di

import app.testing.idleMainUntil as idleMainLooperUntil
import app.testing.startChatServer
import app.testing.stopWithEndpoints
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.contentValuesOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.bratatro.android.App
import app.ixretro.presentation.R
import app.media.picker.data.model.Album
import com.module.michelangelo.ui.MichelangeloActivity
import com.module.michelangelo.ui.MichelangeloViewModel
import kit.michelangelo.core.Mime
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.ChatServer

/** The media picker (MichelangeloActivity) over a gallery served by [MediaProvider]. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MediaPickerTest {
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

    /** Stands in for the system's media provider: one table behind every MediaStore collection, as there. */
    class MediaProvider : ContentProvider() {
        /**
         * The database is created in memory, so each provider instance starts empty; its columns
         * are the ones fillGallery writes.
         */
        private val db = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, bucket_id INTEGER, bucket_display_name TEXT, mime_type TEXT, date_added INTEGER)")
        }

        override fun onCreate() = true
        /**
         * The URI is ignored, so every MediaStore collection reads the same table, with no
         * grouping applied.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) =
            db.query("files", projection, selection, selectionArgs, null, null, sortOrder)
        /**
         * The new row id is appended to the URI it was inserted under; SQLiteDatabase.insert
         * returns -1 on failure, which would end up appended as well.
         */
        override fun insert(uri: Uri, values: ContentValues?) = ContentUris.withAppendedId(uri, db.insert("files", null, values))
        override fun getType(uri: Uri): String? = null
        /**
         * Nothing is deleted or updated, and both report zero rows.
         */
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * camera and screenshot are set by fillGallery before each test and compared with the picker's
     * results.
     */
    private lateinit var camera: Uri
    private lateinit var screenshot: Uri

    @Before
    fun fillGallery() {
        // A new provider, and so an empty table, comes with each test, so the two rows below get
        // ids 1 and 2.
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        // The !! fails setup if the resolver returns no URI for a row.
        fun insert(bucket: Long, name: String, added: Long) = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValuesOf("bucket_id" to bucket, "bucket_display_name" to name, "mime_type" to "image/jpeg", "date_added" to added))!!
        camera = insert(1, "Camera", 1)
        screenshot = insert(2, "Screenshots", 2)
    }

    /** Opens the picker as the Contract does and waits until its grid lists [count] items. */
    private fun openPicker(maximumSelectionSize: Int, count: Int): Pair<MichelangeloActivity, RecyclerView> {
        // The gallery's rows are all image/jpeg, so the JPEG and PNG filter keeps both of them.
        val extras = MichelangeloActivity.createExtras(maximumSelectionSize, setOf(Mime.JPEG, Mime.PNG))
        // The intent comes from the activity's Contract, as a caller launching it for a result
        // would get it.
        val activity = Robolectric.buildActivity(MichelangeloActivity::class.java, MichelangeloActivity.Contract.createIntent(app, extras)).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // This wait goes through the class's asserting idleMainUntil, so a grid that never reaches
        // count fails with "not reached".
        idleMainUntil { grid.adapter?.itemCount == count }
        return activity to grid
    }

    private fun RecyclerView.toggle(position: Int) {
        // Until its holder is bound and the inset has a click listener, the item cannot be
        // toggled, so the looper is idled until both hold.
        idleMainUntil { findViewHolderForAdapterPosition(position)?.itemView?.findViewById<View>(R.id.flSelectedInset)?.hasOnClickListeners() == true }
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.flSelectedInset).performClick()
        // Idling after the click lets the selection's posted work run before the next step reads
        // it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * This wrapper shadows the imported function, aliased at import to avoid the clash, so every
     * wait in this class fails the test when its condition is never reached.
     */
    private fun idleMainUntil(done: () -> Boolean) = assertTrue("not reached", idleMainLooperUntil(done))

    @Test
    fun pickerListsTheGalleryAndReturnsTheImageSelectedInAnAlbum() {
        // With all albums shown, count 2 means both gallery images are listed.
        val (activity, grid) = openPicker(maximumSelectionSize = 9, count = 2)

        // Rows: every album, then Camera and Screenshots in the order their media were added.
        val viewModel = ViewModelProvider(activity).get(MichelangeloViewModel::class.java)
        // moveToPosition(2) points the cursor at its third row, which Album.fromCursor reads; per
        // the row order above, that is Screenshots, whose one image the grid should then list.
        val albums = viewModel.albumCursor.value!!.apply { moveToPosition(2) }
        viewModel.setSelectedAlbum(Album.fromCursor(albums))
        idleMainUntil { grid.adapter?.itemCount == 1 }

        // Position 0 is the only item left, the screenshot.
        grid.toggle(0)
        val submit = activity.findViewById<View>(R.id.btnSubmit)
        // Submit is clicked only once it is enabled and has a listener, which follows the
        // selection.
        idleMainUntil { submit.isEnabled && submit.hasOnClickListeners() }
        submit.performClick()
        idleMainUntil { activity.isFinishing }
        val result = shadowOf(activity)
        // parseResult turns the activity's result code and intent into the picked URIs, expected
        // here to be the screenshot alone.
        assertEquals(listOf(screenshot), MichelangeloActivity.Contract.parseResult(result.resultCode, result.resultIntent))
    }

    @Test
    fun selectingPastTheLimitIsRefusedWithAnAlert() {
        // A limit of 1 makes the second toggle below exceed it.
        val (activity, grid) = openPicker(maximumSelectionSize = 1, count = 2)
        val viewModel = ViewModelProvider(activity).get(MichelangeloViewModel::class.java)

        // The assertion below expects this first pick to be the camera image.
        grid.toggle(0)
        grid.toggle(1)
        // The refused second pick must leave the selection unchanged, with only the camera URI.
        assertEquals(listOf(camera), viewModel.selectedMediaEntities.value!!.map { it.uri })
        // The refusal is shown as an AlertDialog, which must still be showing.
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
    }
}
