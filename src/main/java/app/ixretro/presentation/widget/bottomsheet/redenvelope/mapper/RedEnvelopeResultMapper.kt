/*
 * Chooses the result texts for an opened red envelope from its status. Winning statuses use the
 * balance as title with congratulation strings, while losing or expired ones use fixed localized
 * strings and no amount. The mapped result variant decides which image the result sheet shows.
 */
package app.ixretro.presentation.widget.bottomsheet.redenvelope.mapper

import android.content.Context
import app.chat.entity.RedEnvelopeEntity
import app.ixretro.presentation.R
import app.redenvelope.item.RedEnvelopeDetailedItem

class RedEnvelopeResultMapper(private val context: Context) {

    /**
     * With no else branch the when must cover every status, so a status added later fails to
     * compile here until it gets its own branch.
     */
    suspend fun mapResult(from: RedEnvelopeEntity): RedEnvelopeDetailedItem = when (from.status) {
        // A null balance yields an empty title and an empty Win amount.
        RedEnvelopeEntity.RedEnvelopeStatus.WIN -> {
            RedEnvelopeDetailedItem(
                title = from.balance.orEmpty(),
                subTitle = context.getString(R.string.congratulations_on_winning),
                result = RedEnvelopeDetailedItem.RedEnvelopeResult.Win(from.balance.orEmpty()),
                description = context.getString(R.string.accumulated_to_point)
            )
        }

        // Same texts as WIN; only the Drew result differs, and the result sheet uses it to add an
        // already-opened toast.
        RedEnvelopeEntity.RedEnvelopeStatus.DREW -> {
            RedEnvelopeDetailedItem(
                title = from.balance.orEmpty(),
                subTitle = context.getString(R.string.congratulations_on_winning),
                result = RedEnvelopeDetailedItem.RedEnvelopeResult.Drew(from.balance.orEmpty()),
                description = context.getString(R.string.accumulated_to_point)
            )
        }

        RedEnvelopeEntity.RedEnvelopeStatus.NO_PRICE -> {
            RedEnvelopeDetailedItem(
                title = context.getString(R.string.didnt_get_red_envelope),
                subTitle = context.getString(R.string.sorry),
                result = RedEnvelopeDetailedItem.RedEnvelopeResult.Empty,
                description = context.getString(R.string.try_next_time)
            )
        }

        // Expired envelopes map to Pending, so the sheet shows the pending image.
        RedEnvelopeEntity.RedEnvelopeStatus.EXPIRED -> {
            RedEnvelopeDetailedItem(
                title = context.getString(R.string.red_envelope_expired),
                subTitle = context.getString(R.string.pity),
                result = RedEnvelopeDetailedItem.RedEnvelopeResult.Pending,
                description = context.getString(R.string.be_early_next_time)
            )
        }
    }
}
