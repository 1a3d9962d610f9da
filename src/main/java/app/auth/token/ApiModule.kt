package app.auth.token

import app.chat.api.AuthApi
import app.util.DateTimeProvider
import app.chat.api.ChatErrorHandler
import app.chat.api.GroupApi
import app.chat.api.MessageApi
import app.chat.api.MessageUploadApi
import app.chat.api.RedEnvelopeApi
import app.chat.api.UserService
import app.chat.api.WalletService
import app.cache.DefaultLocalCacheRepository
import app.network.call.ResultCallAdapterFactory
import app.pelbebex.core.data.api.dto.response.AccessToken
import app.pelbebex.core.data.api.dto.response.Message
import app.pelbebex.core.data.api.dto.response.MessageEmoji
import app.pelbebex.core.data.api.dto.response.RedEnvelope
import app.pelbebex.core.data.api.dto.response.TradingLog
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.event.EventListener
import app.pelbebex.event.SocketEvent
import app.pelbebex.prefs.AppPreferences
import com.google.gson.JsonParser
import io.sentry.Sentry
import io.sentry.SpanStatus
import io.sentry.TransactionOptions
import io.sentry.android.okhttp.SentryOkHttpInterceptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.datetime.toInstant
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.net.URI
import java.nio.charset.StandardCharsets
import java.util.Optional
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit

/**
 * DI module for retrofit
 */
class ApiModule {



    /* ---------------- methods ---------------- */

    /**
     * Handle intercepting API error
     */
    private fun createStatusInterceptor(): Interceptor {
        return object: Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                var response = chain.proceed(chain.request())
                if (response.isSuccessful) {
                    try {
                        val json = JsonParser.parseString(bodyString(response)).asJsonObject
                        val status  = json[JSON_MEMBER_NAME_STATUS].asBoolean
                        if (!status) {
                            // Report a failed status as a bad request
                            response = response
                                .newBuilder()
                                .code(400)
                                .build()
                        }
                    } catch (ex: Exception) {
                    }
                }
                return response
            }
        }
    }

    private fun bodyString(response: Response): String {
        val contentType = response.body?.contentType()
        val source = response.body?.source()
        source?.request(Long.MAX_VALUE) // Buffer the entire body.
        val buffer = source?.buffer
        val charset = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
        return buffer?.clone()?.readString(charset) ?: ""
    }


    /**
     * Create API retrofit without access token handling:
     *
     * - Required header interceptor
     * - Sentry, logging and tracing interceptors
     */
    fun provideBasicRetrofit(
        apiConfiguration: ApiConfiguration,
        moshi: Moshi,
        loggerDelegate: Optional<EventListener>,
        preferenceFeature: AppPreferences
    ): Retrofit {
        return newRetrofitBuilder(moshi)
            .baseUrl(apiConfiguration.endpoint)
            .client(
                newClientBuilder()
                    .addInterceptor(
                        provideHeaderInterceptor())
                    .addInterceptor(SentryOkHttpInterceptor())
                    .addInterceptor(createDefaultInterceptor())
                    .addInterceptor(createTracingInterceptor(loggerDelegate, preferenceFeature))
                    .build()
            )
            .build()
    }

    /**
     * Create 'auth' API retrofit with access token handling:
     *
     * - Required header interceptor
     * - Sentry, logging and tracing interceptors
     */
    fun provideAuthRetrofit(
        apiConfiguration: ApiConfiguration,
        accessTokenStorage: AccessTokenStorage,
        moshi: Moshi,
        loggerDelegate: Optional<EventListener>,
        preferenceFeature: AppPreferences
    ): Retrofit {
        return newRetrofitBuilder(moshi)
            .baseUrl(apiConfiguration.endpoint)
            .client(
                newClientBuilder()
                    .also {
                        addAccessTokenHandling(
                            it,
                            accessTokenStorage
                        )
                    }
                    .addInterceptor(
                        provideHeaderInterceptor())
                    .addInterceptor(SentryOkHttpInterceptor())
                    .addInterceptor(createDefaultInterceptor())
                    .addInterceptor(createTracingInterceptor(loggerDelegate, preferenceFeature))
                    .build()
            )
            .build()
    }

    /**
     * Create 'long timeout' API retrofit with access token handling:
     *
     * - Required header interceptor
     * - Sentry, logging and tracing interceptors
     */
    fun provideLongTimeoutRetrofit(
        apiConfiguration: ApiConfiguration,
        accessTokenStorage: AccessTokenStorage,
        moshi: Moshi,
        loggerDelegate: Optional<EventListener>,
        preferenceFeature: AppPreferences
    ): Retrofit {
        return newRetrofitBuilder(moshi)
            .baseUrl(apiConfiguration.endpoint)
            .client(
                newClientBuilder(readTimeOutSec = 300, writeTimeOutSec = 300)
                    .also {
                        addAccessTokenHandling(
                            it,
                            accessTokenStorage
                        )
                    }
                    .addInterceptor(
                        provideHeaderInterceptor())
                    .addInterceptor(SentryOkHttpInterceptor())
                    .addInterceptor(createDefaultInterceptor())
                    .addInterceptor(
                        createTracingInterceptor(
                            loggerDelegate = loggerDelegate,
                            preferenceFeature = preferenceFeature
                        )
                    )
                    .build()
            )
            .build()
    }

    protected open fun createTracingInterceptor(
        loggerDelegate: Optional<EventListener>,
        preferenceFeature: AppPreferences
    ) =
        TracingInterceptor(
            loggerDelegate = loggerDelegate,
            preferenceFeature = preferenceFeature
            )

    protected open fun createDefaultInterceptor() =
        HttpLoggingInterceptor()

    private fun newRetrofitBuilder(moshi: Moshi): Retrofit.Builder {
        return Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(
                ResultCallAdapterFactory.create(
                    ChatErrorHandler(
                        moshi
                    )
                )
            )
    }


    private fun newClientBuilder(
        connectTimeOutSec: Long = 15,
        readTimeOutSec: Long = 150,
        writeTimeOutSec: Long = 150
    ): OkHttpClient.Builder {

        return OkHttpClient.Builder()
            .addInterceptor(
                createStatusInterceptor()
            )
            .connectTimeout(connectTimeOutSec, TimeUnit.SECONDS)
            .readTimeout(readTimeOutSec, TimeUnit.SECONDS)
            .writeTimeout(writeTimeOutSec, TimeUnit.SECONDS)
    }


    private fun addAccessTokenHandling(builder: OkHttpClient.Builder, accessTokenStorage: AccessTokenStorage) =
        builder.withAccessToken(accessTokenStorage)

    fun provideHeaderInterceptor(): Interceptor {
        return MorseHeaderInterceptor
    }

    fun provideAccessTokenStorage(
        apiConfiguration: ApiConfiguration,
        preferenceFeature: AppPreferences,
        localCacheRepo: DefaultLocalCacheRepository,
        sessionRepository: DefaultSessionRepository
    ): AccessTokenStorage {
        return newAccessTokenStorage(
            apiConfiguration,
            preferenceFeature,
            localCacheRepo,
            sessionRepository
        )
    }

    protected open fun newAccessTokenStorage(
        apiConfiguration: ApiConfiguration,
        preferenceFeature: AppPreferences,
        localCacheRepo: DefaultLocalCacheRepository,
        sessionRepository: DefaultSessionRepository
    ): app.auth.token.AccessTokenStorage {
        return AccessTokenStorageImpl(
            apiConfiguration = apiConfiguration,
            preferenceFeature = preferenceFeature,
            localCacheRepo = localCacheRepo,
            sessionRepository = sessionRepository
        )
    }


    /**
     * Create the api configuration for the given endpoint
     */
    fun createApiConfiguration(endpoint: String) =
        ApiConfiguration(
            endpoint = endpoint
        )

    /* ---------------- interface ---------------- */

    fun createWalletApi(retrofit: Retrofit): WalletService {
        return retrofit.create(WalletService::class.java)
    }



    fun createAuthApi(retrofit: Retrofit): AuthApi {
        return retrofit.create(AuthApi::class.java)
    }

    fun createMessagesApi(retrofit: Retrofit): MessageApi {
        return retrofit.create(MessageApi::class.java)
    }

    fun createUsersApi(retrofit: Retrofit): UserService {
        return retrofit.create(UserService::class.java)
    }

    fun createGroupApi(retrofit: Retrofit): GroupApi {
        return retrofit.create(GroupApi::class.java)
    }

    fun createCampaignsApi(retrofit: Retrofit): RedEnvelopeApi {
        return retrofit.create(RedEnvelopeApi::class.java)
    }


    fun createImageMessageApi(retrofit: Retrofit): MessageUploadApi{
        return retrofit.create(MessageUploadApi::class.java)
    }

    /**
     * Create moshi with the Kotlin adapter factory and the app's enum adapters
     */
    fun provideMoshi(): Moshi {
        return Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .add(
                Message.MessageType::class.java,
                EnumJsonAdapter.create(Message.MessageType::class.java).withUnknownFallback(null)
            )
            .add(
                MessageEmoji.EmojiKind::class.java,
                EnumJsonAdapter.create(MessageEmoji.EmojiKind::class.java).withUnknownFallback(null)
            )
            .add(RedEnvelope.RedEnvelopeStatusEnumJsonAdapter())
            .add(RedEnvelope.RedEnvelopeTypeEnumJsonAdapter())
            .add(TradingLog.LogInfo.TradingTypeEnumJsonAdapter())
            .build()
    }



    /* ---------------- constants ---------------- */

    companion object {
        private const val JSON_MEMBER_NAME_STATUS = "status"
    }

    /**
     * Api config
     */
    data class ApiConfiguration(
        val endpoint: String
    )



    interface ApiContract

    object MorseHeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder: Request.Builder = chain.request().newBuilder()
            builder.header("x-morse-os", "Android")
            builder.header("x-morse-app-version", "1.4.0")
            return chain.proceed(builder.build())
        }
    }

    class TracingInterceptor(
        private val preferenceFeature: AppPreferences,
        private val loggerDelegate: Optional<EventListener>,
    ): Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            val requestId = UUID.randomUUID().toString()
            val deviceId = preferenceFeature.deviceId
            val instanceId =
                DateTimeProvider.now().toString()

            val request = chain.request()
            val uri = URI(request.url.toString())

            val url = uri.toURL()
            val serverHostName = url.protocol + "://" + url.host
            val httpPath = url.path
            val httpMethod = request.method

            loggerDelegate.ifPresent { logger ->
                logger.onEvent(
                    SocketEvent.ApiEvent.DefaultApiEvent(
                        domain = serverHostName,
                        path = httpPath,
                        method = httpMethod,
                        eventId = requestId,
                        deviceId = deviceId,
                        createAt = instanceId
                    )
                )
            }

            // Sentry transaction around the request
            val transaction = Sentry.startTransaction(
                "WebAPI",
                "http.client",
                "[$httpMethod] $httpPath",
                TransactionOptions().apply { isBindToScope = true }
            )
            val response = chain.proceed(request)
            transaction.status = SpanStatus.fromHttpStatusCode(response.code)
            transaction.setTag("http.description", "[$httpMethod] $httpPath")
            transaction.finish()

            val serverResponseCode = response.code
            val serverResponseRequestId = response.headers["X-Morse-Request-Id"].orEmpty()

            loggerDelegate.ifPresent { logger ->
                logger.onEvent(
                    SocketEvent.ApiEvent.CorrelatedApiEvent(
                        sequence = serverResponseCode,
                        requestId = serverResponseRequestId,
                        domain = serverHostName,
                        path = httpPath,
                        method = httpMethod,
                        eventId = requestId,
                        deviceId = deviceId,
                        createAt = instanceId
                    )
                )
            }

            return response
        }
    }

    class AccessTokenStorageImpl(
        private val apiConfiguration: ApiConfiguration,
        private val preferenceFeature: AppPreferences,
        private val localCacheRepo: DefaultLocalCacheRepository,
        private val sessionRepository: DefaultSessionRepository
    ) : AccessTokenStorage {

        override val accessToken: AccessToken? get() {
            // The stored row, not the cache's copy: the cache takes a new session only later, on the main thread.
            val session = runBlocking { sessionRepository.getStoredSession() }
            if (session != null) {
                val at = session.accessToken
                val tt = session.tokenType
                val seconds = session.expiresIn
                val rt = session.refreshToken
                return AccessToken(
                    accessToken = at,
                    expiresIn = seconds.toInstant(DateTimeProvider.timeZone())
                        .minus(DateTimeProvider.now()).inWholeSeconds,
                    tokenType = tt,
                    refreshToken = rt
                );
            }
            else {
                return null;
            }
        }

        override val refreshToken: String get() {
            return apiConfiguration.endpoint;
        }

        override val clientId: String get() {
            return preferenceFeature.deviceId
        }

        override fun saveAccessToken(accessToken: AccessToken?) {
            accessToken ?: return
            runBlocking {
                sessionRepository.updateAccessToken(accessToken)
            }
        }
    }
}
