package app.pelbebex.core.util

import app.logging.AppLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

/** Drops the null elements, logging [lazyMessage] for each one. */
fun <T : Any> Flow<T?>.filterNotNullOrLog(lazyMessage: () -> String): Flow<T> =
    onEach { if (it == null) AppLogger.log(lazyMessage()) }.filterNotNull()

/** Passes the elements on, and logs [lazyMessage] when the flow completes without any. */
fun <T> Flow<T>.logIfEmpty(lazyMessage: () -> String): Flow<T> = flow {
    var empty = true
    collect {
        empty = false
        emit(it)
    }
    if (empty) AppLogger.log(lazyMessage())
}
