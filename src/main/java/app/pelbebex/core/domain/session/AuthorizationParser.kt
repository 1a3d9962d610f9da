/*
 * Parses a JSON string into AuthorizationData with a reflection-based Moshi adapter and wraps it
 * in a success result, so parse failures come out as thrown exceptions rather than error results.
 */
package app.pelbebex.core.domain.session

import app.pelbebex.core.data.api.dto.response.AuthorizationData
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import app.result.Result2 as Result
import java.io.IOException

class AuthorizationParser {
    private val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    @Throws(IOException::class)
    fun parse(parameters: String): Result<AuthorizationData> {
        // A JSON null literal makes fromJson return null, and then the !! throws.
        val authorizationData = moshi.adapter(AuthorizationData::class.java)
            .fromJson(parameters)!!
        return Result.Success(authorizationData)
    }
}
