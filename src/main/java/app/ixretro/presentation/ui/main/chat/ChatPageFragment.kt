/*
 * Drives the chat home screen, where one RecyclerView shows either the room list or the search
 * results, and two placeholder layouts cover the empty and no-match cases. onViewCreated must run
 * initAdapters before bindViews, because bindRoomList attaches the lateinit room adapter; after
 * that it registers the observers that push view-model data into the list. The visible mode is
 * held in showType, which updateShowView sets and the observers read to decide whether the list's
 * adapter has to be swapped. The activity-scoped MainActivityViewModel carries sync and navigation
 * requests shared with the host, while the fragment-scoped ChatPageViewModel supplies rooms,
 * search results, menu items and one-shot events.
 */
package app.ixretro.presentation.ui.main.chat

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import app.alerts.consumers.showDialog
import app.cache.DefaultLocalCacheRepository
import app.chat.list.ChatPagePopMenusItem as ChatPopMenuItem
import app.chat.list.ChatItem as Room
import app.chat.search.adapter.ChatHistoryAdapter
import app.chat.search.adapter.ChatPageSearchAdapter
import app.ui.binding.ViewBindingFragment.VisibilityState
import app.ixretro.presentation.R
import app.ixretro.config.UpdateScheduler
import app.ixretro.di.main.chat.ChatPageFragmentBase
import app.ixretro.presentation.binding.FragmentChatBinding
import app.ixretro.presentation.ui.main.MainActivity
import app.ixretro.presentation.ui.main.MainActivityViewModel
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.ixretro.presentation.widget.popup.chat.ChatMenuCallback
import app.ixretro.presentation.widget.popup.chat.ChatPagePopMenusPopup
import app.pelbebex.core.domain.session.LoginUseCase
import app.result.EventObserver
import java.util.Locale

class ChatPageFragment : ChatPageFragmentBase() {

    lateinit var settingsStore: UpdateScheduler
    /**
     * Read in observeViewModel, so it must be assigned before onViewCreated runs.
     */
    lateinit var localCacheRepo: DefaultLocalCacheRepository
    /**
     * Both adapters are created in initAdapters; touching either before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chatRoomAdapter: ChatHistoryAdapter
    lateinit var chatPageSearchAdapter: ChatPageSearchAdapter

    /**
     * Scoped to the activity, so this instance is the one the host activity holds rather than a
     * fragment-local copy.
     */
    private val mainViewModel: MainActivityViewModel by viewModels({ requireActivity() })
    private val chatPageViewModel: ChatPageViewModel by viewModels()

    /**
     * Starts as Empty to match the first updateShowView call in bindViews; the observers compare
     * against it to avoid rebinding an adapter that is already attached.
     */
    private var showType = ViewState.Empty

    private fun initAdapters() {
        chatRoomAdapter = ChatHistoryAdapter(chatPageViewModel)
        chatPageSearchAdapter = ChatPageSearchAdapter(chatPageViewModel)
    }

    private fun bindViews() {
        binding.apply {
            // The initial Empty state is applied before the room adapter is attached, so nothing
            // shows until chatItemsLive emits a non-empty list.
            bindClickListener(this)
            bindSearchListener(this)
            updateShowView(this, ViewState.Empty)
            bindRoomList(this)
        }
    }

    private fun bindClickListener(binding: FragmentChatBinding) {
        binding.logo.setOnClickListener {
            // The group-creation permission is refreshed on every tap, just before the popup
            // starts observing the menu items.
            chatPageViewModel.syncCreateGroupPermission()
            showMoreMenu()
        }
    }

    private fun bindSearchListener(binding: FragmentChatBinding) = binding.searchBar.apply {
        setOnQueryListener {
            // Clearing the query restores the room list from the current LiveData value; any other
            // text starts a search whose results arrive through searchResultsLive.
            if (it.isEmpty()) refreshRoomList()
            else chatPageViewModel.onQuery(it)
        }
    }

    private fun bindRoomList(binding: FragmentChatBinding) = binding.rvChatList.apply {
        (itemAnimator as? DefaultItemAnimator)?.apply {
            // Turning off change animations stops rows that are only updated from cross-fading
            // each time the list is resubmitted.
            supportsChangeAnimations = false
        }
        adapter = chatRoomAdapter
    }

    private fun bindSearchList(binding: FragmentChatBinding) = binding.rvChatList.apply {
        adapter = chatPageSearchAdapter
    }

    override fun onResume() {
        when (lifecycleState) {
            VisibilityState.Initialized -> {
                // The with block runs inside MainActivity's companion scope, so getLoginState and
                // clearLoginState resolve from there.
                val loginUseCase = with(MainActivity) { mainViewModel.getLoginState() }
                // Contacts and state are synced only when the login outcome is Continuous; any
                // other outcome passes false.
                val needSync = loginUseCase == LoginUseCase.LoginOutcome.Continuous
                chatPageViewModel.syncContacts(needSync)
                mainViewModel.updateState(requestSync = needSync)
                // Clearing the login state afterwards keeps a later Initialized pass from seeing
                // the same outcome again.
                with(MainActivity) { mainViewModel.clearLoginState() }
            }
            // Returning from invisible asks for a quiet sync of all groups.
            VisibilityState.Invisible -> {
                mainViewModel.updateState()
            }
            else -> {}
        }
        // lifecycleState is read before super.onResume is called.
        super.onResume()
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean
    ) = FragmentChatBinding.inflate(inflater, container, attachToParent)

    private fun observeViewModel() {
        chatPageViewModel.apply {
            // EventObserver delivers each event once, so the brand dialog is not shown again after
            // a configuration change re-subscribes.
            blockedEventLive.observe(viewLifecycleOwner, EventObserver<Boolean> {
                if (it) {
                    // Shown on the first open of the app; brands other than those handled below
                    // show nothing.
                    val brand = Build.BRAND.lowercase()
                    handleBrand(brand)
                }
            })

            chatItemsLive.observe(viewLifecycleOwner, Observer<List<Room>> {
                // An empty room list always shows the Empty placeholder, whatever the search bar
                // holds.
                if (it.isEmpty()) updateShowView(binding, ViewState.Empty)
                else if (it.isNotEmpty() && binding.searchBar.queryString.isEmpty()) {
                    // The scroll position is captured before the adapter may be swapped and the
                    // list diffed, then restored in the commit callback, but only while the
                    // fragment is at least RESUMED.
                    val viewState = binding.rvChatList.layoutManager?.onSaveInstanceState()
                    if (showType != ViewState.Rooms) {
                        updateShowView(binding, ViewState.Rooms)
                        bindRoomList(binding)
                    }
                    chatRoomAdapter.submitList(it) {
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            binding.rvChatList.layoutManager?.onRestoreInstanceState(viewState)
                        }
                    }
                } else if (it.isNotEmpty() && binding.searchBar.queryString.isNotEmpty()) {
                    // While a query is active, the search is rerun so results reflect the new
                    // rooms; the room adapter is updated in the background even if the search
                    // adapter is attached.
                    chatPageViewModel.onQuery(binding.searchBar.queryString)
                    chatRoomAdapter.submitList(it)
                }
            })

            searchResultsLive.observe(viewLifecycleOwner, EventObserver {
                // An empty result switches to the NoResult placeholder but leaves the previous
                // results in the search adapter.
                if (it.isEmpty()) updateShowView(binding, ViewState.NoResult)
                else {
                    if (showType != ViewState.SearchResults) {
                        updateShowView(binding, ViewState.SearchResults)
                        bindSearchList(binding)
                    }
                    chatPageSearchAdapter.submitList(it)
                }
            })

            conversationPageEventLive.observe(viewLifecycleOwner, EventObserver {
                // The conversation is opened only from the completion callback of updateState,
                // after the activity view model has been told the group ID.
                mainViewModel.updateState(it.groupId, null, false) {
                    findNavController().navigate(R.id.action_mainFragment_to_converstionFragment,
                        ConversationFragment.createArguments(it))
                }
            })

            directGroupIdLive.observe(viewLifecycleOwner, EventObserver {
                // A bare group ID is wrapped in a RequiredBundle with no other fields and
                // navigated to directly, without the updateState step above.
                findNavController().navigate(R.id.action_mainFragment_to_converstionFragment,
                    ConversationFragment.createArguments(
                        ConversationFragment.RequiredBundle(groupId = it)))
            })

            connectionRecoveredTimeLive.observe(viewLifecycleOwner, EventObserver<Long> { v ->
                if (v != -1L) mainViewModel.updateState(requestSync = false)
            })
        }
        localCacheRepo.getViewConversationActionLiveData().observe(viewLifecycleOwner, { event ->
            event?.getContentIfNotHandled()?.let { chatPageViewModel.openConversation(it, null, null) }
        })
        mainViewModel.destinationId.observe(viewLifecycleOwner, { viewId ->
            if (viewId == R.id.chatHomeFragment)
                chatPageViewModel.syncCreateGroupPermission()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapters()
        bindViews()
        observeViewModel()
    }

    private fun handleBrand(brand: String) {
        // The brand string is lowercased again here. Only three brand strings lead to a dialog;
        // the two branches differ only in the message text, and every other brand shows nothing.
        when (brand.lowercase(Locale.getDefault())) {
            "xiaomi", "huawei" -> requireContext().showDialog {
                // The dialog cannot be cancelled and has only the settings button.
                setCancelable(false)
                setMessage(getString(R.string.prompt_auto_start_permission,
                    getString(R.string.app_name)))
                setPositiveButton(R.string.action_go_to_settings) { _, _ ->
                    requestAutoStartPermission()
                }
            }
            "meizu" -> requireContext().showDialog {
                setCancelable(false)
                setMessage(getString(R.string.prompt_allow_start_in_back,
                    getString(R.string.app_name)))
                setPositiveButton(R.string.action_go_to_settings) { _, _ ->
                    requestAutoStartPermission()
                }
            }
        }
    }

    // Opens the vendor-specific auto-start settings screen
    private fun requestAutoStartPermission() {
        // Below API 23 the method returns without opening anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val brand = Build.BRAND.lowercase(Locale.getDefault())
        val intent = Intent()
        // NEW_TASK is added because the target screen belongs to another app's package.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        when (brand) {
            "meizu" -> {
                // unflattenFromString expands a class name that starts with "." by prefixing the
                // package before the slash, and returns null if the string is malformed.
                intent.component =
                    ComponentName.unflattenFromString("com.meizu.safe/.permission.SmartBGActivity")
            }
            "xiaomi" -> {
                intent.component = ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity")
            }
            "huawei" -> {
                // The Huawei screen is chosen by API level, newest branch first. For example, SDK
                // 27 fails the P check (28) and passes the O check (26), so the
                // StartupAppControlActivity component is used.
                intent.component = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ->
                        ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity")
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
                        ComponentName.unflattenFromString("com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity")
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ->
                        ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity")
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ->
                        ComponentName.unflattenFromString("com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity")
                    else -> null
                }
            }
        }
        // Starting the intent can fail, for example when the component is missing on the device;
        // any exception is caught and its stack trace printed, so the tap does nothing.
        try {
            requireContext().startActivity(intent)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun updateShowView(binding: FragmentChatBinding, type: Int) {
        // Masking with 0xff leaves every ViewState value unchanged, since all of them are below
        // 256; for example, 8 and 0xff is 8.
        showType = type and 0xff
        binding.apply {
            clEmptyChat.visibility = if (showType == ViewState.Empty) View.VISIBLE else View.GONE
            clEmptySearch.visibility =
                if (showType == ViewState.NoResult) View.VISIBLE else View.GONE
            rvChatList.visibility =
                if (showType == ViewState.Rooms || showType == ViewState.SearchResults)
                    View.VISIBLE else View.GONE
        }
    }

    private fun refreshRoomList() {
        // A null LiveData value is treated as an empty list.
        val items = chatPageViewModel.chatItemsLive.value ?: listOf()
        if (items.isEmpty()) {
            updateShowView(binding, ViewState.Empty)
        } else {
            binding.apply {
                val viewState = rvChatList.layoutManager?.onSaveInstanceState()
                updateShowView(binding, ViewState.Rooms)
                // Unlike the chatItemsLive observer, this always rebinds the room adapter, because
                // the search adapter is usually attached when the query is cleared.
                bindRoomList(binding)
                chatRoomAdapter.submitList(items) {
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        binding.rvChatList.layoutManager?.onRestoreInstanceState(viewState)
                    }
                }
            }
        }
    }

    private fun showMoreMenu() {
        val popupMenu = ChatPagePopMenusPopup.Builder(requireContext())
            .apply { setCallback(popFragmentRoutes) }.build()
        // The popup follows menuItemsLive while it is open; an empty list closes it, and any other
        // list replaces its rows.
        val observer = Observer<List<ChatPopMenuItem>> {
            if (it.isEmpty()) {
                popupMenu.dismiss()
            } else {
                popupMenu.submitData(it)
            }
        }
        popupMenu.setOnDismissListener {
            // Removing the observer on dismiss stops observers from piling up on menuItemsLive
            // each time the menu is opened.
            chatPageViewModel.menuItemsLive.removeObserver(observer)
        }
        chatPageViewModel.menuItemsLive.observe(viewLifecycleOwner, observer)
        popupMenu.showAsDropDown(binding.logo)
    }

    private val popFragmentRoutes = object : ChatMenuCallback {
        override fun onItemClick(dialog: DialogInterface, item: ChatPopMenuItem) {
            // Menu items are matched by their label resource; an unknown label throws
            // IllegalStateException from error().
            val actionId = when (item.stringResId) {
                R.string.chat_pop_menu_trailing -> R.id.action_mainFragment_to_searchFragment
                R.string.chat_pop_menu_leading -> R.id.action_mainFragment_to_searchContactsFragment
                R.string.chat_pop_menu_group -> R.id.action_mainFragment_to_createGroupFragment
                else -> error("click item has something issue")
            }
            // The popup is dismissed before navigating, which also runs the dismiss listener that
            // removes the menu observer.
            dialog.dismiss()
            findNavController().navigate(actionId)
        }
    }

    /**
     * Each state has a different single-bit value, so updateShowView can compare them directly
     * after masking.
     */
    object ViewState {
        const val Empty = 2
        const val Rooms = 1
        const val SearchResults = 8
        const val NoResult = 4
    }
}
