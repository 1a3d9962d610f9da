package app.chat.core.di.entrypoint

import app.chat.core.domain.network.NetworkComponentProvider
import dagger.hilt.EntryPoints

/**
 * Returns a lazy delegate for [CoreEntryPoint], deferring resolution
 * until first accessed.
 */
public fun NetworkComponentProvider.entryPoint(): Lazy<CoreEntryPoint> = lazy {
    // Resolution runs once on first access; the receiver must be a Hilt-generated component or
    // component manager, or EntryPoints.get fails at that point.
    EntryPoints.get(
        this,
        CoreEntryPoint::class.java,
    )
}
