/*
 * Resolves the user id of the other member of a one-to-one conversation. The current user's id
 * comes from the first session emission only. The group's info is then observed and its members
 * are streamed until one with a different id is found; that id is emitted as Success and the flow
 * ends. A missing session, missing group info or a group that is not Single makes the flow throw,
 * and the trailing catch turns this into one Error emission.
 */
package app.pelbebex.core.domain.conversation

import app.domain.FlowUseCase
import app.chat.entity.GroupType
import app.chat.entity.TransceiverEntity
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

class GetDirectMessageUserIdUseCase(
    val chatRepository: DefaultConversationRepository,
    val sessionRepository: DefaultSessionRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<GetDirectMessageUserIdUseCase.Params, String>(dispatcher) {
    data class Params(val groupId: String)

    override fun createFlow(params: Params): Flow<Result2<String>> {
        return sessionRepository.observeSessionEntity()
            .map { it!!.userId }
            .take(1)
            .flatMapMerge { userId ->
                chatRepository
                    .observeGroupInfo(params.groupId)
                    .flatMapMerge {
                        // Both null info and a non-Single group fail here, because only a direct
                        // conversation has exactly one peer to find.
                        if (it != null && it.group.groupType == GroupType.Single) {
                            it.transceivers.asFlow()
                        } else {
                            // This is thrown inside the flow, so the catch below turns it into
                            // Result2.Error instead of failing the collector.
                            throw IllegalStateException("group type is not single !!")
                        }
                    }
                    // the first member that is not the current user
                    .filter { it.userId != userId }
                    .take(1)
                    .map<TransceiverEntity, Result2<String>> { Result2.Success(it.userId) }
            }
            .catch { e ->
                if (e is Exception) {
                    emit(Result2.Error(e))
                } else {
                    // Throwables that are not Exceptions are wrapped, because Result2.Error is
                    // built from an Exception here.
                    emit(Result2.Error(Exception(e)))
                }
            }
    }
}
