/*
 * Suspending callbacks for a download's start id, integer progress, finished file location and
 * failure.
 */
package app.download.repository

import android.net.Uri
import com.module.hotfixcore.data.download.exception.DownloadException

interface DownloadCallback {
    suspend fun onProgress(progress: Int)
    suspend fun onComplete(uri: Uri, filePath: String)
    suspend fun onError(exception: DownloadException)
    suspend fun onStarted(downloadId: Long)
}
