/*
 * Retrofit call adapter that tells Retrofit which body type to convert, then wraps each call in a
 * ResultCall that shares one ErrorHandler.
 */
package app.network.call

import app.result.Result2
import app.result.Result2 as Result
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

class CallAdapterFactory(
    private val responseType: Type,
    private val errorHandler: ErrorHandler
) : CallAdapter<Type, Call<Result2<Type>>> {
    override fun responseType(): Type {
        return responseType
    }

    override fun adapt(call: Call<Type>): Call<Result2<Type>> {
        return ResultCall(call, errorHandler);
    }

}
