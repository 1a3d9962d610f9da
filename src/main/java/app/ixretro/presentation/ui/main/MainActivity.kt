/*
 * Hosts the main screen. It binds the web socket service between onCreate and onDestroy, builds
 * the bottom navigation menu when the view model emits its group items, and keeps the per-tab
 * NavControllers in step with tab selection. Group items become menu entries with Glide-loaded
 * icons, and are then passed to BottomNavExtensions.observeNavController, whose LiveData drives
 * icon swapping, destination listeners and graph resets. Destination changes feed the view model
 * through setDestination and selectGroup, and the groupLeft handler later reads that selection.
 * onNewIntent stores the intent, and onResume forwards it once as a NewIntentSignal by comparing
 * it with lastIntent.
 */
package app.ixretro.presentation.ui.main

import app.util.DateTimeProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.view.Menu
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.pelbebex.core.domain.session.LoginUseCase.LoginOutcome
import app.ixretro.presentation.NewIntentSignal
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.ActivityMainBinding
import app.di.providers.GlideAccessor as GlideApp
import app.ixretro.presentation.receiver.CheckUpdatesManager
import app.ixretro.presentation.service.WebSocketService
import app.ixretro.di.main.MainActivityBase
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.ixretro.presentation.util.BottomNavExtensions
import app.alerts.consumers.showDialog
import app.result.EventObserver
import java.lang.ref.WeakReference
import javax.inject.Inject

class MainActivity : MainActivityBase<ActivityMainBinding>() {
    @Inject
    lateinit var checkUpdatesManager: CheckUpdatesManager
    private val viewModel by viewModels<MainActivityViewModel>()
    /**
     * Stays null until groupItems first emits, so up-navigation has no controller to use before
     * then.
     */
    private var navControllerLiveData: LiveData<NavController>? = null
    /**
     * Created in onCreate before bindService; onDestroy unbinds the same instance, so that order
     * must be kept.
     */
    private lateinit var webSocketServiceConnection: WebSocketServiceConnection

    override fun onSupportNavigateUp(): Boolean {
        // Returns false when no controller exists yet or when navigateUp finds nothing to pop.
        return navControllerLiveData?.value?.navigateUp() ?: false
    }

    override fun createBinding() = ActivityMainBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity keeps its restored page, so its current intent counts as handled.
        if (savedInstanceState != null) lastIntent = intent

        // 初始化
        lifecycle.addObserver(viewModel)
        // The loaded items arrive through the groupItems observer registered in
        // observeBottomNavItems below.
        viewModel.loadGroupItemsIfEmpty()
        // The connection must exist before bindWebSocketService, which hands it to bindService.
        webSocketServiceConnection = WebSocketServiceConnection(viewModel)
        bindWebSocketService()
        binding.disableBottomNavIconTint()
        observeBottomNavItems()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every destroy unbinds, including a configuration change; the recreated activity binds
        // again in its own onCreate.
        unbindWebSocketService()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the activity intent makes onResume see an object different from lastIntent,
        // which triggers the signal.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        val currentIntent = intent
        // Intent does not override equals, so this is an identity check. On a fresh launch
        // lastIntent is null and the signal fires once; later resumes with the same object do
        // nothing.
        if (lastIntent != currentIntent) {
            lastIntent = currentIntent
            viewModel.onIntentChanged(NewIntentSignal)
        }
    }

    private fun bindWebSocketService() {
        val intent = Intent(this, WebSocketService::class.java)
        // BIND_AUTO_CREATE starts the service if needed; the connection then notifies the view
        // model.
        bindService(intent, webSocketServiceConnection, BIND_AUTO_CREATE)
    }

    private fun unbindWebSocketService() {
        unbindService(webSocketServiceConnection)
    }

    /**
     * 禁用 [BottomNavigationView] 在选中时图标额外带上[BottomNavigationView]主题颜色的功能.
     */
    private fun ActivityMainBinding.disableBottomNavIconTint() {
        // A null tint list keeps the Glide-loaded drawables in their own colours instead of the
        // theme tint.
        bottomNavigationMain.itemIconTintList = null
    }

    /**
     * 底部导航栏的内容项已经就绪, 开始初始化, 设置底部导航栏.
     */
    private fun observeBottomNavItems() {
        with(viewModel) {
            // Each emission adds its items to the menu and sets up a new NavController LiveData
            // with its observers.
            groupItems.observe(this@MainActivity) { mainBottomNavItems ->
                val bottomNavigationView = binding.bottomNavigationMain
                val menu = bottomNavigationView.menu
                mainBottomNavItems.forEach { bottomNavItem ->
                    val menuItem = menu.add(Menu.NONE, bottomNavItem.id, Menu.NONE, bottomNavItem.titleRes)
                    // Loads asynchronously; until it is ready the item shows only its title. The
                    // no-op onLoadCleared keeps the last drawable.
                    GlideApp.with(this@MainActivity).load(bottomNavItem.iconInactive).into(object : CustomTarget<Drawable>() {
                        override fun onLoadCleared(placeholder: Drawable?) = Unit
                        override fun onResourceReady(
                            resource: Drawable, transition: Transition<in Drawable>?
                        ) {
                            menuItem.icon = resource
                        }
                    })
                }
                BottomNavExtensions.disableShiftMode(bottomNavigationView)
                // Set by the selectedIndex handler and consumed by the next controller emission,
                // so a controller reached by a programmatic tab switch is reset to its start
                // destination.
                var shouldSyncGraph = false
                val navControllerLiveData = BottomNavExtensions.observeNavController(
                    bottomNavigation = bottomNavigationView,
                    menuPositions = mainBottomNavItems.map { it.position },
                    containerId = R.id.mainNavHostContainer,
                    fragmentManager = supportFragmentManager,
                    currentIntent = intent,
                )
                // One shared listener instance lets the remove-then-add below avoid double
                // registration when a controller is emitted again.
                val destinationListener =
                    NavController.OnDestinationChangedListener { _, destination, arguments ->
                        updateBottomNavVisibility(destination, arguments)
                    }
                navControllerLiveData.observe(this@MainActivity, object : Observer<NavController> {
                    override fun onChanged(navController: NavController) {
                        // The graph id marks the active tab. For example, with tabs chatNavGraph
                        // and groupNavGraph and chatNavGraph active, the chat item loads
                        // iconActive and the group item loads iconInactive.
                        val graphId = navController.graph.id
                        for (index in 0 until menu.size()) {
                            val menuItem = menu.getItem(index)
                            val itemId = menuItem.itemId
                            mainBottomNavItems.firstOrNull { itemId == it.id }?.let {
                                val itemIconUrl =
                                    if (itemId == graphId) it.iconActive
                                    else it.iconInactive
                                GlideApp.with(bottomNavigationView.context)
                                    .load(itemIconUrl).into(object : CustomTarget<Drawable>() {
                                        override fun onLoadCleared(placeholder: Drawable?) = Unit
                                        override fun onResourceReady(
                                            resource: Drawable, transition: Transition<in Drawable>?
                                        ) {
                                            menuItem.icon = resource
                                        }
                                    })
                            }
                        }
                        // Removing first means a controller emitted more than once still holds a
                        // single listener.
                        navController.removeOnDestinationChangedListener(destinationListener)
                        navController.addOnDestinationChangedListener(destinationListener)
                        if (shouldSyncGraph) {
                            shouldSyncGraph = false
                            // Cleared before the reset, so only the first emission after a tab
                            // switch resets.
                            navController.syncNavController()
                        }
                    }
                })
                // Published to the field so onSupportNavigateUp can reach the current controller.
                this@MainActivity.navControllerLiveData = navControllerLiveData

                groupLeft.observe(
                    this@MainActivity, EventObserver { groupId ->
                        val navController = navControllerLiveData.value ?: return@EventObserver
                        val graphId = navController.graph.id
                        if (graphId == R.id.chatNavGraph) {
                            // 5 秒内手动删除过群组时不弹窗
                            val now = DateTimeProvider.now().toEpochMilliseconds()
                            // A null timestamp counts as 0, so the elapsed time is huge and the
                            // dialog is not suppressed.
                            val lastDeleteTime = viewModel.lastManualDeleteTime.value ?: 0L
                            // For example, a delete at t and an event at t+3000 is recent, so no
                            // dialog appears; at t+6000 the dialog shows.
                            val isRecentlyDeleted = (now - lastDeleteTime) < 5000L
                            // The dialog appears only when the left group is the one currently
                            // selected, which updateBottomNavVisibility sets from the destination.
                            if (viewModel.selectedGroupId.value == groupId && !isRecentlyDeleted) {
                                showDialog {
                                    setTitle(R.string.dialog_group_event_title)
                                    // Pops the back stack to chatHomeFragment, without removing
                                    // it, and then navigates to chatHomeFragment.
                                    setPositiveButton(R.string.dialog_group_event_confirm) { dialog, _ ->
                                        navController.navigate(
                                            R.id.chatHomeFragment,
                                            null,
                                            NavOptions.Builder().setPopUpTo(
                                                R.id.chatHomeFragment,
                                                false
                                            ).build()
                                        )
                                        dialog.dismiss()
                                    }
                                }
                            }
                        } else if (graphId == R.id.groupNavGraph) {
                            // Same check as the chat branch, applied to the group tab; events on
                            // other graphs are ignored.
                            val now = DateTimeProvider.now().toEpochMilliseconds()
                            val lastDeleteTime = viewModel.lastManualDeleteTime.value ?: 0L
                            val isRecentlyDeleted = (now - lastDeleteTime) < 5000L
                            if (viewModel.selectedGroupId.value == groupId && !isRecentlyDeleted) {
                                showDialog {
                                    setTitle(R.string.dialog_group_event_title)
                                    setPositiveButton(R.string.dialog_group_event_confirm) { dialog, _ ->
                                        navController.navigate(
                                            R.id.groupHomeFragment,
                                            null,
                                            NavOptions.Builder().setPopUpTo(
                                                R.id.groupHomeFragment,
                                                false
                                            ).build()
                                        )
                                        dialog.dismiss()
                                    }
                                }
                            }
                        }
                    }
                )

                selectedIndex.observe(
                    this@MainActivity, EventObserver { position ->
                        val currentNavController =
                            navControllerLiveData.value ?: return@EventObserver
                        // Resets the current tab to its start destination before the position is
                        // compared.
                        currentNavController.syncNavController()
                        val graphId = currentNavController.graph.id
                        mainBottomNavItems.firstOrNull { it.id == graphId }?.let { item ->
                            shouldSyncGraph = item.position != position
                            if (shouldSyncGraph) {
                                mainBottomNavItems.firstOrNull { it.position == position }
                                    ?.let { selectedItem ->
                                        bottomNavigationView.selectedItemId = selectedItem.id
                                    }
                            }
                        }
                    }
                )
            }
        }
    }

    private fun NavController.syncNavController() {
        val navGraph = graph
        val startDestination = navGraph.startDestination
        val currentDestinationId = currentDestination?.id
        // 为了实现每个图形从头开始的目标, 我们重新加载当前图形的起始目的地.
        // 只有一种情况不需要导航到起始目的地.
        // 即当 当前目的地和起始目的地一致的时候.
        if (currentDestinationId == null || currentDestinationId != startDestination) {
            // With inclusive false the start destination stays on top. popBackStack returns false
            // and leaves the stack unchanged if the start destination is not on it.
            popBackStack(startDestination, false)
        }
    }

    private fun updateBottomNavVisibility(destination: NavDestination, arguments: Bundle?) {
        // Only the four tab home screens show the bar; every other destination hides it.
        val visibleDestinations = listOf(
            R.id.chatHomeFragment,
            R.id.groupHomeFragment,
            R.id.thirdTabHomeFragment,
            R.id.fourthTabHomeFragment
        )
        val destinationId = destination.id
        // The view model learns every destination, including those that hide the bar.
        viewModel.setDestination(destinationId)
        binding.bottomNavigationMain.visibility = if (destinationId in visibleDestinations) {
            View.VISIBLE
        } else {
            // GONE, unlike INVISIBLE, also gives up the bar's layout space.
            View.GONE
        }

        // 进入聊天时设置选中的群组ID
        when (destinationId) {
            R.id.chatConversationFragment, R.id.groupConversationFragment -> {
                val requiredBundle =
                    arguments?.get("arg.require.bundle") as? ConversationFragment.RequiredBundle
                // An empty id means no selection, the same value the home screens set.
                viewModel.selectGroup(requiredBundle?.groupId ?: "")
            }

            R.id.groupInfoFragment -> {
                // Group info carries a plain String under a different key than the conversation
                // screens.
                val routedGroupId = arguments?.get("key.group.id") as? String
                viewModel.selectGroup(routedGroupId ?: "")
            }

            R.id.chatHomeFragment, R.id.groupHomeFragment -> {
                // Clearing the selection here means a later groupLeft event cannot match a group
                // on the home screens. Destinations not listed leave the selection unchanged.
                viewModel.selectGroup("")
            }
        }
    }

    /**
     * The intent already handled; null on a fresh create, so the first onResume fires the signal.
     */
    private var lastIntent: Intent? = null

    private class WebSocketServiceConnection(viewModel: MainActivityViewModel) : ServiceConnection {
        /**
         * A weak reference keeps the service binding from holding the view model; once it is
         * collected, the callbacks do nothing.
         */
        private val weakViewModel: WeakReference<MainActivityViewModel> = WeakReference(viewModel)

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            weakViewModel.get()?.apply {
                // Called in this order: connected first, then ready.
                onWebSocketConnected()
                onWebSocketReady()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Disconnects are ignored, so the view model is not told when the service goes away.
            return
        }
    }

    companion object {
        fun MainActivityViewModel.getLoginState(): LoginOutcome {
            // Uses the same key as createLoginArgs. A missing value reads as Continuous.
            return savedStateHandle["arg.login.state"] ?: LoginOutcome.Continuous
        }

        fun MainActivityViewModel.clearLoginState() {
            // Writes Continuous instead of removing the key, so later reads return the same
            // default.
            savedStateHandle["arg.login.state"] = LoginOutcome.Continuous
        }

        fun start(context: Context) {
            // Launches with the default Continuous login state.
            context.startActivity(createIntent(context = context))
        }

        fun createIntent(context: Context, loginState: LoginOutcome = LoginOutcome.Continuous): Intent {
            return Intent(context, MainActivity::class.java).putExtras(createLoginArgs(loginState))
        }

        fun createLoginArgs(loginState: LoginOutcome): Bundle {
            // bundleOf throws IllegalArgumentException for types a Bundle cannot hold, so
            // LoginOutcome must be storable in a Bundle.
            return bundleOf("arg.login.state" to loginState)
        }
    }
}
