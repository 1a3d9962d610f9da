/*
 * Holds one loaded value and reloads it through the caller's loader once maxAgeMillis has elapsed
 * since the last load.
 */
package app.compress

import app.util.DateTimeProvider

class ExpiringCache<T>(private val maxAgeMillis: Long) {
    @Volatile
    private var lastLoaded: Long? = null

    @Volatile
    private var value: T? = null

    suspend fun getOrRefresh(loader: suspend () -> T): T {
        // A null lastLoaded counts as zero, which forces the first call to load.
        if (now() - (lastLoaded ?: 0L) >= maxAgeMillis) {
            value = loader()
            lastLoaded = now()
        }
        return value as T
    }

    private fun now(): Long {
        return DateTimeProvider.now().toEpochMilliseconds()
    }
}
