/*
 * Swallows every connection failure: invoke returns true and displays no message.
 */
package app.alerts.consumers

import app.chat.api.errors.ChatFailure

object AcceptAllConsumerSyncGroups : (ChatFailure.ConnectionFailure) -> Boolean {
    override fun invoke(it: ChatFailure.ConnectionFailure) = true
}
