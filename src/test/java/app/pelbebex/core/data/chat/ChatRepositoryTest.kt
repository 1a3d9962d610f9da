/*
 * Tests DefaultChatRepository against a stub chat server and the real database from
 * TestComponents: creating a group through AddGroupUseCase, and granting admin and blacklisting,
 * with each change checked both on the server API and in the local store. Each test registers its
 * users through the auth API, and the user registered last holds the current session, so that user
 * acts as the group's creator and owner. The websocket builder throws when built, so only paths
 * that open no socket can run here.
 */
package app.pelbebex.core.data.chat

import android.app.Application
import android.app.NotificationManager
import androidx.lifecycle.LifecycleOwner
import app.chat.core.di.entrypoint.CoreEntryPoint
import app.chat.core.di.entrypoint.SocketComponent
import app.pelbebex.core.data.api.auth.AuthApiClient
import app.pelbebex.core.data.api.dto.request.PostGroupAdmin
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.data.db.migrations.RoomTransactionRunner
import app.pelbebex.core.data.mapper.GroupIdAndUserEntityToTransceiverMapper
import app.pelbebex.core.data.mapper.GroupToGroupEntityMapper
import app.pelbebex.core.data.mapper.MessageToMessageEntityMapper
import app.pelbebex.core.data.mapper.RolePermissionToUserRoleEntityMapper
import app.pelbebex.core.data.mapper.SimpleGroupToGroupEntityMapper
import app.pelbebex.core.data.mapper.UserToBlacklistEntityMapper
import app.pelbebex.core.data.mapper.UserToUserEntityMapper
import app.pelbebex.core.data.notification.ChatNotificationManager
import app.pelbebex.core.domain.group.AddGroupUseCase
import app.pelbebex.domain.websocket.WebSocketComponentHolder
import app.result.successOrThrow
import app.testing.TestComponents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.ChatServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatRepositoryTest {
    /**
     * A fresh server is started for every test instance.
     */
    private val server = ChatServer().start()
    /**
     * Network and database components aimed at the stub server's base URL.
     */
    private val app = TestComponents(server.baseUrl)
    private val db = app.database
    private val repository = DefaultChatRepository(
        app.network, WebSocketComponentHolder(object : SocketComponent.SocketComponentBuilder {
            override fun withConfig(config: LifecycleOwner) = this
            // Any repository path that tries to build the socket fails the test with this message.
            override fun build(): SocketComponent = error("no socket in this test")
        }), RoomTransactionRunner(db), db.accountDao, db.groupDao, db.groupDao2, db.personalizedSettingDao,
        db.groupTransceiverDao, db.blacklistDao, db.messageDao, db.messageFtsDao, db.userFtsDao, db.groupQuery,
        ChatNotificationManager(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)),
        UserToUserEntityMapper(db.groupDao), GroupToGroupEntityMapper(db.groupDao2), SimpleGroupToGroupEntityMapper(db.groupDao2),
        GroupIdAndUserEntityToTransceiverMapper(db.personalizedSettingDao),
        RolePermissionToUserRoleEntityMapper(db.groupTransceiverDao), UserToBlacklistEntityMapper(db.blacklistDao),
        MessageToMessageEntityMapper(db.messageDao),
    )

    @After
    fun tearDown() {
        db.close()
        server.stop()
    }

    /** Registers [phone] on the server, stores its session, and returns its user id. */
    private suspend fun register(phone: String): String {
        val auth = AuthApiClient(app.network)
        // The stub records the code it "sent", and lastSmsCode reads it back, so verification
        // passes with no real SMS.
        auth.sendVerificationCode(PostVerificationCode("TW", "device", phone)).successOrThrow()
        auth.verifyCode(PostVerificationCode("TW", "device", phone, server.lastSmsCode(phone))).successOrThrow()
        // data holds the token returned by registration.
        val token = auth.register(PostRegister("TW", phone, "secret", "", "", "device", "", "")).successOrThrow().data!!
        app.sessionRepository.createSession(phone, token)
        // Waits until the session is cached, so the calls that follow carry it.
        app.awaitCachedSession(phone)
        return server.userId(phone)!!
    }

    @Test
    fun creatingAGroupStoresItWithItsMembers() = runBlocking {
        // friend is registered first and me last, so me's session is current when the group is
        // created.
        val friend = register("0912000001")
        val me = register("0912000002")

        // The use case gets the application context, the repository and the IO dispatcher; first()
        // takes its first result.
        val result = AddGroupUseCase(RuntimeEnvironment.getApplication(), repository, Dispatchers.IO)(
            AddGroupUseCase.Parameters("Team", null, userIds = listOf(friend))
        ).first()

        val groupId = result.successOrThrow()
        assertEquals("Team", db.groupDao2.groupWithGroupId(groupId)!!.title)
        // The stored members include the creator, even though only friend was passed in userIds.
        assertEquals(setOf(friend, me), db.personalizedSettingDao.getAllSettingsForKey(groupId).map { it.userId }.toSet())
        // The creator's stored role is owner.
        assertEquals("owner", repository.getUserRole(me, groupId)!!.userAuth.role)
    }

    @Test
    fun adminAndBlacklistChangesReachTheServerAndTheStore() = runBlocking {
        val admin = register("0912000003")
        val banned = register("0912000004")
        // The third user is registered last, so it holds the session and creates the group below.
        register("0912000005")
        val groupId = repository.addGroup("Team", null, listOf(admin, banned)).successOrThrow()
        // The raw groups API reads the server's state directly, not through the repository.
        val groups = (app.network.generatedComponent() as CoreEntryPoint).messages()

        // The admin is granted with can_ban_users false, and that value is later read back from
        // the stored role.
        repository.addGroupAdministrator(groupId, PostGroupAdmin(mapOf("can_ban_users" to false), admin)).successOrThrow()
        repository.addToGroupBlacklist(groupId, listOf(banned)).successOrThrow()

        // The server side of the admin change.
        assertEquals(listOf(admin), groups.getAdmins(groupId).successOrThrow().data!!.map { it.id })
        assertEquals(listOf(admin), repository.observeGroupAdminRoles(groupId).first().map { it.userId })
        assertEquals(false, repository.getUserRole(admin, groupId)!!.userAuth.permissions["can_ban_users"])
        // The server side of the blacklist.
        assertEquals(listOf(banned), groups.getBlocks(groupId).successOrThrow().data!!.map { it.id })
        assertEquals(listOf(banned), repository.observeGroupAdmins(groupId).first().map { it.userEntity.userId })
    }
}
