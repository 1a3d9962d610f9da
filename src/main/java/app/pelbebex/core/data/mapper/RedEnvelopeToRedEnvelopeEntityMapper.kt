/*
 * Turns a red envelope response and its id into a RedEnvelopeEntity. `map` first looks up a stored
 * row by the id through the DAO's `findProfile`. If a row exists, it is returned with only its
 * status replaced; otherwise a new row is built. A missing response status becomes NO_PRICE on
 * both paths.
 */
package app.pelbebex.core.data.mapper

import app.util.DateTimeProvider
import app.pelbebex.core.data.api.dto.response.RedEnvelope
import app.pelbebex.core.data.db.dao.ProfileDao
import app.chat.entity.RedEnvelopeEntity

class RedEnvelopeToRedEnvelopeEntityMapper(
    private val redEnvelopeDao: ProfileDao,
) {

    /**
     * The `when` covers every response status one to one, so adding a response status stops
     * compilation until it is mapped here.
     */
    fun mapStatus(status: RedEnvelope.RedEnvelopeStatus): RedEnvelopeEntity.RedEnvelopeStatus {
        return when (status) {
            RedEnvelope.RedEnvelopeStatus.WIN -> RedEnvelopeEntity.RedEnvelopeStatus.WIN
            RedEnvelope.RedEnvelopeStatus.DREW -> RedEnvelopeEntity.RedEnvelopeStatus.DREW
            RedEnvelope.RedEnvelopeStatus.NO_PRICE -> RedEnvelopeEntity.RedEnvelopeStatus.NO_PRICE
            RedEnvelope.RedEnvelopeStatus.EXPIRED -> RedEnvelopeEntity.RedEnvelopeStatus.EXPIRED
        }
    }

    data class From(
        val redEnvelopeId: String,
        val redEnvelope: RedEnvelope,
    )

    suspend fun map(input: From): RedEnvelopeEntity {
        val (redEnvelopeId, redEnvelope) = input
        val old = redEnvelopeDao.findProfile(redEnvelopeId)

        val ts = DateTimeProvider.localDateTime()

        /**
         * An existing row keeps its createAt, updateAt and balance unchanged, so `ts` is only used
         * for new rows.
         */
        if (old != null) {
            return old.copy(
                status = redEnvelope.status?.let { mapStatus(it) }
                    ?: RedEnvelopeEntity.RedEnvelopeStatus.NO_PRICE,
            )
        }
        /**
         * A new row gets the same `ts` for createAt and updateAt, and its balance comes straight
         * from the response amount.
         */
        val amount = redEnvelope.amount
        return RedEnvelopeEntity(
            createAt = ts,
            updateAt = ts,
            redEnvelopeId = redEnvelopeId,
            status = redEnvelope.status?.let { mapStatus(it) }
                ?: RedEnvelopeEntity.RedEnvelopeStatus.NO_PRICE,
            balance = amount,
        )
    }
}
