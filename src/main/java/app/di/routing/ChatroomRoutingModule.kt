/*
 * Supplies the analytics event listener and a session handler that relays push registration IDs to
 * callbacks. start launches one collector per coroutine scope, and stop pauses push and cancels
 * that scope's collector. The private flow adapter unwraps each Result2 with dataOrNull, and null
 * values are filtered out before the callbacks run.
 */
package app.di.routing

import android.content.Context
import app.analytics.firebase.FirebaseLogger
import app.analytics.sentry.SentryLogger
import app.pelbebex.event.EventListener
import app.jpush.JPushRegistrationUseCase
import app.login.session.SessionHandler
import app.result.Result2
import app.result.dataOrNull
import cn.jpush.android.api.JPushInterface
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ChatroomRoutingModule {

    // The analytics backend is fixed to Sentry in this build
    fun provideAnalytics(context: Context): EventListener =
        if ("sentry" == "sentry") {
            SentryLogger()
        } else {
            FirebaseLogger(FirebaseAnalytics.getInstance(context))
        }

    fun provideSyncPushTokenInteraction(jPushRegistrationUseCase: JPushRegistrationUseCase): SessionHandler = SyncPushTokenInteraction(jPushRegistrationUseCase)

    class SyncPushTokenInteraction constructor(private val jPushRegistrationUseCase: JPushRegistrationUseCase) : SessionHandler {
        // Callbacks accumulate, and each registered one receives every emitted ID in registration
        // order.
        private val callbacks = mutableListOf<(instanceId: String) -> Unit>()
        // Each scope key holds at most one job, so the same scope can be started and stopped
        // independently of others.
        private val jobs = mutableMapOf<CoroutineScope, Job>()

        override fun start(context: Context, coroutineScope: CoroutineScope) {
            JPushInterface.onResume(context)
            // put returns the job previously stored for this scope. Cancelling it keeps a second
            // start on the same scope from leaving two collectors, which would deliver every ID
            // twice.
            jobs.put(coroutineScope, jPushRegistrationUseCase(Unit).syncPushTokenFlow().filterNotNull().onEach { instanceId ->
                callbacks.forEach { callback ->
                    callback(instanceId)
                }
            }.launchIn(coroutineScope))?.cancel()
        }

        override fun stop(context: Context, coroutineScope: CoroutineScope) {
            JPushInterface.onPause(context)
            // If start was never called for this scope, remove returns null, so only the push
            // pause happens.
            jobs.remove(coroutineScope)?.cancel()
        }

        override fun setResultCallback(callback: (instanceId: String) -> Unit) {
            callbacks.add(callback)
        }

        private fun Flow<Result2<String>>.syncPushTokenFlow(): Flow<String?> =
            SyncPushTokenFlow(this)

        private class SyncPushTokenFlow(private val upstream: Flow<Result2<String>>) : Flow<String?> {
            override suspend fun collect(collector: FlowCollector<String?>) {
                upstream.collect(SyncPushTokenCollector(collector))
            }
        }
        private class SyncPushTokenCollector(private val collector: FlowCollector<String?>) : FlowCollector<Result2<String>> {
            /**
             * A Result2 with no data becomes null here, and filterNotNull in start drops it.
             */
            override suspend fun emit(value: Result2<String>) = collector.emit(value.dataOrNull())
        }
    }

}
