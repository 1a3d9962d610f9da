/*
 * Sends every SocketEvent it receives to Firebase Analytics, with EventParams choosing the event
 * name and its parameters.
 */
package app.analytics.firebase

import app.pelbebex.event.EventListener
import app.pelbebex.event.SocketEvent

import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseLogger(val firebaseAnalytics: FirebaseAnalytics) : EventListener {
    override fun onEvent(logMessage: SocketEvent) {
        val params = EventParams(logMessage)
        val pair = params.toEventPair()
        firebaseAnalytics.logEvent(pair.first, pair.second)
    }

}
