/*
 * Retrofit factory that claims only service methods returning Call<Result2<X>> and returns an
 * adapter for X. For any other return type it returns null, so Retrofit goes on to the next
 * registered factory.
 */
package app.network.call

import app.result.Result2
import app.result.Result2 as Result
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class ResultCallAdapterFactory(private val errorHandler: ErrorHandler) :
    CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapterFactory? {
        // Return types whose raw type is not Call are skipped.
        if (Call::class.java != getRawType(returnType)) return null

        // Upper bound of Call's first type argument, for example Result2<User> for
        // Call<Result2<User>>.
        val callType = getParameterUpperBound(0, returnType as ParameterizedType)
        // Check if the Call's type argument is Result
        if (Result2::class.java != getRawType(callType)) return null

        // The body type inside Result, e.g. User for Call<Result2<User>>, is what Retrofit
        // converts.
        val resultType = getParameterUpperBound(0, callType as ParameterizedType)
        return CallAdapterFactory(resultType, errorHandler)
    }

    /**
     * create only calls the constructor with the given errorHandler.
     */
    companion object Factory {
        fun create(errorHandler: ErrorHandler): ResultCallAdapterFactory =
            ResultCallAdapterFactory(errorHandler)
    }
}
