package app.fileserver

import kotlinx.datetime.TimeZone

/**
 * The clock that date-time conversions read; so far only the zone that the store's
 * LocalDateTime columns are converted with.
 */
class NetworkModule private constructor() {

    fun provideClient(): TimeZone = TimeZone.currentSystemDefault()

    companion object {
        val instance: NetworkModule = NetworkModule()
    }
}
