/*
 * Each method forwards its one argument to Timber at a fixed level, whatever its name says.
 * logWarning logs as a warning, debug logs as debug, and every other method logs as an error.
 * While no tree is planted, Timber drops the calls.
 */
package app.logging

import timber.log.Timber

/** The app's log: messages and exceptions go to Timber, and from there to the planted trees. */
object AppLogger {

    fun log(message: String?) = Timber.e(message)

    fun log(throwable: Throwable?) = Timber.e(throwable)

    fun logError(message: String?) = Timber.e(message)

    fun logError(throwable: Throwable?) = Timber.e(throwable)

    fun logException(throwable: Throwable?) = Timber.e(throwable)

    fun logMessage(message: String?) = Timber.e(message)

    fun logFailure(message: String?) = Timber.e(message)

    fun logUnexpected(message: String?) = Timber.e(message)

    fun logWarning(message: String?) = Timber.w(message)

    fun unexpectedLog(message: String?) = Timber.e(message)

    fun exceptionLog(message: String?) = Timber.e(message)

    fun error(message: String?) = Timber.e(message)

    fun debug(message: String?) = Timber.d(message)
}
