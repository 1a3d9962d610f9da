/*
 * Hosts the entrance navigation graph and steers it to a start page taken from intent extras.
 * onNewIntent stores each new intent, and onResume runs navigateToStartPage only when that intent
 * differs from lastIntent, so each intent is handled once. navigateToStartPage returns early if
 * the page is already shown. Otherwise it drops any earlier deferred request, then resets the
 * graph, pops back to the entrance page or navigates to sign-in directly. When sign-in has to wait
 * for the entrance page to appear, a one-shot listener held in pendingListener does the
 * navigation. createIntent writes the extras, the companion extension properties read them, and
 * onCreate shows a dialog when the kicked-out flag is set.
 */
package app.ixretro.presentation.ui.entrance

import timber.log.Timber
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.ActivityEntranceBinding
import app.ixretro.presentation.ui.entrance.inject.EntranceActivityBase
import app.alerts.consumers.showDialog
import app.fileserver.NetworkStateMonitor

class EntranceActivity : EntranceActivityBase<ActivityEntranceBinding>() {
    /**
     * The intent whose start page has already been applied; onResume skips navigation while
     * getIntent() still equals it.
     */
    var lastIntent: Intent? = null
    /**
     * At most one deferred sign-in listener; it is removed before any new navigation so a stale
     * request cannot fire later.
     */
    private var pendingListener: NavController.OnDestinationChangedListener? = null

    enum class StartPage { ENTRANCE, LOGIN }

    /**
     * Maps each start page to its fragment destination id; false when the controller has no
     * current destination yet.
     */
    fun StartPage.isAtStartPage(navController: NavController):Boolean{
        val destination = navController.currentDestination ?: return false
        return destination.id == when(this){
            StartPage.ENTRANCE -> R.id.entrance_fragment
            StartPage.LOGIN -> R.id.sign_in_fragment
        }
    }

    override fun createBinding(): ActivityEntranceBinding {
        return ActivityEntranceBinding.inflate(layoutInflater)
    }
    fun navigateToStartPage(){
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val startPage = this.startPage
        if(startPage.isAtStartPage(navController)) return
        // Removing the old listener keeps it from pushing sign-in on top of the page this call
        // chooses.
        pendingListener?.let{
            navController.removeOnDestinationChangedListener(it)
            pendingListener = null
        }
        val graph = navController.graph
        when(startPage){
            StartPage.ENTRANCE ->{
                // A different graph is replaced through setGraph; within this graph, popping with
                // inclusive false keeps the entrance page and drops everything above it.
                if(graph.id != R.id.navigation_entrance) {
                    navController.setGraph(R.navigation.navigation_entrance)
                }else{
                    navController.popBackStack(R.id.entrance_fragment, false)
                }
            }
            StartPage.LOGIN ->{
                // From the entrance page, sign-in is reachable with one action, so no listener is
                // needed.
                if(navController.currentDestination?.id == R.id.entrance_fragment){
                    navController.navigate(R.id.action_entrance_to_sign_in)
                }else if(graph.id != R.id.navigation_entrance){
                    // Opens the sign-in page once the entrance page of the new graph is shown
                    pendingListener = object : NavController.OnDestinationChangedListener{
                        override fun onDestinationChanged(
                            controller: NavController,
                            destination: NavDestination,
                            arguments: Bundle?
                        ) {
                            // Intermediate destinations are ignored; only the entrance page
                            // defines the sign-in action.
                            if(destination.id != R.id.entrance_fragment) return
                            controller.navigate(R.id.action_entrance_to_sign_in)
                            // Removing itself and clearing the field makes the listener fire at
                            // most once.
                            navController.removeOnDestinationChangedListener(this)
                            pendingListener = null
                        }
                    }
                    // Registered before setGraph so it sees the destination change that setGraph
                    // causes.
                    navController.addOnDestinationChangedListener(pendingListener!!)
                    navController.setGraph(R.navigation.navigation_entrance)
                }else{
                    // Same graph but deeper than the entrance page: pop back to it, and the
                    // listener then opens sign-in.
                    pendingListener = object : NavController.OnDestinationChangedListener{
                        override fun onDestinationChanged(
                            controller: NavController,
                            destination: NavDestination,
                            arguments: Bundle?
                        ) {
                            if(destination.id != R.id.entrance_fragment) return
                            controller.navigate(R.id.action_entrance_to_sign_in)
                            navController.removeOnDestinationChangedListener(this)
                            pendingListener = null
                        }
                    }
                    // Adding a listener also reports the current destination at once, which is not
                    // the entrance page here, so it keeps waiting for the pop.
                    navController.addOnDestinationChangedListener(pendingListener!!)
                    navController.popBackStack(R.id.entrance_fragment, false)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity keeps its restored page, so its current intent counts as handled.
        if(savedInstanceState != null) lastIntent = intent
        NetworkStateMonitor.networkState.observe(this, Observer {
            Timber.i("${createBinding()}_${javaClass.simpleName}")
        })
        // The extra stays in the intent, so a recreated activity shows the dialog again.
        if(kickedOut) showDialog{
            var message = getString(R.string.kicked_out_message, getString(R.string.kicked_out_message_arg))
            setMessage(message)
            setPositiveButton(R.string.confirm, DismissListener)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the intent makes the next onResume see a value different from lastIntent and
        // navigate again.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        val intent = getIntent()
        // On first launch lastIntent is null, so navigation runs; on returning to the foreground
        // with the same intent, it returns here.
        if(lastIntent == intent) return
        lastIntent = intent
        navigateToStartPage()
    }

    companion object{
        private const val ARG_START_PAGE = "arg.start.page"
        private const val ARG_KICKED_OUT = "arg.kicked.out"

        /**
         * False when the extra is absent.
         */
        val EntranceActivity.kickedOut: Boolean
            get() = intent.getBooleanExtra(ARG_KICKED_OUT, false)
        /**
         * Expects the extra written by createIntent; without it the null value fails the cast to
         * StartPage.
         */
        val EntranceActivity.startPage:StartPage
            get() = intent.getSerializableExtra(ARG_START_PAGE) as StartPage

        /**
         * Both extras are always written, defaulting to the entrance page with no kicked-out
         * dialog.
         */
        fun createIntent(context: Context, startPage:StartPage = StartPage.ENTRANCE, kickedOut:Boolean = false):Intent{
            return Intent(context, EntranceActivity::class.java)
                .putExtras(bundleOf(ARG_START_PAGE to startPage, ARG_KICKED_OUT to kickedOut))
        }
        fun startEntranceActivity(context: Context, startPage:StartPage = StartPage.ENTRANCE, kickedOut:Boolean = false){
            context.startActivity(createIntent(context, startPage, kickedOut))
        }
    }


}
