/*
 * Polls the remote group list every five seconds, reconciles local groups with the returned ids,
 * and sends each group's polled messages into the producer channel as "message" events until the
 * channel closes for sending. Group polls run at the same time, but results are awaited in
 * group-list order, and failed fetches or polls are skipped without a signal.
 */
package app.pelbebex.core.data.chat

import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.Group
import app.pelbebex.core.data.websocket.dto.MessageResult
import app.result.Result2
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay

suspend fun DefaultChatRepository.pollingMessages(scope: ProducerScope<MessageResult>) {
    // A missing account or user stops polling with IllegalArgumentException before any request is
    // made.
    val session = accountDao.getAccount()
        ?: throw IllegalArgumentException("current session is NULL (shouldn't happened)")

    val currentUser = userDao.getByUserId(session.userId)
        ?: throw IllegalArgumentException("user with current session is NULL (shouldn't happened)")

    // This check runs only between rounds, after the five-second delay.
    while (!scope.isClosedForSend) {
        when (val groupResult = userService.getGroups()) {
            is Result2.Success -> {
                val chatResponse = groupResult.data as ChatResponse<*>

                @Suppress("UNCHECKED_CAST")
                val groups = chatResponse.data!! as List<Group>

                syncLocalAndRemoteGroups(groups.map(Group::id).toSet())

                // Every group's poll starts at once; awaiting below in list order keeps the output
                // grouped per group.
                val tasks = groups.map { group ->
                    scope.async {
                        pollGroupMessages(group, scope, currentUser, session)
                    }
                }

                tasks.forEach { task ->
                    val result = task.await()

                    when (result) {
                        is Result2.Success -> {
                            // A null data list sends nothing; send suspends while the channel
                            // buffer is full.
                            result.data?.forEach { message ->
                                scope.send(
                                    MessageResult(
                                        event = "message",
                                        data = message,
                                    )
                                )

                                // short pause between consecutive messages
                                delay(10)
                            }
                        }

                        is Result2.Error -> {}
                    }
                }
            }

            is Result2.Error -> {}
        }

        delay(5000)
    }
}
