/*
 * Retrofit declaration of the version-check endpoint, called from a coroutine with query
 * parameters supplied by the caller.
 */
package app.update.api

import com.module.hotfixcore.data.api.dto.response.VersionInformation

import app.result.ApiResult

import retrofit2.http.GET
import retrofit2.http.QueryMap

interface VersionApi {

    @GET("/open/app/version/check")
    suspend fun checkVersion(@QueryMap parameters: Map<String, String>): ApiResult<VersionInformation>
}
