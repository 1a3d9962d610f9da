/*
 * Drives real screens under Robolectric with native graphics on a 360x640 dp window. It checks
 * that named controls are shown, have a size, sit inside the window and do not overlap, that
 * buttons carry text, and that lists render rows. One chat server starts before the first test and
 * stops after the last, so every test shares its state, and the chat tests use their own phone
 * numbers and group names. The chat tests first seed users, contacts, chats and messages through
 * that server and the app's use cases, then launch screens and navigate straight to each
 * destination. The last test inflates nothing: it parses the layout XML files and checks that
 * every ConstraintLayout child is constrained on both axes.
 */
package app.di

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.bratatro.android.App
import app.ixretro.presentation.R
import app.ixretro.presentation.ui.block.ServerUnavailableActivity
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.entrance.register.WebViewFragment
import app.ixretro.presentation.ui.launcher.SplashActivity
import app.ixretro.presentation.ui.main.chat.ChatPageFragment
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.ixretro.presentation.ui.main.chat.search.ChatFriendAndGroupCheckMoreFragment
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase
import app.pelbebex.core.domain.group.AddGroupUseCase
import app.result.successOrThrow
import app.testing.idleMainUntil
import app.testing.startChatServer
import app.testing.stopWithEndpoints
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowDialog
import org.w3c.dom.Element
import stubs.server.ChatServer
import stubs.server.post
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory

/**
 * The entrance, the main shell and chat list, and the chat screens: on a 360x640 dp
 * window each screen's main controls are laid out with a size, inside the window, apart from each
 * other and labelled, and each list shows rows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App::class, qualifiers = "w360dp-h640dp")
class ScreenLayoutsATest {
    companion object {
        private lateinit var server: ChatServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = startChatServer()
        }

        /**
         * Runs once after every test in the class has finished, so the server stays up between
         * tests.
         */
        @AfterClass
        @JvmStatic
        fun stopServer() = server.stopWithEndpoints()
    }

    /**
     * Calls idleMainUntil twenty times with a condition that always holds, so work that earlier
     * work posted gets further rounds before positions are read.
     */
    private fun settle() = repeat(20) { idleMainUntil { true } }

    /** Each of [ids] under [root]: shown, with a size, inside its window, not over another, a button with a label. */
    private fun assertPlaced(root: View, vararg ids: Int) {
        // a label (as add friend's own id) may come from the database or the server a moment later
        idleMainUntil { ids.all { root.findViewById<View>(it)?.run { isShown && width > 0 && height > 0 } == true } }
        // The wait above only needs each view shown with a size, and settling after it lets any
        // layout passes that follow finish, so the positions read below are final.
        settle()
        // The window is the root view's size placed at the origin, in the same coordinates that
        // getLocationInWindow reports.
        val window = Rect(0, 0, root.rootView.width, root.rootView.height)
        val rects = ids.map { id ->
            val name = root.resources.getResourceEntryName(id)
            val view = root.findViewById<View>(id)
            assertTrue("$name is not shown", view != null && view.isShown)
            // Builds the view's rectangle in window coordinates: a view at (16, 100) that is 48
            // wide and 40 tall gives Rect(16, 100, 64, 140).
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            val rect = Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
            assertFalse("$name has no size", rect.isEmpty)
            // Rect.contains needs the whole rectangle inside, so a view clipped by a single pixel
            // at any window edge fails.
            assertTrue("$name at $rect is outside the window $window", window.contains(rect))
            // Only Button instances are checked for a label. Text views and images named in ids
            // need only be shown and have a size.
            if (view is Button) assertTrue("$name has no label", view.text.isNotBlank())
            name to rect
        }
        // Compares each unordered pair once: with three ids that is (0,1), (0,2) and (1,2).
        // Rect.intersects is strict, so two views sharing only an edge (one's bottom equal to the
        // other's top) pass.
        for ((i, a) in rects.withIndex()) for (b in rects.drop(i + 1)) {
            assertFalse("${a.first} ${a.second} covers ${b.first} ${b.second}", Rect.intersects(a.second, b.second))
        }
    }

    /** The list under [root] shows rows of some height. */
    private fun assertRows(root: View, listId: Int) {
        val list = root.findViewById<RecyclerView>(listId)
        // The wait needs the first row laid out with a height, not just attached. The assertion
        // after it repeats the same condition so that a wait ending without rows fails with the
        // list's name.
        idleMainUntil { list.childCount > 0 && list.getChildAt(0).height > 0 }
        assertTrue("${root.resources.getResourceEntryName(listId)} shows no rows", list.childCount > 0 && list.getChildAt(0).height > 0)
    }

    /**
     * The platform's content frame holds the activity's own layout, so ids are looked up under it.
     */
    private fun content(activity: Activity): View = activity.findViewById(android.R.id.content)

    @Test
    fun entranceScreensAreLaidOut() {
        val app = RuntimeEnvironment.getApplication()
        // setup drives the activity through create, start and resume and makes it visible, so its
        // views are attached and can be measured.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle()
        // Expects the splash content's first child to be a ViewGroup. Only its first child's width
        // is checked, since the splash names no ids here.
        val name = (content(splash) as ViewGroup).getChildAt(0) as ViewGroup
        assertTrue("the splash is empty", name.getChildAt(0).width > 0)
        // Opens the blocked screen in its maintenance state with a message, so its title and
        // description have text to lay out.
        val blocked = Robolectric.buildActivity(ServerUnavailableActivity::class.java,
            ServerUnavailableActivity.createIntent(app, ServerUnavailableActivity.State.Maintenance("Back at nine."))).setup().get()
        assertPlaced(content(blocked), R.id.imageView, R.id.tvTitle, R.id.tvDescription)

        // All entrance destinations below are shown inside this one activity's nav host, so each
        // check runs against the same content root after a navigate call swaps the fragment.
        val activity = Robolectric.buildActivity(EntranceActivity::class.java, EntranceActivity.createIntent(app)).setup().get()
        val root = content(activity)
        assertPlaced(root, R.id.iconImage, R.id.btnLogin, R.id.btnRegister)
        val nav = activity.findNavController(R.id.nav_host_fragment)
        nav.navigate(R.id.sign_in_fragment)
        assertPlaced(root, R.id.btnBack, R.id.clCountryLayout, R.id.firstInput, R.id.secondInput, R.id.cbRemember, R.id.tvForgetPassword, R.id.btnLogin)
        nav.navigate(R.id.register_back_destination)
        assertPlaced(root, R.id.clCountryLayout, R.id.inputBox, R.id.cbAgree, R.id.tvReadAgree, R.id.btnToStep2)
        nav.navigate(R.id.fragment_register_step_2)
        assertPlaced(root, R.id.inputBox, R.id.btnReceiveSms, R.id.btnToStep3)
        nav.navigate(R.id.register_step3)
        assertPlaced(root, R.id.ivBack, R.id.nameInput, R.id.phoneInput, R.id.cityInput, R.id.zipInput, R.id.addressInput, R.id.etAccountRemark, R.id.btnRegister)
        nav.navigate(R.id.registerUploadAvatarFragment)
        assertPlaced(root, R.id.btnRight, R.id.ivAvatar, R.id.btnAvatarFinish)
        nav.navigate(R.id.LoginNavFragment)
        assertPlaced(root, R.id.btnBack, R.id.clCountryLayout, R.id.firstInput, R.id.secondInput, R.id.btnGetVerificationCode, R.id.btnNext)
        nav.navigate(R.id.registerStep2NavFragment)
        assertPlaced(root, R.id.btnBack, R.id.firstInput, R.id.secondInput, R.id.btnNext)
        nav.navigate(R.id.fragment_choose_country_calling_code)
        assertPlaced(root, R.id.headerIcon, R.id.searchBar, R.id.searchRecycler)
        assertRows(root, R.id.searchRecycler)
        nav.navigate(R.id.networkErrorDialog)
        assertPlaced(root, R.id.titleOneText, R.id.titleButton)
        // The web view is given a title and about:blank, so the screen can lay out without loading
        // anything from the network.
        nav.navigate(R.id.fragment_dialog_web_view, WebViewFragment.createArguments("Terms of service", "about:blank"))
        assertPlaced(root, R.id.actionButton, R.id.screenTitle)
    }

    /** [me] signed up with two friends, a direct chat and the group [groupName], each with a message from a friend. */
    private fun withChats(me: String, friend1: String, friend2: String, groupName: String): String = runBlocking {
        // Two other users are registered on the server before the signed-up user adds them as
        // contacts through the app's use cases.
        val a = server.registerUser(friend1)
        val b = server.registerUser(friend2)
        server.signUp(me)
        appComponent.addContactUseCaseProvider.get()(a).first()
        appComponent.addContactUseCaseProvider.get()(b).first()
        // The direct chat's id comes from the use case result; successOrThrow makes a failed
        // creation fail the test here.
        val direct = appComponent.addDirectGroupUseCaseProvider.get()(AddDirectGroupUseCase.Parameters(a)).first().successOrThrow().id
        appComponent.addGroupUseCaseProvider.get()(AddGroupUseCase.Parameters(groupName, null, userIds = listOf(a, b))).first().successOrThrow()
        // The group id is looked up on the server by display name. single fails if two groups
        // share the name, which is why each test passes its own name to the shared server.
        val group = server.state.groups.values.single { it.displayName == groupName }.id
        // Both messages are posted while holding the server state's monitor, so other code that
        // locks the same state object sees them added together.
        synchronized(server.state) {
            // The first friend writes in the direct chat and the second in the group, so both
            // chats have a message from a friend.
            server.post(server.state.groups.getValue(direct), "text", a, text = "Are you coming tonight?")
            server.post(server.state.groups.getValue(group), "text", b, text = "Meet at nine at the station")
        }
        group
    }

    /** The screen the shown tab holds now. */
    private fun tabScreen(main: FragmentActivity): Fragment {
        // Settles first so that a navigation just made has finished before the current fragment is
        // read.
        settle()
        // Picks the first NavHostFragment that is visible, which is the shown tab's host.
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().first { it.isVisible }
        // primaryNavigationFragment is the host's current destination; the !! fails the test when
        // the host has none.
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    @Test
    fun mainShellAndChatListAreLaidOut() {
        // Seeds two chats so the chat list has rows to show once the main screen opens.
        withChats("0912000001", "0912000002", "0912000003", "Hikers")
        val main = launchMain()
        val root = content(main)
        assertPlaced(root, R.id.homeTitle, R.id.homeLogo, R.id.searchBar, R.id.homeRecyclerView, R.id.bottomNavigationMain)
        assertRows(root, R.id.homeRecyclerView)
        // View top and bottom are relative to each view's parent. Equal values mean the navigation
        // bar starts exactly where the content container ends, with no gap and no overlap.
        assertEquals(main.findViewById<View>(R.id.bottomNavigationMain).top, main.findViewById<View>(R.id.mainNavHostContainer).bottom)

        main.findViewById<View>(R.id.homeLogo).performClick()
        settle()
        // The logo's click opens a popup window, read from the application's shadow as the most
        // recent one.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        assertRows(menu, R.id.rvPopMenus)
        assertTrue("the menu has no width", menu.width > 0)
    }

    @Test
    fun chatScreensAreLaidOut() {
        val group = withChats("0912000011", "0912000012", "0912000013", "Climbers")
        // Looks up the second registered user's id by phone number, to build a friend row for the
        // check-more screen.
        val friend = server.userId("0912000012")!!
        val main = launchMain()
        val root = content(main)
        // The shown tab must hold a ChatPageFragment, because its nav controller drives every chat
        // destination below.
        val nav = NavHostFragment.findNavController(tabScreen(main) as ChatPageFragment)

        // The check-more screen receives its single friend row in its arguments, so its list has a
        // row without waiting for server data.
        nav.navigate(R.id.checkMoreFragment, ChatFriendAndGroupCheckMoreFragment.newArguments("Chats", "", ChatFriendAndGroupCheckMoreFragment.TYPE_FRIEND,
            arrayListOf(ChatFriendAndGroupCheckMoreFragment.ListItem.FriendMore('A', friend, "Amy", "", ""))))
        assertPlaced(root, R.id.ivBack, R.id.tvTitle, R.id.searchBar, R.id.rvMore)
        assertRows(root, R.id.rvMore)
        nav.navigate(R.id.addFriendFragment)
        assertPlaced(root, R.id.ivBack, R.id.searchBar, R.id.tvMyId)
        nav.navigate(R.id.addDirectGroupFragment)
        assertPlaced(root, R.id.ivClose, R.id.searchBar, R.id.rvContactFriends, R.id.suggestionList)
        assertRows(root, R.id.rvContactFriends)
        nav.navigate(R.id.groupCreationAddMembersFragment)
        assertPlaced(root, R.id.btnBack, R.id.tvCurrentMemberCount, R.id.btnNext, R.id.searchBar, R.id.tvSelectedEmptyText, R.id.rvCandidateUsers)
        assertRows(root, R.id.rvCandidateUsers)
        nav.navigate(R.id.groupCreationProfileSettingFragment)
        assertPlaced(root, R.id.btnBack, R.id.btnBuild, R.id.ivGroupAvatar, R.id.clGroupNameLayout)

        // Opens the conversation for the seeded group, which already holds the second friend's
        // message as a row.
        nav.navigate(R.id.conversation, ConversationFragment.createArguments(ConversationFragment.RequiredBundle(group)))
        // Once the navigation settles, the tab's current fragment is the conversation, which gives
        // access to its binding.
        val conversation = tabScreen(main) as ConversationFragment
        conversation.binding.conversationInput.inputText.setText("See you there")
        assertPlaced(root, R.id.conversationBack, R.id.conversationTitle, R.id.conversationSearch, R.id.conversationDetail,
            R.id.conversationList, R.id.conversationCamera, R.id.input_text, R.id.imageButton)
        assertRows(root, R.id.conversationList)
        // a received message's menu button opens the menu with the reactions above it
        conversation.binding.conversationList.findViewById<View>(R.id.closeButton).performClick()
        // the popup shows once the user's own reaction is read from the database
        idleMainUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow != null }
        // Settling after the popup appears lets its reaction images finish layout before their
        // positions are read.
        settle()
        // The reaction images are checked inside the popup's own view tree, measured against that
        // popup's window.
        val reactions = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        assertPlaced(reactions, R.id.galleryFirstImage, R.id.gallerySecondImage, R.id.galleryThirdImage, R.id.galleryFourthImage, R.id.galleryFifthImage)
        // Closes the latest dialog so it does not stay open after the test.
        ShadowDialog.getLatestDialog().dismiss()
    }

    /** No layout under src/main/res/layout (both areas') piles views up: each view of a ConstraintLayout is constrained or in a Flow. */
    @Test
    fun everyViewOfAConstraintLayoutIsConstrainedOrInAFlow() {
        // Namespace URIs for the platform's attributes and for library attributes declared with
        // res-auto; attributes are matched by namespace, not by prefix.
        val android = "http://schemas.android.com/apk/res/android"
        val app = "http://schemas.android.com/apk/res-auto"
        // Matches horizontal constraints such as layout_constraintStart_toEndOf.
        // layout_constraintCircle counts only for this axis, so a circle-placed view still needs a
        // vertical match.
        val horizontal = Regex("layout_constraint(Left|Right|Start|End)_to\\w+Of|layout_constraintCircle")
        // Matches vertical constraints. Baseline counts, so layout_constraintBaseline_toBaselineOf
        // alone places a view vertically.
        val vertical = Regex("layout_constraint(Top|Bottom|Baseline)_to\\w+Of")
        // Tags ending in one of these words are helpers, not views needing placement. Any tag with
        // such an ending matches, RadioGroup included.
        val helpers = Regex(".*(Guideline|Group|Barrier|Flow)")
        // Namespace awareness is needed for getAttributeNS and namespaceURI below to return the
        // namespaces at all.
        val factory = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
        val unplaced = mutableListOf<String>()
        // The path is relative to the working directory. listFiles gives null when the directory
        // is absent, so !! fails there, and sorting keeps the report's order stable.
        for (file in File("src/main/res/layout").listFiles()!!.sortedBy { it.name }) {
            val name = file.nameWithoutExtension
            val root = factory.newDocumentBuilder().parse(file).documentElement
            // merge layouts here are all inflated into ConstraintLayout views
            val layouts = listOf(root) + root.getElementsByTagName("*").let { all -> (0 until all.length).map { all.item(it) as Element } }
            // Checks the root and every descendant that is a merge or whose tag ends with
            // ConstraintLayout, so nested constraint layouts are covered too.
            for (layout in layouts.filter { it.tagName == "merge" || it.tagName.endsWith("ConstraintLayout") }) {
                // Only direct element children are constrained by this layout; text and comment
                // nodes are dropped.
                val children = (0 until layout.childNodes.length).map { layout.childNodes.item(it) }.filterIsInstance<Element>()
                // Collects the ids listed in each Flow: "title,subtitle" gives title and subtitle.
                // Text is split only on commas, so a space after a comma stays part of the next
                // id.
                val flowed = children.filter { it.tagName.endsWith("Flow") }.flatMap { it.getAttributeNS(app, "constraint_referenced_ids").split(',') }
                val views = children.filterNot { helpers.matches(it.tagName) }
                // a view alone in its ConstraintLayout piles up on nothing (a merge's views join their parent's)
                if (layout.tagName != "merge" && views.size < 2) continue
                for (child in views) {
                    val attrs = (0 until child.attributes.length).map { child.attributes.item(it) }
                    // An axis counts as placed when any library attribute's local name matches
                    // that axis's pattern, or the view's size on that axis is match_parent.
                    // Example: layout_width="match_parent" together with
                    // layout_constraintTop_toTopOf places a view on both axes.
                    fun placed(axis: Regex, size: String) = attrs.any { it.namespaceURI == app && axis.matches(it.localName) } ||
                        child.getAttributeNS(android, size) == "match_parent"
                    // Keeps only the part after the slash, so "@+id/title" becomes "title", which
                    // matches the form used in constraint_referenced_ids.
                    val id = child.getAttributeNS(android, "id").substringAfter('/')
                    // A view is reported as "file: tag id" unless a Flow lists its id or both axes
                    // are placed.
                    if (id !in flowed && !(placed(horizontal, "layout_width") && placed(vertical, "layout_height"))) unplaced += "$name: ${child.tagName} $id"
                }
            }
        }
        // Comparing against an empty list makes one failure name every unplaced view at once.
        assertEquals(emptyList<String>(), unplaced)
    }
}
