/*
 * Holds the state for a media preview screen: the id of the media being shown, the list of media
 * entities read from a cursor, and whether the shown media is in the caller's selected set.
 * Callers pass in LiveData sources through the two subscribe methods. Each source is collected as
 * a flow in viewModelScope, and the result is written into private MutableLiveData. The public
 * LiveData expose that state, and two of them skip repeated equal values.
 */
package com.module.michelangelo.ui.preview

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.media.picker.data.model.MediaEntity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class PreviewMediaViewModel(
    val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Keeps the running collector so that a later subscribe call can cancel it before starting a
     * new one.
     */
    private var selectionJob: Job? = null
    private var mediaJob: Job? = null

    private val selectedMediaIdState: MutableLiveData<Long> =
        MutableLiveData<Long>(PreviewMediaFragment.run { getInitialMediaId() })
    private val currentMediaSelectedState: MutableLiveData<Boolean> = MutableLiveData(false)
    private val mediaEntitiesState: MutableLiveData<List<MediaEntity>> =
        MutableLiveData<List<MediaEntity>>()

    val isCurrentMediaSelected: LiveData<Boolean> =
        currentMediaSelectedState.distinctUntilChanged()
    val selectedMediaId: LiveData<Long>
        get() = selectedMediaIdState
    val mediaEntities: LiveData<List<MediaEntity>> =
        mediaEntitiesState.distinctUntilChanged()

    /**
     * Flow combine emits only after both sources have a value, and then again whenever either
     * changes. Setting a new id therefore recomputes the flag against the latest selected set.
     */
    fun subscribeCurrentMediaSelected(selectedMediaEntities: LiveData<Set<MediaEntity>>) {
        selectionJob?.cancel()
        // The current media counts as selected when its id is in the selected set
        selectionJob = combine(
            selectedMediaEntities.asFlow(),
            selectedMediaIdState.asFlow()
        ) { selected, id ->
            selected.any { it.id == id }
        }.onEach { isSelected ->
            currentMediaSelectedState.value = isSelected
        }.launchIn(viewModelScope)
    }

    fun subscribeMediaEntities(mediaLiveData: LiveData<Cursor?>) {
        mediaJob?.cancel()

        // A null or empty cursor becomes an empty list. Otherwise every row from the first onward
        // is mapped in cursor order, which moves the cursor's position.
        mediaJob = mediaLiveData.asFlow()
            .map { cursor ->
                if (cursor == null || cursor.count == 0) {
                    emptyList()
                } else {
                    buildList {
                        if (cursor.moveToFirst()) {
                            do {
                                val mediaEntity = MediaEntity.fromCursor(cursor)
                                add(mediaEntity)
                            } while (cursor.moveToNext())
                        }
                    }
                }
            }
            .onEach { mediaEntitiesState.value = it }
            .launchIn(viewModelScope)
    }

    /**
     * Setting a new id triggers the combine in selectionJob, if one is active.
     */
    fun setSelectedMediaId(id: Long?) {
        selectedMediaIdState.value = id
    }

}
