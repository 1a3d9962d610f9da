/*
 * Checks for app updates each time the host activity resumes and handles forced and optional
 * updates. On each resume checkForceUpdate runs first. Only when no forced deadline has passed
 * does checkOptionalUpdate run, and a true result from it schedules a reminder. Both query the
 * update use case through realCheckUpdates, whose callback runs on mainCoroutineDispatcher and
 * only while the activity is resumed. The optional path stores the update in hasUpdates, then
 * downloads the APK at once or after a storage-permission request. A denied request can send the
 * user to app settings, and the next resume finishes the download if permission was then granted.
 */
package app.ixretro.presentation.receiver

import app.util.DateTimeProvider
import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.ixretro.presentation.ui.launcher.SplashActivity
import app.pelbebex.prefs.AppPreferences
import app.ui.res.AppStrings
import app.alerts.consumers.showDialog
import app.alerts.consumers.transformFastestDomain
import app.ixretro.config.UpdateScheduler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.datetime.toInstant
import app.result.Result2
import hotfix.env.Environment2
import download.model.DownloadRequest
import download.model.MediaInformation
import download.model.MimeType
import app.download.usecase.DownloadMediaUseCase
import app.hotfix.usecase.HotfixUseCase
import modules.updater.core.util.FileChecksum
import java.io.File
import java.lang.ref.WeakReference

/**
 * Must be constructed while the activity is still being created, because registerForActivityResult
 * has to be called before the activity reaches STARTED; registering later throws.
 */
class CheckUpdatesManager constructor(
    activity: Activity,
    private val updateScheduler: UpdateScheduler,
    private val hotfixUseCase: HotfixUseCase,
    private val downloadMediaUseCase: DownloadMediaUseCase,
    private val pelbeBexPreferenceFeature: AppPreferences,
    private val mainCoroutineDispatcher: CoroutineDispatcher,
) : LifecycleObserver {

    /**
     * Held weakly because update callbacks may arrive after the activity is destroyed; those
     * callbacks check get() and skip the UI when it has been cleared.
     */
    private val activityRef: WeakReference<ComponentActivity?>
    /**
     * Set only in checkOptionalUpdate, and read by the permission callback and by the
     * resume-after-settings path.
     */
    private lateinit var hasUpdates: HotfixUseCase.UpdateStatus.HasUpdates
    /**
     * Set when the rationale dialog sends the user to app settings; the next ON_RESUME consumes
     * and clears it instead of running the update checks.
     */
    private var returnedFromSettings = false
    private val permissionLauncher: ActivityResultLauncher<String>

    init {
        // Throws IllegalArgumentException for any other Activity; the smart cast is what lets the
        // code below register a result launcher and observe the lifecycle.
        require(activity is ComponentActivity)
        activityRef = WeakReference(activity)

        permissionLauncher = activity.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            if (granted) {
                // Reached after the user taps Update in the optional-update dialog, which has
                // already stored hasUpdates.
                downloadApk(hasUpdates)
            } else {
                activityRef.get()?.let { currentActivity ->
                    currentActivity.showDialog {
                        setTitle(AppStrings.updates_app_title)
                        setMessage(
                            String.format(
                                context.getString(AppStrings.permission_rationale_message),
                                context.getString(AppStrings.permission_rationale_subject)
                            )
                        )
                        // Opens this app's details page in system settings so the user can grant
                        // the permission by hand; the flag makes the next resume check it again.
                        setPositiveButton(AppStrings.settings) { dialog, _ ->
                            val intent =
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", context.packageName, null)
                                )
                            returnedFromSettings = true
                            activity.startActivity(intent)
                            dialog.cancel()
                        }
                        setNegativeButton(AppStrings.cancel, CancelDialogListener)
                        setCancelable(false)
                    }
                }
            }
        }

        // Stays registered for the activity's whole lifetime, so the checks run again on every
        // resume, not just the first.
        activity.lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                // A return from settings skips the update checks for that resume. The download
                // starts only if the permission is now granted, and the flag is cleared either
                // way.
                if (returnedFromSettings) {
                    if (ContextCompat.checkSelfPermission(
                            activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        == PackageManager.PERMISSION_GRANTED
                    ) {
                        downloadApk(hasUpdates)
                    }
                    returnedFromSettings = false
                } else {
                    // The optional check runs only when no forced update is due. A reminder is
                    // scheduled whenever checkOptionalUpdate returns true, which happens both when
                    // it started a check and when no schedule is stored.
                    if (!checkForceUpdate() && checkOptionalUpdate()) {
                        updateScheduler.scheduleReminder()
                    }
                }
            }
        })
    }

    /**
     * False when the activity has been collected or its state is below RESUMED, for example after
     * onPause.
     */
    private fun isResumed(): Boolean {
        val activity = activityRef.get() ?: return false
        return activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }

    /**
     * Returns true as soon as the stored deadline is reached, before the asynchronous query
     * answers, so the dialog appears later and only if an update is found. A missing timestamp, or
     * a null result from toInstant, gives false.
     */
    private fun checkForceUpdate(): Boolean {
        val forceUpdateClearBefore = pelbeBexPreferenceFeature.forceUpdateDeadlineTimestamp
        if (forceUpdateClearBefore != null) {
            val forceUpdateTo = forceUpdateClearBefore.toInstant()
            // Uses >=, so an update is already forced at the exact deadline instant.
            if (forceUpdateTo != null && DateTimeProvider.now() >= forceUpdateTo) {
                realCheckUpdates { hasUpdates ->
                    activityRef.get()?.let { activity ->
                        activity.showDialog {
                            setTitle(AppStrings.updates_app_title)
                            setMessage(
                                String.format(
                                    context.getString(AppStrings.updates_app_message),
                                    pelbeBexPreferenceFeature.forceUpdateVersion ?: ""
                                )
                            )
                            // The only button, and with setCancelable(false) it is the only way
                            // out: it restarts at SplashActivity and finishes this activity
                            // together with the ones below it in the task that share its affinity.
                            setPositiveButton(AppStrings.ok) { dialog, _ ->
                                dialog.dismiss()
                                SplashActivity.start(activity)
                                activity.finishAffinity()
                            }
                            setCancelable(false)
                        }
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Returns false only when a stored schedule converts and its time has not yet passed. Once
     * that time is strictly past it queries for updates, and if one is found while resumed it does
     * nothing when the APK is already on disk; otherwise it downloads, or asks for storage
     * permission first.
     */
    private fun checkOptionalUpdate(): Boolean {
        val checkUpdatesClearBefore = pelbeBexPreferenceFeature.scheduledCheckUpdatesTimestamp
        if (checkUpdatesClearBefore != null) {
            val checkUpdatesTo = checkUpdatesClearBefore.toInstant()

            if (checkUpdatesTo != null) {
                return if (DateTimeProvider.now() > checkUpdatesTo) {
                    realCheckUpdates { hasUpdates ->
                        activityRef.get()?.let { activity ->
                            val file = try {
                                // The !! and any other failure are caught, which leaves file null
                                // so the update counts as not downloaded. The name is the version
                                // plus the APK extension, e.g. version 1.5.0 gives
                                // 1.5.0.<extension>.
                                val downloadsDir: File = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
                                File(downloadsDir.path, hasUpdates.version + "." + MimeType.Apk.extension)
                            } catch (ex: Throwable) {
                                null
                            }

                            // A file counts as downloaded only when it exists and its MD5 equals
                            // the one the update reports; a partial or older file fails this
                            // check.
                            val alreadyDownloaded = (file != null) &&
                                    file.exists() &&
                                    FileChecksum.md5(file) == hasUpdates.md5

                            if (alreadyDownloaded) {
                                return@realCheckUpdates
                            }

                            // Removes a mismatched file before downloading again.
                            file?.delete()

                            // Must be set before the permission request below, because its
                            // callback reads this field.
                            this@CheckUpdatesManager.hasUpdates = hasUpdates
                            if (ContextCompat.checkSelfPermission(
                                    activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                                == PackageManager.PERMISSION_GRANTED
                            ) {
                                downloadApk(hasUpdates)
                            } else {
                                activity.showDialog {
                                    setTitle(AppStrings.updates_app_title)
                                    setMessage(
                                        String.format(
                                            context.getString(AppStrings.updates_app_message),
                                            this@CheckUpdatesManager.hasUpdates.version
                                        )
                                    )
                                    setPositiveButton(AppStrings.update) { dialog, _ ->
                                        dialog.dismiss()
                                        permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    }
                                    // Declining only closes the dialog; no permission request or
                                    // download follows.
                                    setNegativeButton(AppStrings.cancel, DismissDialogListener)

                                    setCancelable(false)
                                }
                            }
                        }
                    }
                    true
                } else {
                    false
                }
            }
        }
        // Without a stored schedule the check reports true but does not query for updates
        return true
    }

    /**
     * Enqueues the APK with the download use case. The request puts the file in Downloads, names
     * it after the version, keeps the notification visible after completion and sets a 30-second
     * timeout. The flow runs in GlobalScope, so it keeps collecting after the activity goes away.
     */
    private fun downloadApk(hasUpdates: HotfixUseCase.UpdateStatus.HasUpdates) {
        val version = hasUpdates.version
        val downloadRequest = DownloadRequest.Builder().apply {
            setDirType(Environment.DIRECTORY_DOWNLOADS)
            setMimeType(MimeType.Apk)
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setTitle(version)
            setTimeoutMs(30_000L)
        }.build()
        val mediaInfo = MediaInformation(
            url = hasUpdates.url,
            fileName = version
        )
        downloadMediaUseCase(DownloadMediaUseCase.Parameters(downloadRequest, mediaInfo))
            .onEach { result ->
                val data = (result as? Result2.Success)?.data
                // Only the Start status is acted on, and failures and other statuses are ignored.
                // The saved id, version and MD5 record which download was enqueued last.
                if (data is DownloadMediaUseCase.DownloadStatus.Start) {
                    pelbeBexPreferenceFeature.latestEnqueueToDownloadId = data.downloadId.toString()
                    pelbeBexPreferenceFeature.latestEnqueueToDownloadFileVersion = version
                    pelbeBexPreferenceFeature.latestEnqueueToDownloadFileMd5 = hasUpdates.md5
                }
            }
            .launchIn(GlobalScope)
    }

    /**
     * Results that are not HasUpdates become null in UpdateInfoFlow and are dropped. Each version
     * found is saved through updateScheduler even when the activity is not resumed, but onUpdate
     * runs only while it is. flowOn makes these operators, and so the dialogs, run on
     * mainCoroutineDispatcher.
     */
    private fun realCheckUpdates(onUpdate: (HotfixUseCase.UpdateStatus.HasUpdates) -> Unit) {
        val resultFlow: Flow<Result2<HotfixUseCase.UpdateStatus>> = hotfixUseCase(parameters()).transformFastestDomain()
        UpdateInfoFlow(resultFlow)
            .filterNotNull()
            .onEach { hasUpdates ->

                updateScheduler.saveVersion(hasUpdates.version)

                if (isResumed()) {
                    onUpdate(hasUpdates)
                }
            }
            .flowOn(mainCoroutineDispatcher)
            .launchIn(GlobalScope)
    }

    companion object {

        /**
         * The fixed literal ends in "Prod", so the first two checks fail and the third returns
         * Environment2.Prod. The exception is reached only if none of the three suffixes match.
         */
        fun environment(): Environment2 {
            return when {
                "exampleProd".endsWith("dev", ignoreCase = true) -> Environment2.Dev
                "exampleProd".endsWith("uat", ignoreCase = true) -> Environment2.Uat
                "exampleProd".endsWith("prod", ignoreCase = true) -> Environment2.Prod
                else -> throw IllegalArgumentException("No such environment")
            }
        }

        /**
         * Builds new use-case parameters on each call, from fixed identifiers and the tag from
         * environment().
         */
        fun parameters() = HotfixUseCase.Parameters(
            appKey = "BUSINESS_ID_PLACEHOLDER",
            geaSecret = "APPLICATION_ID_PLACEHOLDER",
            packageName = "app.example.android",
            version = "1.4.0",
            tag = environment(),
        )
    }
}
