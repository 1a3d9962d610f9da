/*
 * Runs a brief group sync, either of every group or of one group, at most once per thirty-second
 * cache window, and wraps the repository call in a Sentry transaction bound to the current scope.
 * Each collection of the flow emits one success value.
 */
package app.pelbebex.core.domain.chat

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.compress.ExpiringCache
import app.result.Result2
import io.sentry.Sentry
import io.sentry.TransactionOptions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration.Companion.seconds

class SyncBriefGroupsUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<SyncBriefGroupsUseCase.Parameters, Unit>(coroutineDispatcher) {
    data class Parameters(
        val groupId: String? = null,
    )

    /**
     * Holds no data, only the timing of the last run; 30 seconds becomes 30000 ms here. The same
     * cache serves every call, whatever its groupId.
     */
    private val cache = ExpiringCache<Unit>(maxAgeMillis = 30.seconds.inWholeMilliseconds)

    override fun createFlow(parameters: Parameters) = flow {
        val groupId = parameters.groupId
        /**
         * The sync runs inside cache.getOrRefresh, so the cache decides whether it runs on a given
         * call.
         */
        cache.getOrRefresh {
            val transaction =
                Sentry.startTransaction("UseCases", "task.execute", "SyncBriefGroups", TransactionOptions().apply { isBindToScope = true })

            when (groupId) {
                null -> chatRepository.syncBriefGroupsV2()
                else -> chatRepository.syncBriefGroupsOf(groupId)
            }

            transaction.setTag("task.description", "SyncBriefGroups")
            transaction.finish()
        }
        emit(Result2.Success(Unit))
    }
}
