/*
 * Builds a new CheckUpdatesManager or AlertViewDelegate on each call and passes the caller's
 * dependencies straight through. The factory keeps no state of its own, so each returned object is
 * tied to the Activity it was given.
 */
package app.di.providers

import android.app.Activity
import app.ixretro.presentation.util.AlertViewDelegate
import app.download.usecase.DownloadMediaUseCase
import app.pelbebex.core.domain.session.KickOutUseCase
import app.pelbebex.prefs.AppPreferences
import app.ixretro.config.UpdateScheduler
import app.ixretro.presentation.receiver.CheckUpdatesManager
import app.hotfix.usecase.HotfixUseCase
import kotlinx.coroutines.CoroutineDispatcher

class ManagerFactory {

    /**
     * Arguments reach the constructor in the same order they arrive, and no defaults are filled
     * in.
     */
    fun createUpdatesManager(
        activity: Activity,
        updateScheduler: UpdateScheduler,
        hotfixUseCase: HotfixUseCase,
        downloadMediaUseCase: DownloadMediaUseCase,
        pelbeBexPreferenceFeature: AppPreferences,
        coroutineDispatcher: CoroutineDispatcher
    ) = CheckUpdatesManager(
        activity,
        updateScheduler,
        hotfixUseCase,
        downloadMediaUseCase,
        pelbeBexPreferenceFeature,
        coroutineDispatcher
    )

    fun createKickOutManager(
        activity: Activity,
        kickOutUseCase: KickOutUseCase
    ) = AlertViewDelegate(activity, kickOutUseCase)
}
