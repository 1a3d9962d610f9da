package app.ixretro.presentation.ui.main.chat.conversation

import androidx.lifecycle.MutableLiveData

// Suspend callback that hands each received primary id to the target holder.
fun InitPrimaryIdsSetter6(target: MutableLiveData<Long?>): suspend (Long?) -> Unit {
    // Each call forwards the id straight to the holder, so the latest id received replaces any
    // earlier one.
    return { id -> target.value = id }
}
