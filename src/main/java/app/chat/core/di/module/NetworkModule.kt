/*
 * Wires the HTTP and websocket stack for the singleton component. It builds an OkHttp client whose
 * interceptor adds the cached session token to each request URL, and a Moshi instance with date,
 * enum and polymorphic event adapters. It also builds a websocket Client on that OkHttp client.
 * provideOcean calls providesMoshi directly, so its converter gets a separately built Moshi with
 * the same adapters. provideRepository wraps the Client's connection in SocketEventStreams, so the
 * event streams and the client share one connection.
 */
package app.chat.core.di.module

import app.cache.DefaultLocalCacheRepository
import app.net.client.Client
import app.websocket.events.SocketEventStreams
import app.websocket.events.WebSocketEvents
import app.websocket.events.MessageConverter.MessageConverterFactory
import app.websocket.model.ShutdownReason
import app.websocket.okhttp.OkHttpProtocol
import app.domain.chat.EventBase
import app.pelbebex.core.data.api.dto.response.Message
import app.pelbebex.core.data.api.dto.response.MessageEmoji
import app.pelbebex.core.data.api.dto.response.RedEnvelope
import app.pelbebex.core.data.api.dto.response.TradingLog
import app.pelbebex.core.data.websocket.dto.CreateGroupPermissionResult
import app.pelbebex.core.data.websocket.dto.EventPing
import app.pelbebex.core.data.websocket.dto.GroupAddResult
import app.pelbebex.core.data.websocket.dto.GroupDisplayNameResult
import app.pelbebex.core.data.websocket.dto.GroupIconResult
import app.pelbebex.core.data.websocket.dto.GroupLeftResult
import app.pelbebex.core.data.websocket.dto.GroupPermissionResult
import app.pelbebex.core.data.websocket.dto.GroupReadResult
import app.pelbebex.core.data.websocket.dto.HelloResult
import app.pelbebex.core.data.websocket.dto.MemberAddResult
import app.pelbebex.core.data.websocket.dto.MemberLeftResult
import app.pelbebex.core.data.websocket.dto.MessageDeleteResult
import app.pelbebex.core.data.websocket.dto.MessagePinResult
import app.pelbebex.core.data.websocket.dto.MessageResult
import app.pelbebex.core.data.websocket.dto.MessageUnpinResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

/**
 * Provides the HTTP client, the Moshi instance and the websocket client.
 */
@Module
@InstallIn(SingletonComponent::class,)
public class NetworkModule {

    /** Builds the interceptor that adds the session token as a "token" query parameter. */
    public fun provideTokenInterceptor(local: DefaultLocalCacheRepository): Interceptor {
        // This method has no @Provides, so Hilt does not bind an Interceptor. provideHttpClient
        // calls it directly, and each call creates a new interceptor.
        return TokenInterceptor(local)
    }

    /**
     * local.userSession is read on every request, not once at construction, so a token stored
     * after the client is built is still sent.
     */
    internal class TokenInterceptor(private val local: DefaultLocalCacheRepository) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()
            val originalUrl = original.url

            // addQueryParameter appends, so "/a?x=1" becomes "/a?x=1&token=<accessToken>". When
            // the session or its token is null, the parameter is still added, with an empty value.
            val newUrl = originalUrl.newBuilder()
                .addQueryParameter("token", local.userSession?.accessToken ?: "")
                .build()

            // Only the URL changes; newBuilder carries over the method, headers and body from the
            // original request.
            val newRequest = original.newBuilder()
                .url(newUrl)
                .build()

            // The rewritten request continues down the chain, and its response is returned
            // unchanged.
            return chain.proceed(newRequest)
        }
    }

    /**
     * Provides the [WebSocketEvents] built from the websocket client.
     */
    @Provides
    @Singleton
    public fun provideRepository(ocean: Client): WebSocketEvents {
        // Wraps the result of ocean.getConnection(), the same object provideOcean starts before
        // returning.
        return SocketEventStreams(ocean.getConnection())
    }

    /**
     * The token interceptor is the only application interceptor, so every request sent through
     * this client gets the token parameter.
     */
    @Provides
    @Singleton
    public fun provideHttpClient(localCacheRepository: DefaultLocalCacheRepository): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(provideTokenInterceptor(localCacheRepository))
            .build()
    }

    /**
     * Dates use RFC 3339. MessageType and EmojiKind decode an unknown string to null instead of
     * failing. The polymorphic adapter chooses an EventBase subclass by the frame's "event" field.
     */
    @Provides
    @Singleton
    public fun providesMoshi(): Moshi =
        Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter())
            .add(EventAdapterFactory().createEventAdapter())
            .add(Message.MessageType::class.java, EnumJsonAdapter.create(Message.MessageType::class.java).withUnknownFallback(null))
            .add(MessageEmoji.EmojiKind::class.java, EnumJsonAdapter.create(MessageEmoji.EmojiKind::class.java).withUnknownFallback(null))
            .add(RedEnvelope.RedEnvelopeStatusEnumJsonAdapter())
            .add(RedEnvelope.RedEnvelopeTypeEnumJsonAdapter())
            .add(TradingLog.LogInfo.TradingTypeEnumJsonAdapter())
            .build()

    @Provides
    @Singleton
    public fun provideOcean(
        webSocketConfig: WebSocketConfig,
        client: OkHttpClient,
    ): Client {
        // Build the WebSocket upgrade URL from the base URL.
        val config = OkHttpProtocol.Options(
            {
                Request.Builder().url("${webSocketConfig.baseUrl}/v1/websocket").build()
            },
            {
                "{ \"event\": \"ping\" }"
            },
            {
                ShutdownReason.NORMAL_CLOSURE
            },
        )

        val connection = OkHttpProtocol(client, config)
        // This is a fresh Moshi, not the injected singleton. It has the same adapters, so frames
        // decode the same way as elsewhere.
        val moshi = providesMoshi()
        val converterFactory = MessageConverterFactory(moshi)
        // The ping frame above is sent every 10 seconds; the converter factory decodes frames with
        // the Moshi that has the event adapter.
        val configuration = Client.Configuration(
            keepAliveMs = TimeUnit.SECONDS.toMillis(10L),
            messageAdapterFactories = listOf(converterFactory),
            debuggable = false,
        )

        // The Client combines the OkHttp-backed protocol with the keep-alive interval and the
        // frame converter.
        val ocean = Client(connection, configuration)

        // Called before returning, so the first connect is already scheduled (disconnect()
        // schedules a connect at once) when the singleton is first injected.
        ocean.getConnection().disconnect()

        // The Client returned here is the one provideRepository later asks for its connection.
        return ocean
    }

    /**
     * Holds the prefix that provideOcean appends "/v1/websocket" to, without a trailing slash.
     */
    public data class WebSocketConfig(val baseUrl: String)

    public class EventAdapterFactory() {
        public fun createEventAdapter(): PolymorphicJsonAdapterFactory<EventBase> {
            // Each frame's "event" string selects the subclass. For example,
            // {"event":"group_add",...} decodes to GroupAddResult, and "member_join" decodes to
            // MemberAddResult. No default subtype is set, so a frame with an unlisted event string
            // fails to decode. Encoding writes the same label back into "event".
            return PolymorphicJsonAdapterFactory.of(EventBase::class.java, "event")
                .withSubtype(EventPing::class.java, "ping")
                .withSubtype(HelloResult::class.java, "hello",)
                .withSubtype(GroupAddResult::class.java, "group_add")
                .withSubtype(GroupLeftResult::class.java, "group_left")
                .withSubtype(GroupReadResult::class.java, "group_read")
                .withSubtype(GroupDisplayNameResult::class.java, "group_displayname")
                .withSubtype(GroupIconResult::class.java, "group_icon")
                .withSubtype(GroupPermissionResult::class.java, "group_permission")
                .withSubtype(MemberAddResult::class.java, "member_join")
                .withSubtype(MemberLeftResult::class.java, "member_left")
                .withSubtype(MessageResult::class.java, "message")
                .withSubtype(MessageDeleteResult::class.java, "message_delete")
                .withSubtype(MessagePinResult::class.java, "message_pin")
                .withSubtype(MessageUnpinResult::class.java, "message_unpin")
                .withSubtype(CreateGroupPermissionResult::class.java, "group_create_permission")
        }
    }
}
