/*
 * Function that calls the producer on each invoke and returns that owner's viewModelStore.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider (private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore

}
