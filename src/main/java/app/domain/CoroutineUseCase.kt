/*
 * Wraps a suspending operation so callers get a result value instead of an exception, with the
 * work moved onto a fixed dispatcher.
 */
package app.domain

import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * A use case that answers once, run on [coroutineDispatcher]: what [execute] returns comes back as
 * [Result2.Success], an exception it throws as [Result2.Error].
 */
abstract class CoroutineUseCase<in P, R>(private val coroutineDispatcher: CoroutineDispatcher) {

    suspend operator fun invoke(parameters: P): Result2<R> = try {
        withContext(coroutineDispatcher) { Result2.Success(execute(parameters)) }
    } catch (e: Exception) {
        // Only Exception is caught; an Error thrown by execute still propagates to the caller.
        Result2.Error(e)
    }

    protected abstract suspend fun execute(parameters: P): R
}
