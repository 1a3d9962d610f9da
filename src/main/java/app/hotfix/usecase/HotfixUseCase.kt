/*
 * Decides whether a newer app version exists and emits one result for it. `UpdateGuard` is asked
 * first; if it says skip, `NoUpdates` is emitted and the repository is never called. Otherwise the
 * version information is fetched with the caller's keys, package, version and environment tag. The
 * returned version is compared with the caller's, giving `HasUpdates` with its details or
 * `NoUpdates`. Repository errors are passed on as `Result.Error`.
 */
package app.hotfix.usecase

import android.content.Context
import app.domain.FlowUseCase
import app.result.Result2 as Result
import app.util.UpdateGuard
import com.module.hotfixcore.data.api.dto.response.VersionInformation
import hotfix.env.Environment2
import hotfix.version.VersionRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class HotfixUseCase(
    private val repository: VersionRepository,
    private val context: Context,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<HotfixUseCase.Parameters, HotfixUseCase.UpdateStatus>(coroutineDispatcher) {
    /**
     * Every path emits exactly one value: skip, success or error.
     */
    override fun createFlow(parameters: Parameters): Flow<Result<UpdateStatus>> = flow {
        // When the guard says so, no remote version check is made
        val skip = UpdateGuard.shouldSkip(context)
        if(skip){
            return@flow emit(Result.Success(UpdateStatus.NoUpdates))
        }
        val result = repository.fetchVersion(
            appKey = parameters.appKey,
            geaSecret = parameters.geaSecret,
            packageName = parameters.packageName,
            version = parameters.version,
            tag = parameters.tag.name
        )

        when (result) {
            is Result.Success -> {
                result.data.apply {
                    // The check is plain string inequality. Installed "1.2.0" against server
                    // "1.3.0" gives an update, and so does server "1.1.0". An equal or empty
                    // server version gives none.
                    val update = version.isNotEmpty() && parameters.version != version

                    val newResult = if (update) {
                        // The fetched `description` becomes `releaseNote`.
                        UpdateStatus.HasUpdates(version, description, url, md5)
                    } else {
                        UpdateStatus.NoUpdates
                    }
                    // Inside `apply`, `VersionInformation` is the inner receiver, so `this@flow`
                    // names the flow's collector.
                    this@flow.emit(Result.Success(newResult))
                }
            }

            is Result.Error -> emit(Result.Error(result.exception))
        }
    }

    sealed class UpdateStatus {
        object NoUpdates : UpdateStatus()
        data class HasUpdates(
            val version: String,
            val releaseNote: String,
            val url: String,
            val md5: String
        ) : UpdateStatus()
    }

    data class Parameters(
        val appKey: String,
        val geaSecret: String,
        val packageName: String,
        val version: String,
        val tag: Environment2
    )

}
