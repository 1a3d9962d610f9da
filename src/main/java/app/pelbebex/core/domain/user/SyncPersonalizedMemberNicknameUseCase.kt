/*
 * Reconciles personalized member nicknames between the server and the local repository, then emits
 * one Success and closes. When the server returns a list, the server side wins: nicknames that are
 * missing remotely or blank remotely become removals, each non-blank one becomes an addition, and
 * all edits run concurrently before success is sent. When the server gives no list, the locally
 * stored nicknames are pushed up instead. A failed fetch, local read or edit is thrown through
 * unwrap and aborts the flow.
 */
package app.pelbebex.core.domain.user

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.response.UserNickname
import app.pelbebex.core.data.mapper.SessionAndOperationToUserPersonalizedSettingEntityMapper.From.Operation
import app.pelbebex.core.data.mapper.SessionAndOperationToUserPersonalizedSettingEntityMapper.From.Operation.AddMemberNickname
import app.pelbebex.core.data.mapper.SessionAndOperationToUserPersonalizedSettingEntityMapper.From.Operation.RemoveMemberNickname
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import app.result.dataOrNull
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class SyncPersonalizedMemberNicknameUseCase (
    private val userRepository: DefaultUserRepository,
    coroutineDispatcher: CoroutineDispatcher
): FlowUseCase<SyncPersonalizedMemberNicknameUseCase.Params, Unit>(coroutineDispatcher) {
    override fun createFlow(parameters: Params): Flow<Result2<Unit>> {
        return channelFlow {
            // Turns an Error into a thrown exception. Any other result yields its data, which may
            // be null.
            fun <T> Result2<T>.unwrap(): T? {
                return if (this is Result2.Error) throw this.exception else dataOrNull
            }

            // A null here means no server list, and it selects the upload branch below.
            val personalizedMemberNicknames: List<UserNickname>? = userRepository.fetchPersonalizedMemberNicknames()
                .unwrap()

            // orEmpty makes a missing local list behave as no local nicknames.
            val localPersonalizedMemberNicknames = userRepository.getPersonalizedMemberNicknames()
                .unwrap()
                .orEmpty()

            if (personalizedMemberNicknames != null) {
                // Linked sets keep ids in first-seen order and collapse duplicate ids from the
                // server.
                val remotePersonalizedMemberIds = linkedSetOf<String>()
                val remoteRemovedPersonalizedMemberIds = linkedSetOf<String>()
                val settings = mutableListOf<Operation>()
                personalizedMemberNicknames.forEach {
                    val usrId = it.id
                    val name = it.nickname
                    // An empty nickname from the server marks a removed nickname
                    if (name.isEmpty()) {
                        remoteRemovedPersonalizedMemberIds.add(it.id)
                    } else {
                        remotePersonalizedMemberIds.add(usrId)
                        settings.add(
                            AddMemberNickname(
                                usrId,
                                name
                            )
                        )
                    }
                }

                val localPersonalizedMemberIds = localPersonalizedMemberNicknames
                    .map { it.memberUserId }
                    .toSet()

                // Example: local {a, b, c}, remote non-blank {a}, remote blank {d} gives (a, b, c
                // minus a) plus d = {b, c, d}.
                val removedPersonalizedMemberIds = (localPersonalizedMemberIds - remotePersonalizedMemberIds) + remoteRemovedPersonalizedMemberIds

                // Removals are listed before the additions.
                val operations = removedPersonalizedMemberIds.map {
                    RemoveMemberNickname(
                        it
                    )
                } + settings

                // Each operation runs in its own child coroutine of the channelFlow scope, so
                // completion order is not fixed. joinAll holds back the Success until every edit
                // finishes, and an exception in any child fails the whole flow.
                operations.map {
                    launch {
                        userRepository.editPersonalizedMemberNickname(parameters.groupId, it, true).unwrap()
                    }
                }.joinAll()
            } else {
                // Each cached nickname is rebuilt as an add operation for the upload.
                val localSettings = localPersonalizedMemberNicknames.map {
                    AddMemberNickname(it.memberUserId, it.memberNickname)
                }

                userRepository.addPersonalizedMemberNicknames(parameters.groupId, localSettings)
            }

            // close ends the channel after this single emission.
            send(Result2.Success(Unit))
            close()
        }
    }

    /**
     * groupId defaults to null and is passed unchanged to every repository edit.
     */
    data class Params(
        val groupId: String? = null
    )
}
