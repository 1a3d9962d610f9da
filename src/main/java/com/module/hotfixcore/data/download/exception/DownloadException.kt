/*
 * Sealed download failures: a message-only Timeout, or UnknownFailure, which also keeps the
 * underlying cause.
 */
package com.module.hotfixcore.data.download.exception

sealed class DownloadException(
    message: String?,
    cause: Throwable?,
) : Exception(message, cause) {
    class Timeout(message: String?) : DownloadException(message, null)
    class UnknownFailure(message: String?, cause: Throwable?) : DownloadException(message, cause)
}
