/*
 * Hides the soft keyboard whenever an activity or fragment pauses, once registerCallbacks has been
 * called. The registrar adds one activity watcher to the Application. That watcher, for each
 * FragmentActivity created from then on, attaches a fragment watcher to its fragment manager.
 * Passing true makes the fragment watcher also see fragments nested inside other fragments.
 */
package app.alerts.consumers

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

class FragmentLifecycleRegistrar(private val application: Application) {
    private var registered = false

    fun registerCallbacks() {
        // The guard is per registrar instance, so a second instance would register a second
        // watcher.
        if (!registered) {
            registered = true
            application.registerActivityLifecycleCallbacks(ActivityLifecycleWatcher())
        }
    }

    private class ActivityLifecycleWatcher : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
            activity.hideKeyboard()
        }

        /**
         * Runs for each activity creation, recreation included; activities that are not
         * FragmentActivity are skipped.
         */
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(
                FragmentAttachWatcher(), true
            )
        }

        /**
         * The empty overrides are required by the callbacks interface and do nothing.
         */
        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        private class FragmentAttachWatcher : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
                super.onFragmentPaused(fm, f)
                f.hideKeyboard()
            }
        }
    }
}
