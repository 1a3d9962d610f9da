package app.di

import app.testing.idleMainUntil as idleMainLooperUntil
import app.testing.startChatServer
import app.testing.stopWithEndpoints
import androidx.hilt.lifecycle.ViewModelAssistedFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.bratatro.android.App
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.add.GroupAddMembersViewModel
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminEditorViewModel
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminRoleSettingsViewModel
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.blacklist.GroupBlacklistEditorViewModel
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile.GroupFunctionSettingsViewModel
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.blacklist.GroupBlacklistSelectMembersViewModel
import app.ixretro.presentation.ui.main.chat.conversation.detail.setting.FriendSettingViewModel
import app.ixretro.presentation.ui.main.chat.conversation.detail.direct.ChatDetailViewModel
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupMemberListViewModel
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile.GroupNameSettingViewModel
import app.ixretro.presentation.ui.main.chat.conversation.detail.report.ReportFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.report.ReportViewModel
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.domain.chat.SyncGroupsUseCase
import app.pelbebex.core.domain.group.AddGroupUseCase
import app.result.Result2
import app.result.successOrThrow
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.ChatServer

/** The group and friend detail screens' view models, taken from the activity component's map as their fragments get them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class GroupScreensTest {
    companion object {
        private lateinit var server: ChatServer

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

    /** Registers [phone]; with [signIn] through the register use case, which stores the session. */
    private fun register(phone: String, signIn: Boolean = false): String = runBlocking {
        val auth = component.authApiClientProvider.get()
        auth.sendVerificationCode(PostVerificationCode("TW", "device", phone)).successOrThrow()
        auth.verifyCode(PostVerificationCode("TW", "device", phone, server.lastSmsCode(phone))).successOrThrow()
        val request = PostRegister("TW", phone, "secret", "", "", "device", "", "")
        if (signIn) {
            assertTrue(component.registerUseCaseProvider.get()(request).first() is Result2.Success)
            idleMainUntil { component.localCacheRepositoryProvider.get().userSession?.phone == phone }
        } else auth.register(request).successOrThrow()
        server.userId(phone)!!
    }

    /** Signs in a new owner with a group holding [members]; returns the group id, synced into the DB. */
    private fun ownerWithGroup(phone: String, members: List<String>): String = runBlocking {
        register(phone, signIn = true)
        val groupId = (component.addGroupUseCaseProvider.get()(AddGroupUseCase.Parameters("team", null, userIds = members)).first() as Result2.Success).data
        component.syncGroupsUseCaseProvider.get()(SyncGroupsUseCase.Parameters(groupId, null)).first()
        component.syncGroupMembersUseCaseProvider.get()(groupId).first()
        component.syncGroupAdminlistAndBlacklistUseCaseProvider.get()(groupId).first()
        groupId
    }

    /** Runs the main looper until [done] holds; fails after 10 s. */
    private fun idleMainUntil(done: () -> Boolean) = assertTrue("not reached", idleMainLooperUntil(done))

    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewModel> viewModel(type: Class<T>, vararg args: Pair<String, Any>): T {
        val intent = EntranceActivity.createIntent(RuntimeEnvironment.getApplication(), EntranceActivity.StartPage.ENTRANCE, false)
        val activity = Robolectric.buildActivity(EntranceActivity::class.java, intent).create().get()
        val activityComponent = (activity as GeneratedComponentManager<*>).generatedComponent() as AppActivityComponent
        val factory = activityComponent.viewModelFactories().getValue(type.name).get() as ViewModelAssistedFactory<T>
        return factory.create(SavedStateHandle(mapOf(*args)))
    }

    @Test
    fun friendSettingDeletesTheContactOnTheServer() = runBlocking {
        val friend = register("0911000301")
        register("0911000300", signIn = true)
        component.addContactUseCaseProvider.get()(friend).first()
        val me = server.state.users.getValue(server.userId("0911000300")!!)
        assertTrue(friend in me.contacts)

        viewModel(FriendSettingViewModel::class.java, "arg.member.id" to friend).deleteContact()
        idleMainUntil { friend !in me.contacts }
    }

    @Test
    fun addMembersInvitesASelectedFriendIntoTheGroup() = runBlocking {
        val friend = register("0911000311")
        val groupId = ownerWithGroup("0911000310", emptyList())
        component.addContactUseCaseProvider.get()(friend).first()
        component.syncContactsUseCaseProvider.get()(Unit).first()

        val vm = viewModel(GroupAddMembersViewModel::class.java, "arg.group.id" to groupId)
        vm.ldCandidateUsers.observeForever {}
        idleMainUntil { vm.ldCandidateUsers.value.orEmpty().isNotEmpty() }
        vm.applySelection(friend)
        assertEquals(listOf(friend), vm.selectedUserIds)
        vm.inviteMembers()
        idleMainUntil { friend in server.state.groups.getValue(groupId).members }
    }

    @Test
    fun blacklistScreensAddAndRemoveAMember() = runBlocking {
        val member = register("0911000321")
        val groupId = ownerWithGroup("0911000320", listOf(member))
        val group = server.state.groups.getValue(groupId)

        val select = viewModel(GroupBlacklistSelectMembersViewModel::class.java, "arg.group.id" to groupId)
        select.ldCandidateUsers.observeForever {}
        idleMainUntil { select.ldCandidateUsers.value.orEmpty().isNotEmpty() }
        select.applySelection(member)
        select.addToGroupBlacklist()
        idleMainUntil { member in group.blacklist }

        viewModel(GroupBlacklistEditorViewModel::class.java, "arg.group.id" to groupId).removeFromGroupBlacklist(member)
        idleMainUntil { member !in group.blacklist }
    }

    @Test
    fun adminScreensPromoteAndDemoteAMember() = runBlocking {
        val member = register("0911000331")
        val groupId = ownerWithGroup("0911000330", listOf(member))
        val target = server.state.groups.getValue(groupId).members.getValue(member)

        val settings = viewModel(GroupAdminRoleSettingsViewModel::class.java, "arg.group.id" to groupId, "arg.user.id" to member)
        settings.roleItems.observeForever {}
        idleMainUntil { settings.roleItems.value.orEmpty().isNotEmpty() }
        settings.onSaveClick()
        idleMainUntil { target.role == "admin" }

        viewModel(GroupAdminEditorViewModel::class.java, "arg.group.id" to groupId).removeGroupAdmin(member)
        idleMainUntil { target.role == "member" }
    }

    @Test
    fun functionSettingsTurnsAMemberPermissionOff() = runBlocking {
        val groupId = ownerWithGroup("0911000340", listOf(register("0911000341")))
        val perms = server.state.groups.getValue(groupId).memberPerms

        val vm = viewModel(GroupFunctionSettingsViewModel::class.java, "arg.group.id" to groupId)
        vm.functionItems.observeForever {}
        idleMainUntil { vm.functionItems.value.orEmpty().any { it.key == "can_send_images" } }
        vm.onItemFunctionSwitchStatus("can_send_images", false)
        idleMainUntil { perms["can_send_images"] == false }
    }

    @Test
    fun directChatDetailsMuteTheChatAndBlockTheUser() = runBlocking {
        val friend = register("0911000910")
        val myId = register("0911000911", signIn = true)
        component.addContactUseCaseProvider.get()(friend).first()
        val groupId = (component.addDirectGroupUseCaseProvider.get()(AddDirectGroupUseCase.Parameters(friend)).first() as Result2.Success).data.id
        val details = viewModel(ChatDetailViewModel::class.java, "arg.group.id" to groupId, "arg.member.id" to friend, "arg.display.avatar" to true)

        details.updateGroupNotifyStatus(true)
        idleMainUntil { server.state.groups.getValue(groupId).members.getValue(myId).notify == 2 }
        details.blockMember()
        idleMainUntil { friend in server.state.users.getValue(myId).blocks }
    }

    @Test
    fun aUserIsReportedWithTheChosenReason() = runBlocking {
        val friend = register("0911000920")
        val myId = register("0911000921", signIn = true)
        val report = viewModel(ReportViewModel::class.java, "key.bundle" to ReportFragment.Companion.RequiredBundle(null, friend))

        report.selectReason(ReportViewModel.ReportReason.ReasonTwo)
        report.submit()
        idleMainUntil { server.state.users.getValue(myId).reports.isNotEmpty() }
        assertEquals(friend to ReportViewModel.ReportReason.ReasonTwo.code, server.state.users.getValue(myId).reports.single())
    }

    @Test
    fun anOwnerRenamesTheGroup() {
        val member = register("0911000931")
        val groupId = ownerWithGroup("0911000930", listOf(member))
        val rename = viewModel(GroupNameSettingViewModel::class.java, "arg.group.id" to groupId, "arg.group.name" to "team")

        rename.modifyGroupName("climbers")
        idleMainUntil { server.state.groups.getValue(groupId).displayName == "climbers" }
    }

    @Test
    fun anOwnerRemovesAMemberFromTheMemberList() {
        val member = register("0911000941")
        val groupId = ownerWithGroup("0911000940", listOf(member))
        val members = viewModel(GroupMemberListViewModel::class.java, "arg.group.id" to groupId, "arg.group.title" to "team")

        members.deleteMembers(member)
        idleMainUntil { member !in server.state.groups.getValue(groupId).members }
    }
}
