/*
 * Current instant, local date and local date-time, read from the system clock in the system
 * default time zone on every call.
 */
package app.util

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

object DateTimeProvider {

    fun now(): Instant {
        return Clock.System.now()
    }

    fun today(): LocalDate {
        // Reads the clock again, so near midnight it can differ from an earlier localDateTime()
        // result.
        return localDateTime().date
    }

    fun localDateTime(): LocalDateTime {
        return now().toLocalDateTime(timeZone())
    }

    fun timeZone(): TimeZone {
        return TimeZone.currentSystemDefault()
    }
}
