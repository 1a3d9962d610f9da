/*
 * Orders messages by createAt ascending; compareValues sorts a null value first.
 */
package app.pelbebex.core.data.chat

import app.pelbebex.core.data.api.dto.response.Message

class MessageOrderComparator : Comparator<Message> {
    override fun compare(o1: Message, o2: Message) =
        compareValues(o1.createAt, o2.createAt)
}
