/*
 * Records each SocketEvent as a Sentry breadcrumb. buildBreadcrumbData flattens the event into a
 * key-value map. onEvent then copies every entry into one breadcrumb under the im.api.logger
 * category at DEBUG level and adds it to Sentry. The keys follow the Firebase mapping in
 * EventParams, with the event kind stored as a data entry.
 */
package app.analytics.sentry

import app.pelbebex.event.EventListener
import app.pelbebex.event.SocketEvent

import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryLevel

class SentryLogger : EventListener {
    override fun onEvent(logMessage: SocketEvent) {
        val data = buildBreadcrumbData(logMessage)
        val breadcrumb = Breadcrumb()
        data.entries.forEach {
            breadcrumb.category = "im.api.logger"
            breadcrumb.level = SentryLevel.DEBUG
            breadcrumb.setData(it.key, it.value)
        }
        // Sentry keeps the breadcrumb and attaches it to events captured later, instead of sending
        // it by itself.
        Sentry.addBreadcrumb(breadcrumb)
    }

    /**
     * Builds a new map on every call, and "status_code" holds the sequence value just as in the
     * Firebase mapping. The out Any return type accepts whatever value types each branch's
     * hashMapOf infers.
     */
    fun buildBreadcrumbData(logMessage: SocketEvent): HashMap<String, out Any> {
        val hashMap = when (logMessage) {
            is SocketEvent.ApiEvent.DefaultApiEvent -> hashMapOf(
                "event" to "api_request",
                "url" to logMessage.domain,
                "path" to logMessage.path,
                "method" to logMessage.method,
                "event_id" to logMessage.eventId,
                "device_id" to logMessage.deviceId,
                "create_at" to logMessage.createAt
            )
            is SocketEvent.ApiEvent.CorrelatedApiEvent -> hashMapOf(
                "event" to "api_response",
                "url" to logMessage.domain,
                "path" to logMessage.path,
                "method" to logMessage.method,
                "status_code" to logMessage.sequence,
                "event_id" to logMessage.eventId,
                "request_id" to logMessage.requestId,
                "device_id" to logMessage.deviceId,
                "create_at" to logMessage.createAt
            )
            is SocketEvent.MutableEvent -> hashMapOf(
                "event" to "ws_response",
                "event" to logMessage.domain,
                "device_id" to logMessage.deviceId,
                "create_at" to logMessage.createAt
            )
        }
        return hashMap
    }
}
