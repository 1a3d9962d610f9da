/*
 * Passes the repository's observeGroupAdmins flow for the group id given as parameter straight
 * through, wrapping every emitted list of BlacklistWithUserEntity in Result2.Success without
 * sorting or filtering it.
 */
package app.pelbebex.core.domain.group

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.pelbebex.core.data.db.model.BlacklistWithUserEntity
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObservableGroupBlacklistUserEntitiesUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<String, List<BlacklistWithUserEntity>>(coroutineDispatcher) {

    override fun createFlow(parameters: String): Flow<Result2<List<BlacklistWithUserEntity>>> {
        return chatRepository.observeGroupAdmins(parameters)
            .map { Result2.Success(it) }
    }
}
