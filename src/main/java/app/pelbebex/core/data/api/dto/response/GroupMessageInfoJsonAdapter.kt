/*
 * Reads and writes GroupMessageInfo as a JSON object with the keys unread, last_message and
 * last_viewed, passing each value to an adapter for its type obtained from the given Moshi.
 * fromJson collects the values in nullable locals and builds the object only after the closing
 * brace, so all three keys must be present and non-null. Other keys are skipped and are not
 * written back.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupMessageInfoJsonAdapter(moshi: Moshi) : JsonAdapter<GroupMessageInfo>() {
    /**
     * selectName returns an index into this list, and the when branches 0, 1 and 2 rely on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("unread", "last_message", "last_viewed")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "unread")

    /**
     * The nested last_message object is parsed by whatever adapter Moshi supplies for Message.
     */
    private val messageAdapter: JsonAdapter<Message> =
        moshi.adapter(Message::class.java, emptySet(), "lastMessage")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "lastViewedMessageId")

    override fun fromJson(reader: JsonReader): GroupMessageInfo {
        reader.beginObject()
        var unread: Int? = null
        var lastMessage: Message? = null
        var lastViewedMessageId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value, and a null throws here instead of
                // reaching the missing-key check.
                0 -> unread = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("unread", "unread", reader)
                1 -> lastMessage = messageAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastMessage", "last_message", reader)
                2 -> lastViewedMessageId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastViewedMessageId", "last_viewed", reader)
            }
        }
        reader.endObject()
        // Keys are checked in parameter order, so input with unread but no last_message reports
        // lastMessage.
        return GroupMessageInfo(
            unread = unread ?: throw Util.missingProperty("unread", "unread", reader),
            lastMessage = lastMessage ?: throw Util.missingProperty("lastMessage", "last_message", reader),
            lastViewedMessageId = lastViewedMessageId ?: throw Util.missingProperty("lastViewedMessageId", "last_viewed", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GroupMessageInfo?) {
        // Null is rejected; wrap this adapter with nullSafe() if null values must be written.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("unread")
        intAdapter.toJson(writer, value_.unread)
        writer.name("last_message")
        messageAdapter.toJson(writer, value_.lastMessage)
        writer.name("last_viewed")
        stringAdapter.toJson(writer, value_.lastViewedMessageId)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 is the exact result length: 21 + 16 + 1 characters.
        return buildString(38) {
            append("GeneratedJsonAdapter(")
            append("GroupMessageInfo")
            append(')')
        }
    }
}
