/*
 * Flow helpers that log through AppLogger when a flow yields nulls or nothing at all.
 */
package app.pelbebex.core.util

import app.logging.AppLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEmpty

/**
 * Drops null values, logging lazyMessage() for each one.
 */
fun <T : Any> Flow<T?>.filterNotNullOrLog(lazyMessage: () -> String): Flow<T> = mapNotNull {
    // lazyMessage runs only for null values, so building the message costs nothing on the normal
    // path.
    if (it == null) AppLogger.log(lazyMessage())
    it
}

/**
 * Logs lazyMessage() when the flow completes without emitting anything.
 */
fun <T> Flow<T>.logIfEmpty(lazyMessage: () -> String): Flow<T> = onEmpty { AppLogger.log(lazyMessage()) }
