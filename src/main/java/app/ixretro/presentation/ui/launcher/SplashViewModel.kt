/*
 * Chooses at startup between checking for a forced update, resuming an APK that was already
 * downloaded, and logging in automatically, and reports each outcome to the UI through LiveData
 * events. The init block reads a stored force-update deadline. If that deadline has passed, the
 * update check runs: it either posts HasUpdates through downloadApk or, when there are none,
 * clears the force-update state and moves on to login. Otherwise a stored download is checked by
 * MD5 and posted through existingApk, and login runs only if no such APK is found. downloadApk()
 * needs a HasUpdates event already posted, and its Start status records the download id, version
 * and checksum in preferences so that restoreDownloadedApk can find the file in a later session.
 */
package app.ixretro.presentation.ui.launcher

import kotlinx.datetime.toInstant
import app.util.DateTimeProvider
import android.app.Application
import android.app.DownloadManager
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ixretro.presentation.receiver.CheckUpdatesManager
import app.pelbebex.prefs.AppPreferences
import app.pelbebex.core.domain.session.AutomaticallyLoginUseCase
import app.pelbebex.core.domain.session.AutomaticallyLoginUseCase.LoginState
import app.pelbebex.core.domain.session.ObserveSessionUseCase
import app.ixretro.config.UpdateScheduler
import app.alerts.consumers.transformFastestDomain as fastestDomain
import download.model.DownloadRequest
import download.model.MediaInformation
import download.model.MimeType
import app.download.usecase.DownloadMediaUseCase
import app.hotfix.usecase.HotfixUseCase
import app.hotfix.usecase.HotfixUseCase.UpdateStatus.HasUpdates
import app.hotfix.usecase.HotfixUseCase.UpdateStatus.NoUpdates
import modules.updater.core.util.FileChecksum
import app.result.Result2 as Result
import app.result.SingleEvent
import app.result.dataOrNull
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * hotfixUseCase and application are plain constructor parameters. hotfixUseCase is used only by
 * the init block, which passes it on to executeCheckUpdatesFlow.
 */
internal class SplashViewModel(
    hotfixUseCase: HotfixUseCase,
    private val observeSessionUseCase: ObserveSessionUseCase,
    private val automaticallyLoginUseCase: AutomaticallyLoginUseCase,
    private val downloadMediaUseCase: DownloadMediaUseCase,
    private val pelbeBexPreferenceFeature: AppPreferences,
    private val updateScheduler: UpdateScheduler,
    private val downloadManager: DownloadManager,
    val savedStateHandle: SavedStateHandle,
    application: Application,
) : AndroidViewModel(application) {

    /**
     * Holds the last HasUpdates result. downloadApk() reads it with peekContent, so the URL,
     * version and checksum stay available even after the UI has consumed the event.
     */
    private val _downloadApk: MutableLiveData<SingleEvent<HasUpdates>> = MutableLiveData()
    val downloadApk: LiveData<SingleEvent<HasUpdates>>
        get() = _downloadApk

    /**
     * Set to the target version once the download reports Start.
     */
    private val _installVersion: MutableLiveData<String> = MutableLiveData()
    val installVersion: LiveData<String>
        get() = _installVersion

    /**
     * Carries DownloadStatus.ProgressUpdated values unchanged.
     */
    private val _downloadProgress: MutableLiveData<Int> = MutableLiveData()
    val downloadProgress: LiveData<Int>
        get() = _downloadProgress

    /**
     * status with path apk
     */
    private val _existingApk: MutableLiveData<SingleEvent<Triple<Boolean, Uri, String>>> = MutableLiveData()
    /**
     * The Boolean is true when the file was just downloaded and verified in downloadApk(), and
     * false when it was restored from an earlier session by restoreDownloadedApk. It is followed
     * by the content Uri and the file path.
     */
    val existingApk: LiveData<SingleEvent<Triple<Boolean, Uri, String>>>
        get() = _existingApk

    /**
     * Receives update-check failures, download failures and checksum mismatches.
     */
    private val _errors: MutableLiveData<SingleEvent<Exception>> = MutableLiveData()
    val errors: LiveData<SingleEvent<Exception>>
        get() = _errors

    /**
     * Only the login flow posts here: Loading while no access token exists, then Done or Failed.
     */
    private val _uiState: MutableLiveData<SingleEvent<UiState>> = MutableLiveData()
    val uiState: LiveData<SingleEvent<UiState>>
        get() = _uiState

    init {
        val forceUpdateDeadlineTimestamp = pelbeBexPreferenceFeature.forceUpdateDeadlineTimestamp
        // A missing timestamp counts as not reached. The comparison is <=, so a deadline of 10:00
        // checked at exactly 10:00 counts as reached.
        val isDeadlineReached = forceUpdateDeadlineTimestamp
            ?.let { it.toInstant() }
            ?.let { it <= DateTimeProvider.now() }
            ?: false

        // Force update deadline reached: check for updates first
        if (isDeadlineReached) {
            executeCheckUpdatesFlow(hotfixUseCase)
        } else {
            // An already downloaded apk skips the login flow
            val hasDownloadedApk = restoreDownloadedApk()
            // restoreDownloadedApk returns true only after it has posted existingApk, and in that
            // case login is not started.
            if (!hasDownloadedApk)
                executeAutomaticallyLoginFlow()
        }
    }

    /**
     * Called when there are no updates, after a verified download, and at the start of
     * persistVersion.
     */
    fun clearForceUpdate() {
        pelbeBexPreferenceFeature.forceUpdateVersion = null
        pelbeBexPreferenceFeature.forceUpdateDeadlineTimestamp = null
    }

    /**
     * All three keys are cleared together, so restoreDownloadedApk never finds a version without
     * its id or checksum.
     */
    fun clearLatestDownload() {
        pelbeBexPreferenceFeature.latestEnqueueToDownloadId = null
        pelbeBexPreferenceFeature.latestEnqueueToDownloadFileVersion = null
        pelbeBexPreferenceFeature.latestEnqueueToDownloadFileMd5 = null
    }

    fun downloadApk() {
        // Does nothing unless a HasUpdates event has been posted.
        val hasUpdates = downloadApk.value?.peekContent ?: return
        val version = hasUpdates.version

        val request = DownloadRequest.Builder()
            .setDirType(Environment.DIRECTORY_DOWNLOADS)
            .setMimeType(MimeType.Apk)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
            .setTitle(version)
            .build()
        val mediaInformation = MediaInformation(hasUpdates.url, version)

        downloadMediaUseCase(DownloadMediaUseCase.Parameters(request, mediaInformation))
            .onEach { resultOfDownloadMedia ->
                if (resultOfDownloadMedia is Result.Error) {
                    // A failed download clears the force-update state and hands the version to
                    // updateScheduler before the error reaches the UI.
                    persistVersion(version)
                    _errors.value = SingleEvent(resultOfDownloadMedia.exception)
                } else {
                    // Any result that is not Result.Error is treated as Result.Success.
                    when (val downloadResult = (resultOfDownloadMedia as Result.Success<DownloadMediaUseCase.DownloadStatus>).data) {
                        is DownloadMediaUseCase.DownloadStatus.Complete -> {
                            val path = downloadResult.filePath
                            val file = File(path)
                            // The file's MD5 must equal the checksum in HasUpdates. Only a match
                            // clears the force update and posts existingApk with true.
                            val md5 = FileChecksum.md5(file)
                            if (md5 == hasUpdates.md5) {
                                clearForceUpdate()
                                _existingApk.value = SingleEvent(Triple(true, downloadResult.uri, path))
                            } else {
                                persistVersion(version)
                                _errors.value = SingleEvent(IllegalStateException("Downloaded file checksum mismatch"))
                            }
                        }
                        is DownloadMediaUseCase.DownloadStatus.ProgressUpdated -> {
                            _downloadProgress.value = downloadResult.value
                        }
                        is DownloadMediaUseCase.DownloadStatus.Start -> {
                            _installVersion.value = version
                            // The id is stored as a string, and restoreDownloadedApk parses it
                            // back with toLong to query DownloadManager.
                            pelbeBexPreferenceFeature.latestEnqueueToDownloadId = downloadResult.downloadId.toString()
                            pelbeBexPreferenceFeature.latestEnqueueToDownloadFileVersion = version
                            pelbeBexPreferenceFeature.latestEnqueueToDownloadFileMd5 = hasUpdates.md5
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    fun executeAutomaticallyLoginFlow() {
        // Each session emission becomes its access token, or null when the result carries no data.
        val accessTokenFlow = observeSessionUseCase(Unit)
            .map { result -> result.dataOrNull()?.accessToken }

        accessTokenFlow
            .filterNot { accessToken ->
                when {
                    // A null or empty token waits 500 ms, posts Loading, and is then dropped. The
                    // flow keeps waiting for a later session emission that has a token.
                    accessToken.isNullOrEmpty() -> {
                        delay(500)
                        _uiState.value = SingleEvent(UiState.Loading)
                        true
                    }
                    else -> false
                }
            }
            .flatMapMerge { automaticallyLoginUseCase(Unit) }
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        // Automatic login runs once for each non-empty token emission.
                        when (result.data) {
                            LoginState.LoginStateSuccess -> {
                                _uiState.value = SingleEvent(UiState.Done)
                            }
                            LoginState.LoginStateFailure -> {
                                _uiState.value = SingleEvent(UiState.Failed)
                            }
                            // Idle is reported the same way as a failure.
                            LoginState.LoginStateIdle -> {
                                _uiState.value = SingleEvent(UiState.Failed)
                            }
                        }
                    }
                    is Result.Error -> {
                        // A login error also becomes Failed rather than an entry in errors.
                        _uiState.value = SingleEvent(UiState.Failed)
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    fun executeCheckUpdatesFlow(hotfixUseCase: HotfixUseCase) {
        hotfixUseCase(CheckUpdatesManager.parameters())
            .fastestDomain()
            .onEach { flowResult ->
                when (flowResult) {
                    is Result.Error -> {
                        // A failed update check clears the force-update state. Login is not
                        // started on this path.
                        persistVersion("")
                        _errors.value = SingleEvent(flowResult.exception)
                    }
                    is Result.Success -> {
                        when (val hotfixResult = flowResult.data) {
                            is HasUpdates -> {
                                // This event supplies the URL, version and checksum that
                                // downloadApk() uses.
                                _downloadApk.value = SingleEvent(hotfixResult)
                            }
                            NoUpdates -> {
                                clearForceUpdate()
                                // Login starts here only after the check reports no updates.
                                executeAutomaticallyLoginFlow()
                            }
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Always clears the force-update state first, then passes the version to updateScheduler
     * together with 1L.
     */
    fun persistVersion(version: String) {
        clearForceUpdate()
        updateScheduler.saveVersion(version, 1L)
    }

    /**
     * Returns true only when a version and a download id are stored, the file exists, and its MD5
     * matches the stored checksum. In every other case with a stored version, the download record
     * is cleared.
     */
    fun restoreDownloadedApk(): Boolean {
        val version = pelbeBexPreferenceFeature.latestEnqueueToDownloadFileVersion

        if (version != null) {
            // A stored download of version 1.4.0 is always discarded
            if (version == "1.4.0") {
                clearLatestDownload()
                return false
            }

            val downloadedFile = runCatching {
                // If the external files directory is unavailable, the !! throws. runCatching turns
                // that into a null file, which sends the code to the branch that clears the
                // record.
                val directory = getApplication<Application>().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.path
                // The file name is the version followed by the APK extension, so 2.0.1 resolves to
                // 2.0.1.apk in that directory.
                val fileName = version + "." + MimeType.Apk.extension
                File(directory, fileName)
            }.getOrNull()

            val latestDownloadId = pelbeBexPreferenceFeature.latestEnqueueToDownloadId
            if (downloadedFile != null && latestDownloadId != null) {
                val isLatestApkExisting = downloadedFile.exists()
                        && (FileChecksum.md5(downloadedFile) == pelbeBexPreferenceFeature.latestEnqueueToDownloadFileMd5)

                if (isLatestApkExisting) {
                    // The Uri comes from DownloadManager using the id stored when the download
                    // started, while the path comes from the file located above.
                    val notifiedUri = downloadManager.getUriForDownloadedFile(latestDownloadId.toLong())
                    val notifiedPath = downloadedFile.path
                    _existingApk.value = SingleEvent(Triple(false, notifiedUri, notifiedPath))
                } else {
                    clearLatestDownload()
                }

                return isLatestApkExisting
            }

            // Reached when the file could not be located or no download id was stored.
            clearLatestDownload()
        }

        return false
    }

    /**
     * Objects with no data. The login flow posts Loading, Done or Failed, and each is wrapped in
     * SingleEvent.
     */
    sealed class UiState {
        object Loading : UiState()
        object Failed : UiState()
        object Done : UiState()
    }
}
