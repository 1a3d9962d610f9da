/*
 * Base Call that forwards request, state, timeout and cancellation straight to the wrapped call.
 * Clone, execute and enqueue go to abstract hooks that a subclass implements.
 */
package app.network.call

import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Call that forwards to [proxy] and leaves execution, enqueueing and copying to subclasses. */
abstract class CallDelegate<T, R>(proxy: Call<T>) : Call<R> {
    val proxy: Call<T> = proxy

    /**
     * clone and enqueue are final, so a subclass changes them only through copy and
     * enqueueDelegate, while execute can still be overridden.
     */
    final override fun clone(): Call<R> {
        return copy()
    }

    abstract fun copy(): Call<R>
    override fun execute(): Response<R> {
        return executeDelegate()
    }

    abstract fun executeDelegate(): Response<R>
    final override fun enqueue(callback: Callback<R>) {
        enqueueDelegate(callback)
    }

    abstract fun enqueueDelegate(callback: Callback<R>)
    override fun request(): Request {
        return proxy.request()
    }

    override fun isExecuted(): Boolean {
        return proxy.isExecuted
    }

    override fun isCanceled(): Boolean {
        return proxy.isCanceled
    }

    override fun timeout(): Timeout {
        return proxy.timeout()
    }

    /**
     * Cancelling reaches the wrapped call, so isCanceled reports it through the same proxy.
     */
    override fun cancel() {
        proxy.cancel()
    }
}
