/*
 * Treats each connection failure as handled, returning true without showing anything.
 */
package app.alerts.consumers

import app.chat.api.errors.ChatFailure

object AcceptAllConsumerSendMessage : (ChatFailure.ConnectionFailure) -> Boolean {
    override fun invoke(it: ChatFailure.ConnectionFailure) = true
}
