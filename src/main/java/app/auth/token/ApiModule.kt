package app.auth.token

import kotlinx.datetime.toInstant
import app.util.DateTimeProvider
import app.chat.api.CampaignsApiService
import app.chat.api.ChatErrorHandler
import app.chat.api.GeneralApiService
import app.chat.api.GroupApiService
import app.chat.api.ImageMessageApiService
import app.chat.api.MessagesApiService
import app.chat.api.UsersApiService
import app.chat.api.WalletApiService
import app.cache.LocalCacheRepository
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
import io.sentry.android.okhttp.SentryOkHttpInterceptor
import java.util.Optional
import k.h.a.Moshi
import kotlinx.coroutines.runBlocking
import q.Interceptor
import q.OkHttpClient
import q.Request
import q.Response
import t.Retrofit
import java.net.URI
import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.concurrent.TimeUnit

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
        q.n0.a()

    private fun newRetrofitBuilder(moshi: Moshi): Retrofit.Builder {
        return Retrofit.Builder()
            .addConverterFactory(t.y.a.a.f(moshi))
            .addCallAdapterFactory(
                k.g.a.a.g.e.e.b.a(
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


    fun provideHeaderInterceptor(): Interceptor {
        return MorseHeaderInterceptor
    }

    fun provideAccessTokenStorage(
        apiConfiguration: ApiConfiguration,
        preferenceFeature: AppPreferences,
        localCacheRepo: LocalCacheRepository,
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
        localCacheRepo: LocalCacheRepository,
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

    fun createWalletApi(retrofit: Retrofit): WalletApiService {
        return retrofit.create(WalletApiService::class.java)
    }



    fun createAuthApi(retrofit: Retrofit): GeneralApiService {
        return retrofit.create(GeneralApiService::class.java)
    }

    fun createMessagesApi(retrofit: Retrofit): MessagesApiService {
        return retrofit.create(MessagesApiService::class.java)
    }

    fun createUsersApi(retrofit: Retrofit): UsersApiService {
        return retrofit.create(UsersApiService::class.java)
    }

    fun createGroupApi(retrofit: Retrofit): GroupApiService {
        return retrofit.create(GroupApiService::class.java)
    }

    fun createCampaignsApi(retrofit: Retrofit): CampaignsApiService {
        return retrofit.create(CampaignsApiService::class.java)
    }


    fun createImageMessageApi(retrofit: Retrofit): ImageMessageApiService{
        return retrofit.create(ImageMessageApiService::class.java)
    }

    /**
     * Create moshi with the Kotlin adapter factory and the app's enum adapters
     */
    fun provideMoshi(): Moshi {
        return Moshi.Builder()
            .add(k.h.a.b0.a.b())
            .add(
                Message.MessageType::class.java,
                k.h.a.z.a.l(Message.MessageType::class.java).o(null)
            )
            .add(
                MessageEmoji.EmojiKind::class.java,
                k.h.a.z.a.l(MessageEmoji.EmojiKind::class.java).o(null)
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
                        serverHostName = serverHostName,
                        httpPath = httpPath,
                        httpMethod = httpMethod,
                        requestId = requestId,
                        clientHardwareId = deviceId,
                        clientInstanceId = instanceId
                    )
                )
            }

            // Sentry transaction around the request
            val transaction = Sentry.startTransaction(
                "WebAPI",
                "http.client",
                "[$httpMethod] $httpPath",
                true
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
                        serverResponseCode = serverResponseCode,
                        serverResponseRequestId = serverResponseRequestId,
                        serverHostName = serverHostName,
                        httpPath = httpPath,
                        httpMethod = httpMethod,
                        requestId = requestId,
                        clientHardwareId = deviceId,
                        clientInstanceId = instanceId
                    )
                )
            }

            return response
        }
    }

    class AccessTokenStorageImpl(
        private val apiConfiguration: ApiConfiguration,
        private val preferenceFeature: AppPreferences,
        private val localCacheRepo: LocalCacheRepository,
        private val sessionRepository: DefaultSessionRepository
    ) : AccessTokenStorage {

        override fun getAccessToken(): AccessToken? {
            val session = localCacheRepo.userSession2
            if (session != null) {
                val at = session.accessToken
                val tt = session.tokenType
                val seconds = session.expiresIn
                val rt = session.refreshToken
                return AccessToken(
                    accessToken = at,
                    expireInAbsolute = seconds.toInstant(DateTimeProvider.timeZone())
                        .minus(DateTimeProvider.now()).inWholeSeconds,
                    tokenType = tt,
                    refreshToken = rt
                );
            }
            else {
                return null;
            }
        }

        override fun getRefreshToken(): String {
            return apiConfiguration.endpoint;
        }

        override fun getClientId(): String {
            return preferenceFeature.deviceId
        }

        override fun saveAccessToken(accessToken: AccessToken) {
            runBlocking {
                sessionRepository.updateAccessToken(accessToken)
            }
        }
    }
}
