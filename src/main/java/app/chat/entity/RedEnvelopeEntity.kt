/*
 * Records the current user's outcome for one red envelope, identified by redEnvelopeId, with a
 * nullable balance string; the nested enum gives each outcome an integer value.
 */
package app.chat.entity

import kotlinx.datetime.LocalDateTime

data class RedEnvelopeEntity(
    override val id: Long = 0L,
    val createAt: LocalDateTime,
    val updateAt: LocalDateTime,
    val redEnvelopeId: String,
    val status: RedEnvelopeStatus,
    val balance: String?
) : Identifiable {
    enum class RedEnvelopeStatus(val value: Int) {
        /**
         * 本人有抢到该红包。
         */
        WIN(0),

        /**
         * 本人有打开该红包，但没抢到。
         */
        DREW(1),

        NO_PRICE(2),

        /**
         * 该红包已过期。
         */
        EXPIRED(3),
    }
}
