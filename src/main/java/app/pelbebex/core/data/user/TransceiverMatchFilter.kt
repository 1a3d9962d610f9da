/*
 * Predicate that accepts a transceiver exactly when its groupId String-equals the stored groupId,
 * usable with Java filters such as removeIf.
 */
package app.pelbebex.core.data.user

import app.chat.entity.TransceiverEntity
import java.util.function.Predicate
import kotlin.coroutines.Continuation

internal class TransceiverMatchFilter<T>(
    private val transceivers: List<TransceiverEntity>,
    it: DefaultUserRepository,
    private val continuation: Continuation<*>,
    private val groupId: String,
): Predicate<TransceiverEntity> {

    override fun test(transceiver: TransceiverEntity): Boolean {
        return transceiver.groupId == groupId
    }
}
