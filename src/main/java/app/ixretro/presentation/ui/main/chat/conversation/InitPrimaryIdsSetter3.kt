package app.ixretro.presentation.ui.main.chat.conversation

import h.q.g0

// Suspend callback that hands each received primary id to the target holder.
fun InitPrimaryIdsSetter3(target: g0<Long?>): suspend (Long?) -> Unit {
    // A null id is passed through unchanged, so the holder can be cleared as well as set.
    return { id -> target.q(id) }
}
