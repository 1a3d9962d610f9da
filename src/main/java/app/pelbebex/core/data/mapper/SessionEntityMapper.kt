/*
 * Builds a new SessionEntity after login, from the phone number and the token response. Creation
 * and update times share one local timestamp. The token lifetime in seconds is turned into an
 * absolute local expiry time.
 */
package app.pelbebex.core.data.mapper

import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.plus
import kotlinx.datetime.DateTimeUnit
import app.util.DateTimeProvider
import app.pelbebex.core.data.api.dto.response.AccessToken
import app.chat.entity.SessionEntity
import java.util.UUID

class SessionEntityMapper {

    data class From(
        val phone: String,
        val accessToken: AccessToken
    )
    suspend fun buildSessionEntity(input: From): SessionEntity {
        val phone = input.phone
        val it = input.accessToken
        val t = DateTimeProvider.localDateTime()
        /**
         * A new random user id is generated on each call, so two sessions for the same phone get
         * different ids.
         */
        val userId = UUID.randomUUID().toString()

        /**
         * The balance starts null. For example, an expiresIn of 3600 puts expiry one hour after
         * the current instant.
         */
        return SessionEntity(
            userId = userId,
            phone = phone,
            createAt = t,
            updateAt = t,
            accessToken = it.accessToken,
            refreshToken = it.refreshToken,
            tokenType = it.tokenType,
            expiresIn = DateTimeProvider.now()
                .plus(it.expiresIn, DateTimeUnit.SECOND)
                .toLocalDateTime(DateTimeProvider.timeZone()),
            balance = null,
            )
    }
}
