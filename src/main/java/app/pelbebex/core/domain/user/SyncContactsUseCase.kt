/*
 * Syncs contacts through the user repository, handing the work to contactsCache.getOrRefresh and
 * wrapping each run of it in a Sentry transaction. After getOrRefresh returns, the flow emits
 * Success(Unit).
 */
package app.pelbebex.core.domain.user

import app.domain.FlowUseCase
import app.pelbebex.core.data.user.DefaultUserRepository
import app.compress.ExpiringCache
import app.result.Result2
import io.sentry.Sentry
import io.sentry.TransactionOptions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

class SyncContactsUseCase(
    private val userRepository: DefaultUserRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, Unit>(coroutineDispatcher) {

    /**
     * The lifetime value is 5 * 60 * 1000 = 300000, and the cache is held by this instance, so
     * separate instances keep separate caches.
     */
    private val contactsCache = ExpiringCache<Unit>(5L * 60L * 1000L)
    override fun createFlow(parameters: Unit): Flow<Result2<Unit>> = flow {
        contactsCache.getOrRefresh {
            val taskDescription = "SyncContacts"
            val transaction =
                Sentry.startTransaction("UseCases", "task.execute", taskDescription, TransactionOptions().apply { isBindToScope = true })
            // collect() with no action drains the repository flow, so the sync runs to its end
            // while the emitted values are discarded.
            userRepository.syncContacts().collect()

            transaction.setTag("task.description", taskDescription)
            transaction.finish()
        }
        // Success is emitted whatever the repository flow produced.
        emit(Result2.Success(Unit))
    }
}
