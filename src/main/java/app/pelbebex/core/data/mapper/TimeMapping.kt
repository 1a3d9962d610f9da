package app.pelbebex.core.data.mapper

import app.util.DateTimeProvider
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toLocalDateTime

/** Server epoch milliseconds as a local date-time in the app time zone. */
fun Long.ms2Sec(): LocalDateTime =
    Instant.fromEpochMilliseconds(this).toLocalDateTime(DateTimeProvider.timeZone())

/** [block] applied to this value when it is greater than [bound], else null. */
inline fun <R> Long.ifGreaterThan(bound: Long, block: (Long) -> R): R? =
    if (this > bound) block(this) else null
