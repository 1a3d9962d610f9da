package app.chat.core.di.entrypoint

import app.pelbebex.domain.websocket.WebSocketComponentHolder
import dagger.hilt.EntryPoints

/**
 * Resolves [AppEntryPoint] from this holder.
 */
public fun WebSocketComponentHolder.entryPoint(): AppEntryPoint =
    EntryPoints.get(
        this,
        AppEntryPoint::class.java,
    )

/**
 * The name the repositories call [entryPoint] by.
 */
public object EntryPointResolver {
    public fun resolve(holder: WebSocketComponentHolder): AppEntryPoint = holder.entryPoint()
}
