/*
 * Turns each SocketEvent variant into a Firebase Analytics event name plus a Bundle of its fields,
 * ready for logEvent. The when has no else branch and covers three variants: a request becomes
 * api_request, a correlated response becomes api_response with its request_id, and a socket event
 * becomes ws_response.
 */
package app.analytics.firebase

import android.os.Bundle

import app.pelbebex.event.SocketEvent

import androidx.core.os.bundleOf

class EventParams(val logMessage: SocketEvent) {

    /**
     * Chooses the name and keys by the held event's runtime type. For MutableEvent the domain goes
     * under "event" instead of "url", and only the device id and creation time go with it.
     */
    fun toEventPair(): Pair<String, Bundle> {
        // "status_code" takes the sequence, which carries the HTTP status code.
        return when (logMessage) {
            is SocketEvent.ApiEvent.DefaultApiEvent -> "api_request" to bundleOf(
                "url" to logMessage.domain,
                "path" to logMessage.path,
                "method" to logMessage.method,
                "event_id" to logMessage.eventId,
                "device_id" to logMessage.deviceId,
                "create_at" to logMessage.createAt
            )
            is SocketEvent.ApiEvent.CorrelatedApiEvent -> "api_response" to bundleOf(
                "url" to logMessage.domain,
                "path" to logMessage.path,
                "method" to logMessage.method,
                "status_code" to logMessage.sequence,
                "event_id" to logMessage.eventId,
                "request_id" to logMessage.requestId,
                "device_id" to logMessage.deviceId,
                "create_at" to logMessage.createAt
            )
            is SocketEvent.MutableEvent -> "ws_response" to bundleOf(
                "event" to logMessage.domain,
                "device_id" to logMessage.deviceId,
                "create_at" to logMessage.createAt
            )
        }
    }
}
