package app.ixretro.presentation.ui.main.chat.conversation

import androidx.lifecycle.MutableLiveData

// Suspend callback that hands each received primary id to the target holder.
fun InitPrimaryIdsSetter3(target: MutableLiveData<Long?>): suspend (Long?) -> Unit {
    // A null id is passed through unchanged, so the holder can be cleared as well as set.
    return { id -> target.value = id }
}
