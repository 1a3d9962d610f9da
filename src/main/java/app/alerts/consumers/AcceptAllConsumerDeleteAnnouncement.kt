/*
 * Accepts every connection failure by always returning true, showing no alert.
 */
package app.alerts.consumers

import app.chat.api.errors.ChatFailure

object AcceptAllConsumerDeleteAnnouncement : (ChatFailure.ConnectionFailure) -> Boolean {
    override fun invoke(it: ChatFailure.ConnectionFailure) = true
}
