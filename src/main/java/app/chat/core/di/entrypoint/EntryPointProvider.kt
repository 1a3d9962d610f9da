package app.chat.core.di.entrypoint

import app.pelbebex.core.domain.network.PelbeBexNetworkComponentProvider
import dagger.hilt.EntryPoints

/**
 * Returns a lazy delegate for [CoreEntryPoint], deferring resolution
 * until first accessed.
 */
public fun PelbeBexNetworkComponentProvider.entryPoint(): Lazy<CoreEntryPoint> = lazy {
    // Resolution runs once on first access; the receiver must be a Hilt-generated component or
    // component manager, or EntryPoints.get fails at that point.
    EntryPoints.get(
        this,
        CoreEntryPoint::class.java,
    )
}

/**
 * The name the repositories call [entryPoint] by.
 */
public object EntryPointProvider {
    public fun provideEntryPoint(provider: PelbeBexNetworkComponentProvider): Lazy<CoreEntryPoint> =
        provider.entryPoint()
}
