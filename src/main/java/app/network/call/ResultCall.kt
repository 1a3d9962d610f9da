/*
 * Adapts a Retrofit call so callers get a Result2 instead of exceptions. The blocking path and the
 * queued path both send responses to ErrorHandler.wrapResponse and throwables to
 * ErrorHandler.convertError.
 */
package app.network.call

import app.result.Result2
import app.result.Result2 as Result
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Wraps every outcome of the proxied call, including failures, into a successful [Response] holding a [Result]. */
internal class ResultCall<T : Any>(proxy: Call<T>, private val errorHandler: ErrorHandler) :
    CallDelegate<T, Result2<T>>(proxy) {

    override fun executeDelegate(): Response<Result2<T>> {
        // Failures from execution and from wrapping both end as Result2.Error, so execute never
        // throws.
        val result = try {
            val proxyResponse = proxy.execute()
            errorHandler.wrapResponse(proxyResponse)
        } catch (e: Throwable) {
            Result2.Error(errorHandler.convertError(e))
        }
        return Response.success(result)
    }

    override fun enqueueDelegate(callback: Callback<Result2<T>>) {
        val proxyCallback = object : Callback<T> {
            // Transport failures become a Result2.Error delivered through onResponse, so this code
            // never calls the caller's onFailure.
            override fun onFailure(call: Call<T>, e: Throwable) {
                val error = Result2.Error(errorHandler.convertError(e))
                // this@ResultCall hands the caller the wrapper rather than the proxied call.
                callback.onResponse(this@ResultCall, Response.success(error))
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                // wrapResponse may throw; catching here keeps the exception from escaping the
                // callback and turns it into a Result2.Error.
                val result = try {
                    errorHandler.wrapResponse(response)
                } catch (e: Throwable) {
                    Result2.Error(errorHandler.convertError(e))
                }
                callback.onResponse(this@ResultCall, Response.success(result))
            }
        }

        proxy.enqueue(proxyCallback)
    }

    /**
     * A Retrofit call runs only once, so the copy wraps a fresh clone of the proxy and reuses the
     * same errorHandler.
     */
    override fun copy(): ResultCall<T> = ResultCall(proxy.clone(), errorHandler)
}
