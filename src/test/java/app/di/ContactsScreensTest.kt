package app.di

import app.testing.startChatServer
import app.testing.stopWithEndpoints
import app.testing.idleMainUntil
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.bratatro.android.App
import app.contacts.picker.candidate.ListItem
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.main.chat.add.direct.AddDirectGroupViewModel
import app.ixretro.presentation.ui.main.chat.add.direct.index.IndexRow
import app.ixretro.presentation.ui.main.chat.add.group.GroupCreationAddMembersViewModel
import app.ixretro.presentation.ui.main.chat.add.friend.AddFriendViewModel
import app.ixretro.presentation.ui.main.chat.add.group.GroupCreationProfileSettingViewModel
import app.ixretro.presentation.ui.main.friend.detail.GroupMemberViewModel
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.result.successOrThrow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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

/** Contacts screens (jobs 18-20, 36): their view models from the activity component's map, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ContactsScreensTest {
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

    private lateinit var component: AppComponent
    private lateinit var me: String
    private lateinit var friend: String
    private lateinit var friendPhone: String

    /** Registers a friend, then the signed-in user, who adds the friend as a contact. */
    @Before
    fun signInWithAFriend() = runBlocking<Unit> {
        component = (RuntimeEnvironment.getApplication() as App).generatedComponent() as AppComponent
        friendPhone = "09110003%02d".format(++phones)
        friend = register(friendPhone)
        me = register("09110003%02d".format(++phones))
        component.addContactUseCaseProvider.get()(friend).first().successOrThrow()
    }

    private suspend fun register(phone: String): String {
        val auth = component.authApiClientProvider.get()
        auth.sendVerificationCode(PostVerificationCode("TW", "device", phone)).successOrThrow()
        auth.verifyCode(PostVerificationCode("TW", "device", phone, server.lastSmsCode(phone))).successOrThrow()
        component.registerUseCaseProvider.get()(PostRegister("TW", phone, "secret", "", "", "device", "", "")).first().successOrThrow()
        idleMainUntil { component.localCacheRepositoryProvider.get().userSession?.phone == phone }
        return server.userId(phone)!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun <VM : ViewModel> viewModel(vm: Class<VM>, vararg args: Pair<String, Any?>): VM {
        val intent = EntranceActivity.createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(EntranceActivity::class.java, intent).setup().get()
        val map = (activity.generatedComponent() as AppActivityComponent).viewModelFactories()
        return map.getValue(vm.name).get().create(SavedStateHandle(mapOf(*args))) as VM
    }

    @Test
    fun job18_startsADirectChatWithAFriendFromTheIndex() {
        val vm = viewModel(AddDirectGroupViewModel::class.java)
        vm.messageEventLive.observeForever { }
        vm.addDirectGroup(IndexRow.ItemUser('F', friend, "", "", "", 0))
        idleMainUntil { vm.messageEventLive.value != null }

        val groupId = vm.messageEventLive.value!!.peekContent!!
        assertEquals(setOf(me, friend), server.state.groups.getValue(groupId).members.keys)
        assertEquals(1, server.state.groups.getValue(groupId).type)
    }

    @Test
    fun job20_createsAGroupFromThePickedFriends() {
        val members = viewModel(GroupCreationAddMembersViewModel::class.java)
        members.init()
        idleMainUntil { members.candidateItems.value.isNotEmpty() }
        val picked = members.candidateItems.value.filterIsInstance<ListItem.User>().map { it.userId }
        assertTrue(friend in picked)

        val profile = viewModel(GroupCreationProfileSettingViewModel::class.java)
        profile.groupCreated.observeForever { }
        profile.addGroup("Climbers", picked)
        idleMainUntil { profile.groupCreated.value?.peekContent == true }

        val group = server.state.groups.values.single { it.displayName == "Climbers" }
        assertEquals(setOf(me, friend), group.members.keys)
    }

    @Test
    fun job19_and36_aUserFoundByPhoneOpensTheirProfile() {
        val search = viewModel(AddFriendViewModel::class.java)
        search.foundUserId.observeForever { }
        search.userInfo.observeForever { }
        idleMainUntil { search.userInfo.value != null }
        search.searchUser(friendPhone)
        idleMainUntil { search.foundUserId.value != null }
        assertEquals(friend, search.foundUserId.value!!.peekContent)

        val profile = viewModel(GroupMemberViewModel::class.java, "arg.user.id" to friend)
        profile.userInfo.observeForever { }
        profile.load()
        idleMainUntil { profile.userInfo.value != null }
        assertEquals(friendPhone, profile.userInfo.value!!.nickName)
    }
}
