/*
 * Each call asks the producer for an owner and returns that owner's viewModelStore, the same as
 * ViewModelStoreProvider.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreSupplier(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
