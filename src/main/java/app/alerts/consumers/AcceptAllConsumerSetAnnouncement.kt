/*
 * Always returns true, so any connection failure counts as handled quietly.
 */
package app.alerts.consumers

import app.chat.api.errors.ChatFailure

object AcceptAllConsumerSetAnnouncement : (ChatFailure.ConnectionFailure) -> Boolean {
    override fun invoke(it: ChatFailure.ConnectionFailure) = true
}
