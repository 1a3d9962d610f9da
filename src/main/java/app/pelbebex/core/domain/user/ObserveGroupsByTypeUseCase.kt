/*
 * Streams the live group list for one group type as results, wrapping each list the repository
 * emits in a success value; this code itself never builds a failure value.
 */
package app.pelbebex.core.domain.user

import app.chat.entity.GroupEntity
import app.chat.entity.GroupType
import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class ObserveGroupsByTypeUseCase @Inject constructor(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<GroupType, List<GroupEntity>>(coroutineDispatcher) {

    override fun createFlow(parameters: GroupType): Flow<Result2<List<GroupEntity>>> =
        chatRepository
            .observeGroups(parameters)
            .flatMapLatest {
                // Each new list cancels the previous inner flow, so every repository emission
                // turns into exactly one Success that carries that list.
                flowOf(Result2.Success(it))
            }
}
