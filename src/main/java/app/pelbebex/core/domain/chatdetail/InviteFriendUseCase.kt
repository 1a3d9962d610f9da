/*
 * Adds a contact on the server and then waits for a full contact resync.
 */
package app.pelbebex.core.domain.chatdetail

import app.domain.CoroutineUseCase
import app.pelbebex.core.data.api.dto.request.PostUserContact
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.successOrThrow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.collect

/** Adds the member as a contact (friend), then refreshes the contact list. */
class InviteFriendUseCase(
    private val userRepository: DefaultUserRepository,
    coroutineDispatcher: CoroutineDispatcher
) : CoroutineUseCase<InviteFriendUseCase.Params, Unit>(coroutineDispatcher) {

    override suspend fun execute(parameters: Params) {
        // A failure result is thrown here, so the resync runs only after a successful add.
        userRepository.addUserContact(PostUserContact(parameters.userId)).successOrThrow()
        // collect() drives the sync flow to completion, so execute returns only once it ends.
        userRepository.syncContacts().collect()
    }

    data class Params(val userId: String)
}
