/*
 * createLoader and AlbumLoader share FILES, SORT_ORDER and the two selection builders, so both
 * query the same rows. The bucket filter is added only for a real album id, never for ALL_ID.
 */
package app.media.picker.loader

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import app.media.picker.data.model.Album
import app.media.picker.data.model.MediaEntity
import kit.michelangelo.core.Mime

/**
 * Loads the MediaStore rows (images and videos alike) of the given MIME types, oldest first, of one
 * album or, for [Album.ALL_ID], of every album.
 */
object MediaLoaderFactory {
    internal val FILES = MediaStore.Files.getContentUri("external")
    internal const val SORT_ORDER = MediaStore.MediaColumns.DATE_ADDED + " ASC"

    /** [capture] would add a camera row; the picker offers none and its caller passes false. */
    fun createLoader(context: Context, album: Album, capture: Boolean, mimeTypes: Set<Mime>): Loader<Cursor> {
        val bucketId = album.id.takeIf { it != Album.ALL_ID }
        return CursorLoader(context, FILES, MediaEntity.COLUMNS, selection(mimeTypes, bucketId), selectionArgs(mimeTypes, bucketId), SORT_ORDER)
    }

    /**
     * There is one placeholder per MIME type. Two types and bucket 7 give mime_type IN (?,?) AND
     * bucket_id = ?. selectionArgs then lists the two types in the set's order followed by 7, so
     * both functions must get the same set and bucketId.
     */
    internal fun selection(mimeTypes: Set<Mime>, bucketId: Long?): String =
        MediaStore.MediaColumns.MIME_TYPE + " IN (" + mimeTypes.joinToString(",") { "?" } + ")" +
            (if (bucketId != null) " AND " + MediaStore.MediaColumns.BUCKET_ID + " = ?" else "")

    internal fun selectionArgs(mimeTypes: Set<Mime>, bucketId: Long?): Array<String> =
        (mimeTypes.map(Mime::mimeType) + listOfNotNull(bucketId?.toString())).toTypedArray()
}
