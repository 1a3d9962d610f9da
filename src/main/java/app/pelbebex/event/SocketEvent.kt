/*
 * Closed hierarchy of socket events that share an optional device id and creation time. API events
 * require both as non-null and add a domain, path, method and event id. The correlated variant
 * also carries a sequence number and a request id. MutableEvent passes null for both shared fields
 * and exposes a settable request id and domain.
 */
package app.pelbebex.event

sealed class SocketEvent(val deviceId: String?, val createAt: String?) {

    sealed class ApiEvent(val domain: String, val path: String, val method: String,
                          val eventId: String,
                          deviceId: String, createAt: String): SocketEvent(deviceId, createAt) {

        class DefaultApiEvent(domain: String, path: String, method: String,
                              eventId: String,
                              deviceId: String, createAt: String): ApiEvent(domain, path, method, eventId, deviceId, createAt)

        class CorrelatedApiEvent(
            val sequence: Int,
            val requestId: String,
            domain: String, path: String, method: String,
            eventId: String,
            deviceId: String,
            createAt: String
        ) : ApiEvent(domain, path, method, eventId, deviceId, createAt)

    }

    class MutableEvent protected constructor(): SocketEvent(null, null) {
        var requestId: String? = null
        var domain: String? = null
    }

}
