/*
 * AlbumLoader runs the same query MediaLoaderFactory builds for every album, adding the bucket
 * name column. It then folds the rows into albums in the background and answers with an in-memory
 * MatrixCursor that Album.fromCursor can read back.
 */
package app.media.picker.loader

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.provider.MediaStore
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import app.media.picker.data.model.Album
import app.media.picker.data.model.MediaEntity
import kit.michelangelo.core.Mime

/**
 * Loads the albums holding media of the given MIME types, in [Album.COLUMNS]: first the row of
 * every album ([Album.ALL_ID]), then one row per MediaStore bucket; each cover is its newest media.
 */
object AlbumLoaderFactory {

    fun createLoader(context: Context, mimeTypes: Set<Mime>): Loader<Cursor> = AlbumLoader(context, mimeTypes)

    private class AlbumLoader(context: Context, mimeTypes: Set<Mime>) : CursorLoader(
        context, MediaLoaderFactory.FILES, MediaEntity.COLUMNS + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
        MediaLoaderFactory.selection(mimeTypes, null), MediaLoaderFactory.selectionArgs(mimeTypes, null), MediaLoaderFactory.SORT_ORDER
    ) {
        override fun loadInBackground(): Cursor? {
            // A null query result is passed on as null, not as an empty list.
            val media = super.loadInBackground() ?: return null
            // The LinkedHashMap keeps buckets in the order of their first media, and media arrive
            // oldest first.
            val albums = LinkedHashMap<Long, Album>()
            // The all row counts every media row. On an empty query it is the only row, with count
            // 0 and no cover.
            var all = Album(Album.ALL_ID, null, null, 0)
            media.use {
                while (media.moveToNext()) {
                    val entity = MediaEntity.fromCursor(media)
                    val name = media.getString(media.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME))
                    val album = albums[entity.albumId] ?: Album(entity.albumId, name, null, 0)
                    // Rows run oldest first, so each row overwrites the cover and the newest one
                    // stays. For example, three rows in bucket 7 leave count 3 and the third row's
                    // uri.
                    albums[entity.albumId] = album.copy(cover = entity.uri, count = album.count + 1)
                    all = all.copy(cover = entity.uri, count = all.count + 1)
                }
            }
            return MatrixCursor(Album.COLUMNS).apply {
                (listOf(all) + albums.values).forEach { addRow(arrayOf(it.id, it.name, it.cover?.toString(), it.count)) }
            }
        }
    }
}
