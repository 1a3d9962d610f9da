package app.pelbebex.core.di.entry

import app.chat.core.di.entrypoint.CoreEntryPoint
import app.chat.core.di.entrypoint.EntryPointProvider
import app.pelbebex.core.domain.network.PelbeBexNetworkComponentProvider

/**
 * The extension form of [EntryPointProvider.provideEntryPoint] that the wallet repository calls.
 */
@Suppress("UNUSED_TYPE_PARAMETER")
fun <T : CoreEntryPoint> PelbeBexNetworkComponentProvider.provideEntryPoint(): Lazy<CoreEntryPoint> =
    EntryPointProvider.provideEntryPoint(this)
