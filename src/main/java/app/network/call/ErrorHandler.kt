/*
 * Contract that ResultCall uses to turn a Retrofit response or a thrown error into a result.
 */
package app.network.call

import app.result.Result2
import app.result.Result2 as Result
import retrofit2.Response

interface ErrorHandler {
    fun <T> wrapResponse(response: Response<T>): Result2<T>
    fun convertError(exception: Throwable): Exception
}
