/*
 * Downloads a media file through Android's DownloadManager and tracks it by polling instead of
 * broadcasts. download builds a request from the DownloadRequest and MediaInformation, enqueues it
 * on the injected dispatcher and queries its row every 100 ms. Each poll either refreshes a stall
 * deadline when bytes move and reports progress, finishes with onComplete, or throws. A thrown
 * error becomes one onError call, followed by removal of the download.
 */
package app.download.repository

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import download.model.DownloadRequest
import download.model.MediaInformation
import com.module.hotfixcore.data.download.exception.DownloadException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Keeps no state between calls; each download call has its own deadline and byte counter.
 */
class DownloadManagerRepository(
    private val downloadManager: DownloadManager,
    private val context: Context,
    private val coroutineDispatcher: CoroutineDispatcher,
) {

    /**
     * Throws once the clock passes deadline, e.g. deadline 10000 and now 10001; download catches
     * it and reports it through onError.
     */
    private fun checkTimeout(deadline: Long) {
        if (System.currentTimeMillis() > deadline) {
            throw DownloadException.Timeout("download media timeout")
        }
    }

    // 使用query轮询的方式来完成下载
    @OptIn(ObsoleteCoroutinesApi::class)
    suspend fun download(
        downloadConfiguration: DownloadRequest,
        mediaInfo: MediaInformation,
        callback: DownloadCallback?
    ) {
        log("--> [PREPARE] download [$mediaInfo] with [$downloadConfiguration]")
        val url = mediaInfo.getUrlString()
        val fileName = mediaInfo.fileName
        val uri = Uri.parse(url)
        // E.g. "clip" with extension "mp4" gives "clip.mp4", which is reused to build filePath on
        // success.
        val filename = "$fileName.${downloadConfiguration.mimeType.extension}"

        // 构建下载请求
        val downloadRequest = DownloadManager.Request(uri).apply {
            setDestinationInExternalFilesDir(context, downloadConfiguration.dirType, filename)
            setTitle(downloadConfiguration.title ?: filename)
            setDescription(downloadConfiguration.description)
            setNotificationVisibility(downloadConfiguration.notificationVisibility)
            setMimeType(downloadConfiguration.mimeType.content)
            allowScanningByMediaScanner()
        }

        // Enqueueing, polling and every callback run on the injected dispatcher.
        withContext(coroutineDispatcher) {
            // 将此请求加入队列，真正开始下载
            val downloadId = downloadManager.enqueue(downloadRequest)
            log("--> [ENQUEUE] url: ${mediaInfo.getUrlString()}, downloadId: $downloadId")
            // Called before the first poll, so the id arrives even if the download later fails.
            callback?.onStarted(downloadId)

            val query = DownloadManager.Query().setFilterById(downloadId)
            // Pushed forward only when the downloaded byte count changes, so timeoutMs limits
            // stalls, not total time.
            var deadline = System.currentTimeMillis() + downloadConfiguration.timeoutMs
            var lastDownloadBytes = 0L
            // 使用ticker每间隔100ms检查一次
            val ticker = ticker(100L)
            try {
                // 等待下载完成
                for (event in ticker) {
                    // use closes each poll's cursor; a poll that returns no row does nothing, not
                    // even a timeout check.
                    downloadManager.query(query).use { cursor ->
                        if (cursor.moveToFirst()) {
                            when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                                // Queued or paused downloads never extend the deadline.
                                DownloadManager.STATUS_PENDING, DownloadManager.STATUS_PAUSED -> {
                                    checkTimeout(deadline)
                                }

                                DownloadManager.STATUS_SUCCESSFUL -> {
                                    if (callback != null) {
                                        callback.onProgress(100)
                                        val uri = downloadManager.getUriForDownloadedFile(downloadId)
                                        // Built from the same directory and file name given to the
                                        // request, not read from the download row.
                                        val filePath = "${context.getExternalFilesDir(downloadConfiguration.dirType)!!.path}/$filename"
                                        log("<-- [COMPLETE] uri: $uri, filePath: $filePath")
                                        // Cancelling the ticker ends polling; a
                                        // CancellationException that ends the loop returns through
                                        // the catch without onError or remove.
                                        callback.onComplete(uri, filePath)
                                    }
                                    // 停止轮询
                                    ticker.cancel(CancellationException())
                                }

                                DownloadManager.STATUS_FAILED -> {
                                    throw DownloadException.UnknownFailure("download media failed", null)
                                }

                                else -> {
                                    // Any other status, such as running, lands here; both counts
                                    // are read as Int and widened to Long.
                                    val downloadBytes = cursor.getInt(
                                        cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                                    ).toLong()
                                    val totalBytes = cursor.getInt(
                                        cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                                    ).toLong()
                                    // -1 means the size is unknown; the deadline is then not
                                    // refreshed.
                                    if (totalBytes == -1L) {
                                        // 如果无法获取总大小（如分块下载），则认为进度永远没有更新，保持deadline不变
                                        checkTimeout(deadline)
                                    } else {
                                        // 这样才是下载进行中
                                        if (lastDownloadBytes != downloadBytes) {
                                            // 更新一次 deadline，表示还在下载，没有 timeout
                                            deadline = System.currentTimeMillis() + downloadConfiguration.timeoutMs
                                            // Truncated percentage, e.g. 512 of 2048 bytes gives
                                            // 25.
                                            val progress = 100 * downloadBytes / totalBytes
                                            log("<-- [PROGRESS] downloadId: $downloadId, progress: $progress")
                                            // Sent only when the byte count changes.
                                            callback?.onProgress(progress.toInt())
                                            lastDownloadBytes = downloadBytes
                                        } else {
                                            // 检查是否超时，当不正常的时候抛出异常结束协程；正常的时候进入下一轮等待；
                                            checkTimeout(deadline)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // cancel
                if (e is CancellationException) { return@withContext }
                // Other exceptions are wrapped in UnknownFailure with their message and cause.
                callback?.onError(
                    e as? DownloadException
                    ?: DownloadException.UnknownFailure(e.message, e.cause)
                )
                // Removes the failed or timed-out entry from DownloadManager after reporting.
                downloadManager.remove(downloadId)
            }
        }
    }

    // 不输出日志
    private fun log(message: String) {
    }
}
