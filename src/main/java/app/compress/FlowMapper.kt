/*
 * Flow extensions that turn nullable elements into non-null ones, throwing NoSuchElementException
 * with the lazily built message when a null appears.
 */
package app.compress

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

fun <T : Any> Flow<T?>.firstNotNull(
    lazyMessage: () -> Any
): Flow<T> = flow {
    // Only the first element is emitted, and first() also throws NoSuchElementException on an
    // empty flow.
    emit(first() ?: throw NoSuchElementException(lazyMessage().toString()))
}

fun <T : Any> Flow<T?>.requireNotNull(
    lazyMessage: () -> Any
): Flow<T> = flow {
    // Every element is passed on, and collection stops at the first null.
    collect(NotNullCollector(this, lazyMessage))
}

private class NotNullCollector<T : Any>(
    private val collector: FlowCollector<T>,
    private val lazyMessage: () -> Any
) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        collector.emit(
            value ?: throw NoSuchElementException(lazyMessage().toString())
        )
    }
}
