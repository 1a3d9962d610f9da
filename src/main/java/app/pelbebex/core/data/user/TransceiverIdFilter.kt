/*
 * Predicate matching transceivers whose groupId equals the given id, by exact, case-sensitive
 * String equality.
 */
package app.pelbebex.core.data.user

import app.chat.entity.TransceiverEntity
import java.util.function.Predicate

internal class TransceiverIdFilter<T>(
    private val transceivers: List<TransceiverEntity>,
    private val id:String,
): Predicate<TransceiverEntity> {

    override fun test(transceiver: TransceiverEntity): Boolean {
        return transceiver.groupId == id
    }
}
