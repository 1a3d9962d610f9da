package app.pelbebex.core.domain.group

import app.util.DateTimeProvider
import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.chat.relation.TransceiverUserRolePair
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

class ObserveGroupAdminsAndOwnerUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<String, List<TransceiverUserRolePair>>(coroutineDispatcher) {

    override fun createFlow(parameters: String): Flow<Result2<List<TransceiverUserRolePair>>> {
        // flatMapLatest cancels the earlier inner flow when a new member list arrives, so
        // only results from the current exclusion list are emitted.
        return chatRepository.observeGroupMemberList(parameters)
            .flatMapLatest {
                // Members whose ids appear in the member list are excluded from this query.
                chatRepository.observeGroupMembersExcept(parameters, it.map { it.userId })
            }.map {
                // owner first, the rest by role creation time, newest first
                Result2.Success(
                    it.sortedWith(kotlin.Comparator { o1, o2 ->
                        compareValues(
                            (if (o2.userRoleEntity.userAuth.role == "owner") DateTimeProvider.localDateTime() else
                                o2.userRoleEntity.createAt),
                            (if (o1.userRoleEntity.userAuth.role == "owner") DateTimeProvider.localDateTime() else
                                o1.userRoleEntity.createAt)
                        )
                    })
                )
            }
    }
}
