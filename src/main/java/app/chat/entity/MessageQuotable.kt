/*
 * Decides whether a message may be quoted: it must be sent, be a text, image or recommend message,
 * and not be deleted locally.
 */
package app.chat.entity

val MessageEntity.quotable: Boolean
    get() {
        // Neither when has an else branch, so adding a new status or type will not compile until
        // it is handled here.
        val statusAllow = when (this.notifiedState) {
            MessageStatus.Sent -> true
            MessageStatus.Failure -> false
            MessageStatus.Sending -> false
        }

        val typeAllow = when (this.messageType) {
            MessageType.TEXT -> true
            MessageType.IMAGE -> true
            MessageType.RECOMMEND -> true
            MessageType.RED_ENVELOPE -> false
            MessageType.SYSTEM_EVENT -> false
        }

        return statusAllow && typeAllow && (!this.localDeleted)
    }
