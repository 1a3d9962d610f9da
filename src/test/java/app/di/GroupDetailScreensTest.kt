package app.di

import app.testing.idleMainUntil as idleMainLooperUntil
import app.testing.startChatServer
import app.testing.stopWithEndpoints
import androidx.hilt.lifecycle.ViewModelAssistedFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.bratatro.android.App
import app.friend.model.item.IndexItem
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupDetailViewModel
import app.ixretro.presentation.ui.main.friend.BuddyListViewModel
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.domain.chat.SyncGroupsUseCase
import app.result.Result2
import app.result.successOrThrow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.ChatServer
import stubs.server.GroupRec
import stubs.server.MEMBER
import stubs.server.MemberRec
import stubs.server.OWNER
import stubs.server.post

/** Group details and the contacts tab, their view models taken from the activity component's map as their fragments get them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class GroupDetailScreensTest {
    companion object {
        private lateinit var server: ChatServer
        private var phones = 0

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = startChatServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stopWithEndpoints()
    }

    private val component get() = (RuntimeEnvironment.getApplication() as App).generatedComponent() as AppComponent
    private lateinit var me: String
    private lateinit var group: GroupRec

    /** A signed-in user who is a member of a group another user owns; the group so far exists only on the server. */
    @Before
    fun memberOfAServerGroup() = runBlocking {
        val owner = register("09110007%02d".format(++phones), signIn = false)
        me = register("09110007%02d".format(++phones), signIn = true)
        group = synchronized(server.state) {
            GroupRec(server.state.id("g"), 2, "team", owner, server.state.now()).also { g ->
                g.members[owner] = MemberRec(owner, OWNER, g.createAt)
                g.members[me] = MemberRec(me, MEMBER, g.createAt)
                server.state.groups[g.id] = g
                server.post(g, "group_create", owner, text = g.displayName)
            }
        }
    }

    private suspend fun register(phone: String, signIn: Boolean): String {
        val auth = component.authApiClientProvider.get()
        auth.sendVerificationCode(PostVerificationCode("TW", "device", phone)).successOrThrow()
        auth.verifyCode(PostVerificationCode("TW", "device", phone, server.lastSmsCode(phone))).successOrThrow()
        val request = PostRegister("TW", phone, "secret", "", "", "device", "", "")
        if (signIn) {
            component.registerUseCaseProvider.get()(request).first().successOrThrow()
            idleMainUntil { component.localCacheRepositoryProvider.get().userSession?.phone == phone }
            // as the profile fetch after registering does, once the cache holds the new session
            component.sessionRepositoryProvider.get().attachUserWithSession(server.userId(phone)!!)
        } else auth.register(request).successOrThrow()
        return server.userId(phone)!!
    }

    private fun idleMainUntil(done: () -> Boolean) = assertTrue("not reached", idleMainLooperUntil(done))

    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewModel> viewModel(type: Class<T>, vararg args: Pair<String, Any>): T {
        val intent = EntranceActivity.createIntent(RuntimeEnvironment.getApplication(), EntranceActivity.StartPage.ENTRANCE, false)
        val activity = Robolectric.buildActivity(EntranceActivity::class.java, intent).create().get()
        val factory = (activity.generatedComponent() as AppActivityComponent).viewModelFactories().getValue(type.name).get()
        return (factory as ViewModelAssistedFactory<T>).create(SavedStateHandle(mapOf(*args)))
    }

    @Test
    fun job29_deleteAndLeaveTakesTheUserOutOfTheGroup() = runBlocking {
        val synced = component.syncGroupsUseCaseProvider.get()(SyncGroupsUseCase.Parameters(group.id, null)).first()
        assertTrue(synced.toString(), synced is Result2.Success)

        val vm = viewModel(GroupDetailViewModel::class.java, "key.group.id" to group.id)
        vm.groupInfo.observeForever {}
        idleMainUntil { vm.groupInfo.value?.title == "team" }
        vm.deleteHistoryAndLeave()
        idleMainUntil { me !in group.members }
    }

    @Test
    fun job35_contactsTabListsAGroupSyncedFromTheServer() {
        val vm = viewModel(BuddyListViewModel::class.java)
        vm.groups.observeForever {}
        vm.syncGroupsAndContacts()
        idleMainUntil { vm.groups.value.orEmpty().any { it is IndexItem.ItemGroupSubLayer && it.groupId == group.id } }
    }
}
