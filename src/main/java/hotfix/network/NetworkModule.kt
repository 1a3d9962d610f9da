/*
 * Builds the Retrofit stack behind VersionApi. createRetrofit resolves timeouts and wires a Moshi
 * converter with Kotlin reflection adapters, a result call adapter backed by HotfixErrorMapper,
 * and an OkHttp client with a logging interceptor. Callers pass that Retrofit to createApiService
 * to get the API proxy.
 */
package hotfix.network

import app.network.call.ErrorHandler
import app.network.call.ResultCallAdapterFactory
import app.result.Result2
import app.update.api.VersionApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Optional
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class NetworkModule {

    /**
     * All three values are milliseconds, applied to OkHttp's connect, read and write timeouts.
     */
    data class HotfixNetworkConfiguration(
        val timeoutConnectMs: Long,
        val timeoutReadMs: Long,
        val timeoutWriteMs: Long,
    )

    /**
     * No level is set here, so the interceptor keeps its library default level.
     */
    private fun createHttpLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor()
    }

    fun createApiService(retrofit: Retrofit): VersionApi {
        return retrofit.create(VersionApi::class.java)
    }

    fun createRetrofit(networkConfiguration: Optional<HotfixNetworkConfiguration>): Retrofit {
        // An empty Optional falls back to 5000 ms for each timeout, that is 5 seconds each.
        val configuration = if (networkConfiguration.isPresent) {
            networkConfiguration.get()
        } else {
            HotfixNetworkConfiguration(5000L, 5000L, 5000L)
        }
        // The base URL comes from the app.endpoint.update system property, read on every call,
        // with a built-in fallback when it is unset.
        return Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(createMoshi()))
            .addCallAdapterFactory(ResultCallAdapterFactory.create(createErrorMapper()))
            .baseUrl(System.getProperty("app.endpoint.update") ?: "https://apis.vendor.example:9000")
            .client(
                createHttpClientBuilder(
                    configuration.timeoutConnectMs,
                    configuration.timeoutReadMs,
                    configuration.timeoutWriteMs,
                ).build()
            ).build()
    }

    private fun createMoshi(): Moshi {
        return Moshi.Builder().add(
            KotlinJsonAdapterFactory()
        ).build()
    }

    /**
     * Returns the builder rather than a client, so createRetrofit calls build() on it.
     */
    private fun createHttpClientBuilder(
        timeoutConnectMs: Long,
        timeoutReadMs: Long,
        timeoutWriteMs: Long,
    ) = OkHttpClient.Builder()
        .connectTimeout(
            timeoutConnectMs, TimeUnit.MILLISECONDS
        )
        .readTimeout(
            timeoutReadMs, TimeUnit.MILLISECONDS
        )
        .writeTimeout(
            timeoutWriteMs, TimeUnit.MILLISECONDS
        )
        .addInterceptor(createHttpLoggingInterceptor())

    private fun createErrorMapper(): ErrorHandler {
        return HotfixErrorMapper()
    }

    class HotfixErrorMapper : ErrorHandler {
        /**
         * Passes the same throwable through, cast to Exception, with no wrapping.
         */
        override fun convertError(throwable: Throwable): Exception {
            return throwable as Exception
        }

        override fun <T> wrapResponse(response: Response<T>): Result2<T> {
            // A 2xx response becomes Success with its body. Any other response becomes Error,
            // whose message is the error body's toString(), or an Exception with no message when
            // there is no error body.
            return if (response.isSuccessful) {
                Result2.Success<T>(response.body()!!)
            } else {
                val errorString = response.errorBody()?.toString()
                Result2.Error(if (errorString != null) Exception(errorString) else Exception())
            }
        }

    }
}
