/*
 * fromCursor builds the content Uri from the row id and the MIME type. A type starting with video/
 * points into the video collection, and every other type into the images collection. Columns are
 * looked up by name, and a missing one throws.
 */
package app.media.picker.data.model

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import kotlinx.android.parcel.Parcelize

/**
 * One image or video row of the media loader; [uri] is its MediaStore content Uri.
 */
@Parcelize
data class MediaEntity(val id: Long, val albumId: Long, val mimeType: String, val uri: Uri) : Parcelable {

    companion object {
        /** The media loader's columns. */
        val COLUMNS = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.MIME_TYPE)

        fun fromCursor(cursor: Cursor): MediaEntity {
            val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
            val mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE))
            // For id 42 and video/mp4, uri is the video collection's Uri with 42 appended. For
            // image/png with the same id, it is the images collection's Uri with 42 appended.
            val collection = if (mimeType.startsWith("video/")) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            return MediaEntity(
                id,
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID)),
                mimeType,
                ContentUris.withAppendedId(collection, id)
            )
        }
    }
}
