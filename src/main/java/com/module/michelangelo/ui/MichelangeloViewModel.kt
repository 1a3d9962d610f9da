/*
 * Holds the state of a media picker screen: album and media cursors delivered through loader
 * callbacks, the chosen album and the set of picked media entities. loadAlbums starts the album
 * loader, and the first album cursor that has a row supplies the default selected album. loadMedia
 * restarts the media loader for an album passed in a bundle, and each media result is checked
 * against the selection so picked entries missing from the loaded album are dropped.
 * toggleSelection adds or removes entries and emits a one-time event when the limit read from
 * MichelangeloActivity is reached.
 */
package com.module.michelangelo.ui

import android.annotation.SuppressLint
import android.app.Application
import android.database.Cursor
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.result.SingleEvent
import app.media.picker.data.model.Album
import app.media.picker.data.model.MediaEntity
import app.media.picker.loader.AlbumLoaderFactory
import app.media.picker.loader.MediaLoaderFactory
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import java.util.UUID

@SuppressLint("StaticFieldLeak")
class MichelangeloViewModel(
    val savedStateHandle: SavedStateHandle,
    application: Application
) : AndroidViewModel(application),
    LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Writable backing fields; outside code only sees the read-only LiveData views below, and
     * every write uses setValue, so it must happen on the main thread.
     */
    private val _albumCursor = MutableLiveData<Cursor?>()
    private val _selectedAlbum = MutableLiveData<Album>()
    private val _mediaCursor = MutableLiveData<Cursor?>()
    private val _selectedMediaEntities = MutableLiveData<Set<MediaEntity>>()
    /**
     * Each hit of the limit publishes a new SingleEvent instance.
     */
    private val _limitReachedEvent = MutableLiveData<SingleEvent<Unit>?>()

    val albumCursor: LiveData<Cursor?> = _albumCursor
    val selectedAlbum: LiveData<Album> = _selectedAlbum
    val mediaCursor: LiveData<Cursor?> = _mediaCursor
    val limitReachedEvent: LiveData<SingleEvent<Unit>?> = _limitReachedEvent
    val selectedMediaEntities: LiveData<Set<MediaEntity>> = _selectedMediaEntities

    init {
        // Runs once per ViewModel and only waits for album data; it does not start any loader
        // itself.
        initDefaultCurrentAlbum(albumCursor)
    }

    private fun initDefaultCurrentAlbum(source: LiveData<Cursor?>) {
        viewModelScope.launch {
            // Empty cursors fail moveToFirst and are skipped, so the wait continues; the first
            // cursor with a row picks the album and later album cursors are ignored.
            source.asFlow().filterNotNull().firstOrNull { cursor ->
                cursor.moveToFirst()
            }?.let { cursor ->
                setSelectedAlbum(Album.fromCursor(cursor))
            }
        }
    }

    fun <T> loadAlbums(owner: T) where T : LifecycleOwner, T : ViewModelStoreOwner {
        // initLoader reuses an existing loader with this id, so repeated calls redeliver its
        // cursor instead of querying again.
        LoaderManager.getInstance(owner).initLoader(ALBUM_LOADER_ID, null, this)
    }

    /**
     * The default reads selectedAlbum when the call is made, not when the loader finishes.
     */
    fun <T> loadMedia(owner: T, album: Album? = selectedAlbum.value)
            where T : LifecycleOwner, T : ViewModelStoreOwner {
        album?.let {
            // With no album given and none selected, nothing is loaded. restartLoader replaces an
            // existing media loader, so a newly selected album is loaded with its own bundle.
            LoaderManager.getInstance(owner).restartLoader(
                MEDIA_LOADER_ID,
                bundleOf("arg.selected.album" to it),
                this
            )
        }
    }

    /**
     * LoaderManager calls this on the main thread for both loaders; the id decides which cursor is
     * published.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        when (loader.id) {
            ALBUM_LOADER_ID -> _albumCursor.value = data
            MEDIA_LOADER_ID -> {
                _mediaCursor.value = data

                // Example: selection holds ids 1 and 2 from album 5 and id 3 from album 7; album 5
                // loads with rows {1, 4}; in-album ids are {1, 2}, the difference is {2}, so 2 is
                // removed and 3 is kept.
                _selectedAlbum.value?.let { album ->
                    val albumId = album.id

                    // delete mediaEntity (that changed or deleted):
                    _selectedMediaEntities.value?.let { selectedMediaEntities ->
                        // - filter only from current loaded album (album id -1 covers every album):
                        val mediaEntityIdsInAlbum = selectedMediaEntities
                            .filter { albumId == -1L || it.albumId == albumId }
                            .map(MediaEntity::id)
                            .toSet()
                            .takeIf(Set<*>::isNotEmpty)

                        mediaEntityIdsInAlbum?.let { mediaEntityIdsInAlbumSet ->
                            // if there is nothing to present on this album do nothing
                            val currentMediaEntityIdsInAlbumSet = buildList<Long> {
                                // A null or empty cursor yields an empty set, so every in-album
                                // selection is removed. The loop leaves the cursor positioned past
                                // its last row for anyone reading mediaCursor afterwards.
                                if (data?.moveToFirst() == true) {
                                    do {
                                        add(MediaEntity.fromCursor(data).id)
                                    } while (data.moveToNext())
                                }
                            }.toSet()

                            // selected ids that the loaded cursor no longer contains
                            val differenceMediaEntityIdSet =
                                mediaEntityIdsInAlbumSet - currentMediaEntityIdsInAlbumSet

                            // Delete them
                            differenceMediaEntityIdSet
                                .takeIf(Set<*>::isNotEmpty)
                                ?.let { differenceMediaEntityIds ->
                                    val editable = selectedMediaEntities.toMutableSet()
                                    // removeIf returns true only when something was removed, so
                                    // observers are notified only on a real change.
                                    if (editable.removeIf { mediaEntity ->
                                            mediaEntity.id in differenceMediaEntityIds
                                        }) {
                                        _selectedMediaEntities.value = editable
                                    }
                                }
                        }
                    }
                }
            }
        }
    }

    // :: MediaLibrary : Selection (unselect and check max limit)
    fun toggleSelection(isSelected: Boolean, mediaEntity: MediaEntity) {
        // Works on a copy so the set already published to observers is not mutated.
        val selectedMediaEntities =
            (_selectedMediaEntities.value ?: emptySet()).toMutableSet()
        val maxSelectionCount = MichelangeloActivity.run { maximumSelectionSize }
        // A negative maximum means no limit. Example: maximum 3 with 3 picked blocks any select
        // request, even for an entity already picked, while unselecting still works.
        val selectionLimitReached =
            maxSelectionCount >= 0 && selectedMediaEntities.size >= maxSelectionCount

        if (isSelected && selectionLimitReached) {
            _limitReachedEvent.value = SingleEvent(Unit)
            return
        }

        // Entries are matched by id, not by equality of the whole entity.
        val isEntryExist = selectedMediaEntities.any { it.id == mediaEntity.id }
        val shouldEntrySelected = isSelected && !isEntryExist
        val shouldEntryUnselected = !isSelected && isEntryExist

        // The else branch covers selecting an entity already present or unselecting one that is
        // absent; it returns without publishing.
        val isChanged = when {
            shouldEntrySelected -> selectedMediaEntities.add(mediaEntity)
            shouldEntryUnselected -> selectedMediaEntities
                .removeIf { it.id == mediaEntity.id }
            else -> return
        }

        if (isChanged) {
            _selectedMediaEntities.value = selectedMediaEntities
        }
    }

    // :: AlbumLibrary : Internal
    fun setSelectedAlbum(album: Album) {
        // Only updates the value; media for the new album is loaded only when loadMedia is called.
        _selectedAlbum.value = album
    }

    /**
     * LoaderManager calls this only when no loader with the id exists yet.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val application = getApplication<Application>()
        return when (id) {
            ALBUM_LOADER_ID -> {
                AlbumLoaderFactory.createLoader(application, MichelangeloActivity.run { mimeTypes })
            }
            MEDIA_LOADER_ID -> {
                // loadMedia always puts the album under this key; a missing album makes creation
                // fail with an exception.
                val album: Album = args?.getParcelable("arg.selected.album")
                    ?: throw IllegalArgumentException("Required value was null.")

                MediaLoaderFactory.createLoader(
                    application,
                    album,
                    false,
                    MichelangeloActivity.run { mimeTypes }
                )
            }
            else -> throw IllegalStateException("UNKNOWN LOADER ID")
        }
    }

    /**
     * The loader's cursor is about to become invalid, so observers get null instead.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {
        when (loader.id) {
            ALBUM_LOADER_ID -> _albumCursor.value = null
            MEDIA_LOADER_ID -> _mediaCursor.value = null
        }
    }

    companion object {
        /**
         * Chosen once when the companion object is initialized, so the ids stay fixed for the
         * process but differ between launches.
         */
        private val ALBUM_LOADER_ID: Int = UUID.randomUUID().hashCode()
        private val MEDIA_LOADER_ID: Int = UUID.randomUUID().hashCode()
    }
}
