package app.chat.api.errors

import app.chat.api.errors.ChatFailure.UnexpectedFailure
import app.pelbebex.core.data.api.exception.ChatApiException
import timber.log.Timber

// Logs the failure of the first ChatApiException in the cause chain and returns the receiver.
fun Exception.logOnChatApiFailure(): Exception {
  // Walks the cause chain so a ChatApiException wrapped by other exceptions is still found.
  var t: Throwable? = this
  while (t != null) {
    if (t is ChatApiException) {
      t.errorStatus.run {
        if (this is UnexpectedFailure) {
          Timber.e(exception)
        } else {
          Timber.d(message)
        }
      }
      // Only the first match is logged; deeper causes are ignored.
      break
    }
    t = t.cause
  }
  return this
}

/** The failure of the first ChatApiException in the cause chain when it is a [T], else null. */
inline fun <reified T : ChatFailure> Throwable.errorStatusOrNull(): T? {
  var t: Throwable? = this
  while (t != null) {
    if (t is ChatApiException) return t.errorStatus as? T
    t = t.cause
  }
  return null
}

/** The same logging, for callers that pass the exception. */
object ChatErrorLogger {
  fun logOnChatApiFailure(exception: Exception): Exception = exception.logOnChatApiFailure()

  fun log(exception: Exception): Exception = exception.logOnChatApiFailure()
}
