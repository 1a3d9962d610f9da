/*
 * Rewrites successful update-check results so that a HasUpdates download URL points at the host
 * returned by FileServerDomainManager. Errors and other update statuses pass through unchanged.
 * mapLatest cancels an unfinished rewrite when a newer result arrives, so only the latest result's
 * rewrite finishes.
 */
package app.alerts.consumers

import app.alerts.BuildConfig
import app.fileserver.FileServerDomainManager
import app.hotfix.usecase.HotfixUseCase.UpdateStatus as CheckUpdateResult
import app.result.Result2 as Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

internal fun Flow<Result<CheckUpdateResult>>.transformFastestDomain(): Flow<Result<CheckUpdateResult>> {
    return mapLatest { result ->
        when (result) {
            is Result.Success -> {
                val newResultData = when (val checkUpdateResult = result.data) {
                    is CheckUpdateResult.HasUpdates -> {
                        // A URL that cannot be parsed gives null, and the result is then left as
                        // is.
                        val url = checkUpdateResult.url.toHttpUrlOrNull()
                        val fastestDomain = url?.let {
                            // The URL's own host is the only candidate passed in.
                            FileServerDomainManager.obtainFastestDomain(
                                *arrayOf(it.host)
                            )
                        }
                        // only the prod flavor switches the update url to the fastest domain
                        if (url != null && fastestDomain != null && BuildConfig.FLAVOR.endsWith("prod", true)) {
                            checkUpdateResult.copy(
                                url = url.newBuilder().apply { host(fastestDomain) }.build().toString()
                            )
                        } else {
                            checkUpdateResult
                        }
                    }
                    else -> checkUpdateResult
                }
                Result.Success(newResultData)
            }
            is Result.Error -> result
        }
    }
}
