/*
 * Formats kotlinx-datetime values by converting them to java.time and applying a fixed pattern,
 * built with the first locale in the context's resource configuration. A new formatter is built on
 * every call.
 */
package app.alerts.consumers

import android.content.Context
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toJavaLocalDate
import kotlinx.datetime.toJavaLocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Chat list and search dates: a date as yyyy-MM-dd, a time stamp as yyyy-MM-dd HH:mm, in the
 * context's locale.
 */
object DateFormatter {

    fun formatDate(context: Context, date: LocalDate): String =
        DateTimeFormatter.ofPattern("yyyy-MM-dd", context.resources.configuration.locales[0])
            .format(date.toJavaLocalDate())

    /**
     * HH is the 0 to 23 hour, so no AM/PM marker is ever added.
     */
    fun formatDateTime(context: Context, dateTime: LocalDateTime): String =
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", context.resources.configuration.locales[0])
            .format(dateTime.toJavaLocalDateTime())
}
