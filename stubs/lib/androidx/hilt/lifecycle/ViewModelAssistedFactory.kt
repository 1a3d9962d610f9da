// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel 1.0.0-alpha (not served by the Maven
// repository): the factory each *ViewModelFactory implements to build its view model with the
// SavedStateHandle of the owner asking for it.
package androidx.hilt.lifecycle

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

interface ViewModelAssistedFactory<T : ViewModel> {
    fun create(handle: SavedStateHandle): T
}
