/*
 * Turns a callback-driven download in the repository into a flow of results. A callback object is
 * built inside `channelFlow` and passed to `repository.download`, and each of its methods sends
 * one item into the flow's channel. Start, progress and completion arrive wrapped as
 * `Result.Success` with a `DownloadStatus`, while a `DownloadException` arrives as `Result.Error`.
 */
package app.download.usecase

import android.net.Uri
import app.domain.FlowUseCase
import download.model.DownloadRequest
import download.model.MediaInformation
import app.download.repository.DownloadCallback
import app.download.repository.DownloadManagerRepository
import app.result.Result2 as Result
import com.module.hotfixcore.data.download.exception.DownloadException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class DownloadMediaUseCase(
    private val repository: DownloadManagerRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<DownloadMediaUseCase.Parameters, DownloadMediaUseCase.DownloadStatus>(coroutineDispatcher) {

    /**
     * The callback methods run in this channel scope, so each `send` suspends while the channel's
     * buffer is full, until the collector takes items.
     */
    override fun createFlow(parameters: Parameters): Flow<Result<DownloadStatus>>  = channelFlow {
        val downloadConfiguration = parameters.downloadConfiguration
        val mediaInformation = parameters.mediaInformation

        // Forwards every download callback into the flow's channel
        val callback = object :DownloadCallback{

            override suspend fun onProgress(value: Int) {
                send(Result.Success(DownloadStatus.ProgressUpdated(value)))
            }

            override suspend fun onComplete(uri: Uri, filePath: String) {
                send(Result.Success(DownloadStatus.Complete(uri,filePath)))
            }

            override suspend fun onStarted(downloadId: Long) {
                send(Result.Success(DownloadStatus.Start(downloadId)))
            }

            // Nothing here closes the channel on error, so the flow goes on until the download
            // call returns.
            override suspend fun onError(exception: DownloadException) {
                send(Result.Error(exception))
            }
        }
        // The flow completes once this call returns and no child coroutines of the block remain.
        repository.download(downloadConfiguration,mediaInformation,callback)
    }

    data class Parameters(val downloadConfiguration: DownloadRequest,val mediaInformation: MediaInformation)

    /**
     * Only success states live here; failures go through `Result.Error` instead.
     */
    sealed class DownloadStatus {

        data class Start(val downloadId:Long) : DownloadStatus()

        data class ProgressUpdated(val value:Int) : DownloadStatus()

        data class Complete(val uri: Uri, val filePath: String) : DownloadStatus()
    }
}
