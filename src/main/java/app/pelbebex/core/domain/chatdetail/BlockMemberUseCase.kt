/*
 * Blocks a user through the user repository and, if that succeeds, switches to the contact sync
 * flow, so the collector sees the sync results rather than the block result.
 */
package app.pelbebex.core.domain.chatdetail

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.request.PostBlockUser
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import app.result.isSucceeded
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class BlockMemberUseCase(
    private val userRepository: DefaultUserRepository, dispatcher: CoroutineDispatcher
) : FlowUseCase<PostBlockUser, Unit>(dispatcher) {

    override fun createFlow(parameters: PostBlockUser): Flow<Result2<Unit>> {
        // After a successful block, the contacts are synced again
        return flow { emit(userRepository.blockUser(parameters)) }.flatMapMerge { result ->
            if (result.isSucceeded) {
                userRepository.syncContacts()
            } else {
                // A failed block skips the contact sync and passes its error result on unchanged
                // as the only emission.
                flowOf(result)
            }
        }
    }
}
