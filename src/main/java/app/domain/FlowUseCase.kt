/*
 * Turns a subclass's flow into one that runs on a fixed dispatcher and reports failures to the
 * collector as values instead of throwing them.
 */
package app.domain

import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

/**
 * A use case that answers with a flow of results, run on [coroutineDispatcher]. A subclass builds
 * its flow in [execute] or in [createFlow]; an exception thrown by that flow is emitted as
 * [Result2.Error] and ends it.
 */
abstract class FlowUseCase<in P, R>(private val coroutineDispatcher: CoroutineDispatcher) {

    /**
     * execute runs as soon as invoke is called, so a subclass that overrides neither method throws
     * NotImplementedError here, outside catch. A thrown non-Exception is wrapped in an Exception.
     * Because flowOn comes after catch, both the upstream and catch run on the dispatcher.
     */
    operator fun invoke(parameters: P): Flow<Result2<R>> = execute(parameters)
        .catch { e -> emit(Result2.Error(e as? Exception ?: Exception(e))) }
        .flowOn(coroutineDispatcher)

    open fun execute(parameters: P): Flow<Result2<R>> = createFlow(parameters)

    open fun createFlow(parameters: P): Flow<Result2<R>> =
        throw NotImplementedError("${javaClass.name} overrides neither execute nor createFlow")
}
