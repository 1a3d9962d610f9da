package app.pelbebex.core.mapper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Passes non-null values on; a null ends the flow with IllegalStateException(lazyMessage()).
 */
fun <T : Any> Flow<T?>.mapOrThrow(lazyMessage: () -> Any): Flow<T> = map { checkNotNull(it, lazyMessage) }

fun <T : Any> Flow<T?>.mapOrFail(lazyMessage: () -> Any): Flow<T> = mapOrThrow(lazyMessage)
