/*
 * fromCursor reads a row by column name, so column order does not matter to it, and
 * getColumnIndexOrThrow throws when a column is missing. A null cover string stays a null Uri.
 * getDisplayName returns a fixed string resource for ALL_ID and otherwise the bucket name, or an
 * empty string when that name is null. Being Parcelable, an Album can travel in a Bundle.
 */
package app.media.picker.data.model

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import app.ixretro.presentation.R
import kotlinx.android.parcel.Parcelize

/**
 * A bucket of media as the album loader lists it; [ALL_ID] is the row covering every bucket.
 */
@Parcelize
data class Album(val id: Long, val name: String?, val cover: Uri?, val count: Int) : Parcelable {

    fun getDisplayName(context: Context): String =
        if (id == ALL_ID) context.getString(R.string.michelangelo_album_all) else name.orEmpty()

    companion object {
        const val ALL_ID = -1L
        const val COLUMN_COVER = "cover"
        const val COLUMN_COUNT = "count"
        /** The album loader's columns, in this order. */
        val COLUMNS = arrayOf(MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, COLUMN_COVER, COLUMN_COUNT)

        fun fromCursor(cursor: Cursor) = Album(
            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID)),
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)),
            cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_COVER))?.let(Uri::parse),
            cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_COUNT))
        )
    }
}
