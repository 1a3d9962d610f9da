/*
 * Syncs the blocked-user list through the user repository and measures the work as a Sentry
 * transaction. createFlow starts the transaction, awaits syncBlocks through syncBlacklist, tags
 * and finishes the transaction, then emits the repository's result unchanged.
 */
package app.pelbebex.core.domain.user

import app.domain.FlowUseCase
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import io.sentry.ITransaction
import io.sentry.Sentry
import io.sentry.TransactionOptions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SyncBlacklistUseCase(
    private val userRepository: DefaultUserRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, Unit>(coroutineDispatcher) {

    override fun createFlow(parameters: Unit): Flow<Result2<Unit>> = flow {
        val taskDescription = "SyncBlacklist"
        // isBindToScope puts the transaction on the current Sentry scope while the sync runs, so
        // spans started meanwhile can attach to it.
        val transaction: ITransaction =
            Sentry.startTransaction("UseCases", "task.execute", taskDescription, TransactionOptions().apply { isBindToScope = true })
        val result = syncBlacklist()

        transaction.setTag("task.description", taskDescription)
        transaction.finish()
        emit(result)
    }

    suspend fun syncBlacklist(): Result2<Unit> =
        userRepository.syncBlocks()
}
