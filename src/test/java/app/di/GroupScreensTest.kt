/*
 * Robolectric tests of what a group's owner can do from the group's settings, run against a stub
 * chat server that lives for the whole class. openAsOwner builds each scene. It signs up the
 * owner, adds contacts, creates the group through the app's use cases, launches the app and opens
 * one permission's entry in the settings. It returns the activity together with the server's own
 * record of the group. Tests then act in the views and read that record's members, roles,
 * permissions, blacklist and icon under the lock that onServer takes on the server's state.
 * Removal goes through one of two helpers, a swipe or edit mode, and each ends by confirming the
 * alert.
 */
package app.di

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bratatro.android.App
import app.candidate.users.CandidateUsersAdapter
import app.contacts.picker.candidate.MemberListItem
import app.contacts.picker.candidate.ListItem
import app.ixretro.chat.detail.group.UserRoleOptionsAdapter
import app.ixretro.presentation.binding.DragPanelBinding
import app.ixretro.presentation.binding.DragPanelBinding2
import app.ixretro.presentation.binding.ToggleRowBinding
import app.ixretro.presentation.ui.main.MainActivity
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupDetailEmbeddedSettingFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupMemberListFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.add.GroupAddMembersFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminEditorFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminRoleSettingsFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminSelectMemberFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.blacklist.GroupBlacklistEditorFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.blacklist.GroupBlacklistSelectMembersFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile.GroupFunctionSettingsFragment
import app.ixretro.presentation.ui.main.friend.detail.GroupMemberPageFragment
import app.pelbebex.core.data.chat.Role
import app.pelbebex.core.domain.group.AddGroupUseCase
import app.result.successOrThrow
import app.testing.startChatServer
import app.testing.stopWithEndpoints
import app.ui.res.ViewIds
import com.theartofdev.edmodo.cropper.CropImageActivity
import java.io.File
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.ADMIN
import stubs.server.ChatServer
import stubs.server.GroupRec
import stubs.server.MEMBER
import stubs.server.MemberRec

/**
 * A group's owner, from the launcher through the chat list, the group's chat and its settings:
 * members invited and removed (by swipe and in edit mode), an admin added with a
 * permission off and removed by swipe, an admin's permissions kept when finished unchanged, a
 * member and an admin blacklisted and taken off (by swipe and in edit mode), a member permission
 * turned off and the group icon uploaded, and a photo taken for it on a Japanese phone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w360dp-h640dp")
class GroupScreensTest {
    companion object {
        /**
         * lateinit, so it is unusable until startServer has assigned it.
         */
        private lateinit var server: ChatServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Started before the first test runs.
            server = startChatServer()
        }

        /**
         * Stops the server and its endpoints once every test is done.
         */
        @AfterClass
        @JvmStatic
        fun stopServer() = server.stopWithEndpoints()
    }

    /**
     * Server reads and edits happen while synchronized on server.state, the same object any other
     * locking code uses, and the block's result is returned.
     */
    private fun <T> onServer(read: () -> T): T = synchronized(server.state) { read() }

    /**
     * Signs [phone] up as the owner of a group "team" holding [members], with [members] and
     * [friends] as contacts; launches the app and, from the group's chat, opens its settings and
     * their entry of [permission].
     */
    private fun openAsOwner(phone: String, members: List<String>, friends: List<String>, permission: Role.Permission): Pair<MainActivity, GroupRec> {
        // Only the owner signs up; the tests register the members and friends before calling this.
        server.signUp(phone)
        val groupId = runBlocking {
            (members + friends).forEach { appComponent.addContactUseCaseProvider.get()(it).first().successOrThrow() }
            appComponent.syncContactsUseCaseProvider.get()(Unit).first()
            // The use case's successful result is the group's id, which is used below to fetch the
            // server's record.
            appComponent.addGroupUseCaseProvider.get()(AddGroupUseCase.Parameters("team", null, userIds = members)).first().successOrThrow()
        }
        val main = launchMain()
        // The chat's title counts the owner too, so a single member gives "team(2)".
        tap(main.openChat("team(${members.size + 1})").binding.conversationDetail) { main.screen is GroupDetailEmbeddedSettingFragment }
        val options = main.awaitScreen<GroupDetailEmbeddedSettingFragment>().binding.rvUserRoleOptions
        // The lambda reads currentList again on every call, so each check sees the adapter's
        // latest list.
        val items = { (options.adapter as UserRoleOptionsAdapter).currentList }
        // Waits until the wanted option is listed, since indexOfFirst would return -1 before then.
        assertTrue(awaitMain { items().any { it.permission == permission } })
        // Tapping the option leaves the settings screen, and that departure is what the wait
        // checks.
        options.tapRow(items().indexOfFirst { it.permission == permission }) { main.screen !is GroupDetailEmbeddedSettingFragment }
        // Returns the server's record of the group, whose fields the tests read later under
        // onServer.
        return main to onServer { server.state.groups.getValue(groupId) }
    }

    /** Turns on [edit], which shows the [control] of [list]'s row of [text]; clicks it and confirms. */
    private fun removeInEditMode(edit: View, list: RecyclerView, text: String, control: (View) -> View) {
        // The wait ends once the row of [text] exists and its control is shown.
        tap(edit) { list.row(text)?.let(control)?.isShown == true }
        // The row is looked up again once edit mode is on, rather than reused from before, and the
        // control must open an alert.
        tap(control(list.row(text)!!)) { shownAlert() != null }
        confirmAlert()
    }

    /** Swipes [list]'s row of [text] to the left, checks it uncovers its [action], touches it and confirms. */
    private fun MainActivity.removeBySwipe(list: RecyclerView, text: String, content: Int, action: (View) -> View) {
        val row = awaitRow({ list }, text)
        // The decreasing fractions drag the row to the left to uncover its action.
        touch(row, 0.7f, 0.6f, 0.5f, 0.4f, 0.3f)
        // After the swipe, the content view's left edge must sit exactly one action width to the
        // left: an action 80 pixels wide gives a left of -80.
        assertEquals(-action(row).width, row.findViewById<View>(content).left)
        // A touch at the right end lands on the uncovered action, which opens the confirmation.
        touch(row, 0.9f, 0.9f)
        confirmAlert()
    }

    /** Whether [list]'s data (member rows) holds no one shown as [text]; a swiped row lingers while drawn out. */
    private fun gone(list: RecyclerView, text: String) = (list.adapter as ListAdapter<*, *>).currentList.none { (it as MemberListItem).nickname == text }

    /**
     * From the admin editor, makes the member shown as [phone] an admin with the first permission,
     * removing users, switched off; returns once [target]'s role on the server is ADMIN.
     */
    private fun MainActivity.addAdminWithoutRemovingUsers(phone: String, target: MemberRec) {
        // Row 0 of the admin editor leads to the member picker.
        awaitScreen<GroupAdminEditorFragment>().binding.rvMembers.tapRow(0) { screen is GroupAdminSelectMemberFragment }
        tap(awaitRow({ awaitScreen<GroupAdminSelectMemberFragment>().binding.rvUsers }, phone)) { screen is GroupAdminRoleSettingsFragment }
        // The first switch is the permission to remove users.
        val removeUsers = firstSwitch(awaitScreen<GroupAdminRoleSettingsFragment>().binding.rvRoleOptionsSwitch)
        // The tap counts only once the switch has turned off, which needs it to start on.
        tap(removeUsers) { !removeUsers.isChecked }
        // Finishing must make the server record the member as ADMIN.
        tap(awaitScreen<GroupAdminRoleSettingsFragment>().binding.btnFinish) { onServer { target.role } == ADMIN }
    }

    /** The switch of [list]'s first row, once shown. */
    private fun firstSwitch(list: RecyclerView): CompoundButton {
        // layOutLists runs layout so the list gets child views, and the wait lasts until there is
        // at least one.
        assertTrue(awaitMain { list.layOutLists(); list.childCount > 0 })
        // getChildAt(0) is the first child laid out, which is the first row while the list sits at
        // its top.
        return ToggleRowBinding.bind(list.getChildAt(0)).swRole
    }

    @Test
    fun membersAreInvitedFromTheMemberListAndRemoved() {
        val member = server.registerUser("0966002001")
        val friend = server.registerUser("0966002002")
        // InviteUsersPermission opens the member list.
        val (main, group) = openAsOwner("0966002000", listOf(member), listOf(friend), Role.Permission.InviteUsersPermission)

        val members = main.awaitScreen<GroupMemberListFragment>()
        awaitRow({ members.binding.rvMembers }, "0966002001")
        // the list's header names no selection; the invite screen's names its selected users
        assertEquals("", members.binding.layoutHeader.tvTitle.text.toString())
        // The list's row 0 opens the invite screen.
        members.binding.rvMembers.tapRow(0) { main.screen is GroupAddMembersFragment }
        val invite = main.awaitScreen<GroupAddMembersFragment>()
        assertEquals("Selected", invite.binding.clCandidateUsers.layoutCandidateHeader.tvTitle.text.toString())
        // the member is shown as already added
        assertTrue(awaitMain { invite.binding.clCandidateUsers.rvCandidateUsers.row("0966002001")?.isEnabled == false })
        // Selecting the friend is what enables Next.
        tap(awaitRow({ invite.binding.clCandidateUsers.rvCandidateUsers }, "0966002002")) { invite.binding.btnNext.isEnabled }
        tap(invite.binding.btnNext) { shownAlert() != null }
        confirmAlert()
        // Confirming the invite must add the friend to the group on the server.
        assertTrue(awaitMain { onServer { friend in group.members } })
        val list = main.awaitScreen<GroupMemberListFragment>()
        // Member rows use deleteMenu as their sliding content and subtitleText as the uncovered
        // Remove.
        main.removeBySwipe(list.binding.rvMembers, "0966002002", ViewIds.deleteMenu) { DragPanelBinding2.bind(it).subtitleText }
        // The friend must be gone both from the server's members and from the list's data.
        assertTrue(awaitMain { onServer { friend !in group.members } && gone(list.binding.rvMembers, "0966002002") })
        // a tap at a closed row's right end, over its hidden Remove, opens the member's page, the owner's own too
        for (name in listOf("0966002001", "0966002000")) {
            main.touch(awaitRow({ list.binding.rvMembers }, name), 0.92f, 0.92f)
            main.awaitScreen<GroupMemberPageFragment>()
            // No alert may open: the tap at the right end of a closed row removes no one.
            assertEquals(null, shownAlert())
            // Back returns to the member list for the next name.
            main.onBackPressedDispatcher.onBackPressed()
        }
        // After the swipe, the owner and the remaining member are left.
        assertEquals(2, onServer { group.members.size })

        // In edit mode, imageBottom is each row's remove control.
        removeInEditMode(main.awaitScreen<GroupMemberListFragment>().binding.btnEdit, list.binding.rvMembers, "0966002001") { DragPanelBinding2.bind(it).imageBottom }
        assertTrue(awaitMain { onServer { member !in group.members } && list.binding.rvMembers.row("0966002001") == null })
    }

    @Test
    fun anAdminIsAddedWithAPermissionOffAndRemoved() {
        val member = server.registerUser("0966002101")
        // AddAdminsPermission opens the admin editor.
        val (main, group) = openAsOwner("0966002100", listOf(member), emptyList(), Role.Permission.AddAdminsPermission)
        // The member's server record, whose role and perms are read later.
        val target = onServer { group.members.getValue(member) }

        main.addAdminWithoutRemovingUsers("0966002101", target)
        // A missing key would read as null, so this requires an explicit false.
        assertEquals(false, onServer { target.perms["can_remove_users"] })

        val admins = main.awaitScreen<GroupAdminEditorFragment>()
        // Admin rows use dragContent as their sliding content and actionText as the uncovered
        // action.
        main.removeBySwipe(admins.binding.rvMembers, "0966002101", ViewIds.dragContent) { DragPanelBinding.bind(it).actionText }
        // Removing the admin puts the member back to MEMBER on the server.
        assertTrue(awaitMain { onServer { target.role } == MEMBER && gone(admins.binding.rvMembers, "0966002101") })
        // one Back leaves the editor for the group's settings, none of the screens that added the admin
        main.onBackPressedDispatcher.onBackPressed()
        // Only the group's settings may be shown after that one Back.
        main.awaitScreen<GroupDetailEmbeddedSettingFragment>()
    }

    @Test
    fun anAdminsPermissionsStayWhenTheOwnerFinishesWithoutAChange() {
        val member = server.registerUser("0966002401")
        val (main, group) = openAsOwner("0966002400", listOf(member), emptyList(), Role.Permission.AddAdminsPermission)
        val target = onServer { group.members.getValue(member) }
        main.addAdminWithoutRemovingUsers("0966002401", target)

        // opened again from the admins, shown without removing users and finished untouched
        val admins = main.awaitScreen<GroupAdminEditorFragment>()
        // The tap goes to the row's dragLayout, and that opens the admin's role settings again.
        tap(awaitRow({ admins.binding.rvMembers }, "0966002401").findViewById(ViewIds.dragLayout)) { main.screen is GroupAdminRoleSettingsFragment }
        val role = main.awaitScreen<GroupAdminRoleSettingsFragment>()
        // The reopened screen shows the saved state: Finish is visible and the first switch is
        // off.
        assertTrue(awaitMain { role.binding.btnFinish.isShown && !firstSwitch(role.binding.rvRoleOptionsSwitch).isChecked })
        tap(role.binding.btnFinish) { main.screen is GroupAdminEditorFragment }
        // Finishing without a change leaves the permission explicitly false on the server.
        assertEquals(false, onServer { target.perms["can_remove_users"] })
    }

    @Test
    fun aMemberIsBlacklistedAndTakenOff() {
        val member = server.registerUser("0966002201")
        val admin = server.registerUser("0966002202")
        // BanUsersPermission opens the blacklist editor.
        val (main, group) = openAsOwner("0966002200", listOf(member, admin), emptyList(), Role.Permission.BanUsersPermission)
        // The second member becomes an admin only on the server, after the app has created the
        // group.
        onServer { group.members.getValue(admin).role = ADMIN }

        // Row 0 of the blacklist editor opens the member picker.
        main.awaitScreen<GroupBlacklistEditorFragment>().binding.rvMembers.tapRow(0) { main.screen is GroupBlacklistSelectMembersFragment }
        val select = main.awaitScreen<GroupBlacklistSelectMembersFragment>()
        val users = select.binding.clCandidateUsers.rvCandidateUsers
        // Picking one user enables Next.
        tap(awaitRow({ users }, "0966002201")) { select.binding.btnNext.isEnabled }
        // the owner blacklists an admin too
        tap(awaitRow({ users }, "0966002202")) { (users.adapter as CandidateUsersAdapter).currentList.count { it is ListItem.User && it.isChecked } == 2 }
        tap(select.binding.btnNext) { shownAlert() != null }
        confirmAlert()
        // Both users must be on the server's blacklist.
        assertTrue(awaitMain { onServer { member in group.blacklist && admin in group.blacklist } })

        val blacklist = main.awaitScreen<GroupBlacklistEditorFragment>()
        // Blacklist rows share the member rows' views for the swipe.
        main.removeBySwipe(blacklist.binding.rvMembers, "0966002202", ViewIds.deleteMenu) { DragPanelBinding2.bind(it).subtitleText }
        // Only the swiped admin comes off the blacklist, both on the server and in the list's
        // data.
        assertTrue(awaitMain { onServer { admin !in group.blacklist } && gone(blacklist.binding.rvMembers, "0966002202") })
        // Edit mode removes the remaining member through imageBottom.
        removeInEditMode(blacklist.binding.btnEdit, blacklist.binding.rvMembers, "0966002201") { DragPanelBinding2.bind(it).imageBottom }
        assertTrue(awaitMain { onServer { member !in group.blacklist } && blacklist.binding.rvMembers.row("0966002201") == null })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the icon is decoded and compressed before the upload
    fun aMemberPermissionIsTurnedOffAndTheGroupIconUploaded() {
        val member = server.registerUser("0966002301")
        // ChangeGroupInfoPermission opens the group's function settings.
        val (main, group) = openAsOwner("0966002300", listOf(member), emptyList(), Role.Permission.ChangeGroupInfoPermission)

        // the first permission, sending messages, switched off
        val functions = main.awaitScreen<GroupFunctionSettingsFragment>()
        // Taken from the list's first row, once it is laid out.
        val sendMessages = firstSwitch(functions.binding.recyclerView)
        // The tap counts only once the server holds an explicit false for sending messages.
        tap(sendMessages) { onServer { group.memberPerms["can_send_messages"] } == false }
        // The switch is fetched again, since the row may be bound anew after the change.
        assertTrue(awaitMain { !firstSwitch(functions.binding.recyclerView).isChecked })

        // the icon: picked from the gallery, cropped, uploaded
        val app = RuntimeEnvironment.getApplication()
        // Both permissions are granted up front, so the app needs no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        tap(functions.binding.avatarImage) { shownAlert() != null }
        // Item 1 of the alert's list is the gallery choice.
        shownAlert()!!.listView.performItemClick(null, 1, 1)
        // Waits until the app has started an activity for a result.
        assertTrue(awaitMain { shadowOf(main).peekNextStartedActivityForResult() != null })
        val picture = File(app.cacheDir, "icon.jpg")
        // A 64 by 64 bitmap, compressed to JPEG at quality 90, stands as the picked picture.
        picture.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The pick request is answered with RESULT_OK and the file's Uri.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The picked image then leads to a second request, the crop.
        assertTrue(awaitMain { shadowOf(main).peekNextStartedActivityForResult() != null })
        val crop = shadowOf(main).nextStartedActivityForResult.intent
        // The crop activity is built from the app's own crop intent and only created.
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop).create().get()
        // Whatever result code and intent the crop activity holds by then is returned to the app.
        shadowOf(main).receiveResult(crop, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        // The upload is done once the server's group icon is no longer empty.
        assertTrue(awaitMain { onServer { group.icon.isNotEmpty() } })
    }

    @Test
    @Config(qualifiers = "ja-rJP-w360dp-h640dp") // the locale's date, "2026/12/16 0:21:41", holds slashes
    fun aPhotoIsTakenForTheGroupIconOnAJapanesePhone() {
        val member = server.registerUser("0966002501")
        // One member and the owner make the chat "team(2)"; the group record isn't needed.
        val (main, _) = openAsOwner("0966002500", listOf(member), emptyList(), Role.Permission.ChangeGroupInfoPermission)
        val functions = main.awaitScreen<GroupFunctionSettingsFragment>()

        val app = RuntimeEnvironment.getApplication()
        // Both permissions granted up front, as in the gallery test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        tap(functions.binding.avatarImage) { shownAlert() != null }
        // Item 0 of the alert's list is the camera choice.
        shownAlert()!!.listView.performItemClick(null, 0, 0)
        assertTrue(awaitMain { shadowOf(main).peekNextStartedActivityForResult() != null })
        // the camera is asked to write the photo to a new file in the app's pictures
        val camera = shadowOf(main).nextStartedActivityForResult.intent
        // The request must be an image capture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The output Uri must come from the app's file provider authority.
        assertEquals("app.bratatro.android.fileprovider", output.authority)
        // The file is looked up by the Uri's last path segment inside the app's external DCIM
        // directory, and it must already exist before any photo is taken.
        val photo = File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), output.lastPathSegment!!)
        assertTrue("no file $photo", photo.isFile)
        // slashes in the name make it a path: a device cannot create the file, this JVM keeps the name's last part
        assertTrue(photo.name, photo.name.startsWith("JPEG_"))
    }
}
