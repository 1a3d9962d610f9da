/*
 * Wires the app's data layer by hand for tests: one in-memory PelbeBexDatabase feeds the session
 * repository, the local cache and the user repository, and a PelbeBexNetworkComponentProvider gets
 * its API clients from the private Builder. The network side reads back into the store: the token
 * storage built in Builder.build takes the local cache and the session repository, so requests
 * carry whatever session was last created and copied into the cache on the main looper. Fields
 * initialize top to bottom, and network comes last because Builder.build reads localCache and
 * sessionRepository.
 */
package app.testing

import androidx.room.Room
import app.auth.token.ApiModule
import app.auth.token.ContextProvidesModule
import app.auth.token.FeatureProvidesModule
import app.auth.token.ListenerProvidesModule
import app.cache.DefaultLocalCacheRepository
import app.chat.api.AuthApi
import app.chat.api.GroupApi
import app.chat.api.MessageApi
import app.chat.api.MessageUploadApi
import app.chat.api.RedEnvelopeApi
import app.chat.api.UserService
import app.chat.api.WalletService
import app.chat.core.di.entrypoint.ComponentFactory
import app.chat.core.di.entrypoint.CoreEntryPoint
import app.chat.core.di.entrypoint.SocketComponent
import androidx.lifecycle.LifecycleOwner
import app.pelbebex.core.data.db.PelbeBexDatabase
import app.pelbebex.core.data.db.migrations.RoomTransactionRunner
import app.pelbebex.core.data.local.UserProfileCacheManager
import app.pelbebex.core.data.mapper.GroupIdAndUserEntityToTransceiverMapper
import app.pelbebex.core.data.mapper.SessionAndOperationToUserPersonalizedSettingEntityMapper
import app.pelbebex.core.data.mapper.SimpleUserToUserEntityMapper
import app.pelbebex.core.data.mapper.UserToUserEntityMapper
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.domain.websocket.WebSocketComponentHolder
import app.pelbebex.core.data.mapper.SessionEntityMapper
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.domain.network.PelbeBexNetworkComponentProvider
import app.pelbebex.prefs.AppPreferencesImpl
import dagger.hilt.internal.GeneratedComponent
import kotlinx.coroutines.Dispatchers
import org.robolectric.RuntimeEnvironment
import java.util.Optional

/**
 * Test plumbing until the DI component exists: an in-memory store, the session repository, and a
 * network component built from ApiModule and the *ProvidesModule factories against [endpoint].
 */
class TestComponents(endpoint: String) {
    /**
     * Main-thread queries are allowed because the local cache works on Dispatchers.Main and tests
     * call DAOs from the test thread.
     */
    val database: PelbeBexDatabase = Room.inMemoryDatabaseBuilder(
        RuntimeEnvironment.getApplication(), PelbeBexDatabase::class.java
    ).allowMainThreadQueries().build()
    val sessionRepository = DefaultSessionRepository(
        database.accountDao, database.groupDao, database.groupDao2, database.profileDao, SessionEntityMapper()
    )
    /**
     * Under Robolectric, work on Dispatchers.Main runs only while the main looper is idled, which
     * is why awaitCachedSession and idleMainUntil exist.
     */
    val localCache = DefaultLocalCacheRepository(database.accountDao, Dispatchers.Main)
    /**
     * Builder keeps the value passed to withValue as the endpoint and ignores keys; build then
     * creates every API client against that endpoint.
     */
    val network = PelbeBexNetworkComponentProvider(Builder()).apply { configure { setEndpoint(endpoint).build() } }

    /** The user repository over this store and network, without a socket. */
    fun userRepository() = database.let { db ->
        DefaultUserRepository(
            network, WebSocketComponentHolder(object : SocketComponent.SocketComponentBuilder {
                override fun withConfig(config: LifecycleOwner) = this
                // withConfig returns the same builder and build throws, so any path that needs a
                // socket fails loudly instead of connecting.
                override fun build(): SocketComponent = error("no socket in this test")
            }), RoomTransactionRunner(db), db.groupDao, db.userFtsDao, db.accountDao, db.emojiDao,
            db.personalizedSettingDao, UserToUserEntityMapper(db.groupDao), SimpleUserToUserEntityMapper(db.groupDao),
            SessionAndOperationToUserPersonalizedSettingEntityMapper(db.emojiDao),
            UserProfileCacheManager(network, db.groupDao, db.personalizedSettingDao, RoomTransactionRunner(db),
                UserToUserEntityMapper(db.groupDao), GroupIdAndUserEntityToTransceiverMapper(db.personalizedSettingDao)),
        )
    }

    /** Lets the main looper deliver the stored session to the local cache the token storage reads. */
    fun awaitCachedSession(phone: String) = idleMainUntil { localCache.userSession?.phone == phone }

    /** Runs the main looper (where the socket client and the cache work) until [done] holds, for up to 10 s. */
    fun idleMainUntil(done: () -> Boolean) {
        // Delegates to the top-level idleMainUntil and drops its Boolean, so a timeout does not
        // fail the test by itself; the caller's next assertion has to catch it.
        app.testing.idleMainUntil(done)
    }

    private inner class Builder : ComponentFactory.ComponentBuilder {
        /**
         * Holds the last value given to withValue; keys are not tracked, so any value passed
         * counts as the endpoint.
         */
        private var endpoint = ""
        override fun withKey(key: String) = this
        override fun withValue(value: String) = apply { endpoint = value }
        override fun build(): ComponentFactory {
            val module = ApiModule()
            // All clients are built from this one configuration, so every request goes to the same
            // endpoint.
            val config = module.createApiConfiguration(endpoint)
            val moshi = ContextProvidesModule.provideContext(module)
            val prefs = AppPreferencesImpl(RuntimeEnvironment.getApplication())
            // The token storage takes the local cache and the session repository, which is how a
            // session stored by a test ends up on authenticated requests.
            val storage = module.provideAccessTokenStorage(config, prefs, localCache, sessionRepository)
            // basic is built without the token storage and serves only the auth API, so
            // registration and login need no session; every other API uses auth, which has it.
            // Both factories get Optional.empty() for their optional argument.
            val basic = ListenerProvidesModule.provideListener(module, config, moshi, Optional.empty(), prefs)
            val auth = FeatureProvidesModule.provideFeature(module, config, storage, moshi, Optional.empty(), prefs)
            return Component(module.createAuthApi(basic), module.createWalletApi(auth), module.createCampaignsApi(auth),
                module.createMessagesApi(auth), module.createGroupApi(auth), module.createImageMessageApi(auth),
                module.createUsersApi(auth))
        }
    }

    /**
     * Implements ComponentFactory, CoreEntryPoint and GeneratedComponent at once, so code that
     * casts the network component to CoreEntryPoint gets these clients.
     */
    private class Component(
        private val auth: AuthApi, private val wallet: WalletService, private val campaigns: RedEnvelopeApi,
        private val messages: MessageApi, private val groups: GroupApi, private val uploads: MessageUploadApi,
        private val users: UserService,
    ) : ComponentFactory, CoreEntryPoint, GeneratedComponent {
        /**
         * Each accessor returns the client listed here, whatever its name: session() gives the
         * RedEnvelopeApi, user() the AuthApi, messages() the GroupApi and socket() the
         * UserService; RepositoriesTest relies on messages() to create a group.
         */
        override fun session() = campaigns
        override fun user() = auth
        override fun settings() = wallet
        override fun chat() = messages
        override fun messages() = groups
        override fun groups() = uploads
        override fun socket() = users
    }
}
