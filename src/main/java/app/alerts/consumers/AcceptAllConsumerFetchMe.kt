/*
 * Consumes every connection failure silently; invoke ignores its argument, returns true.
 */
package app.alerts.consumers

import app.chat.api.errors.ChatFailure

object AcceptAllConsumerFetchMe : (ChatFailure.ConnectionFailure) -> Boolean {
    override fun invoke(it: ChatFailure.ConnectionFailure) = true
}
