/*
 * Converts MessageDeleteData to and from a JSON object holding two string keys, group_id and
 * message_id. fromJson matches keys by their index in options, lets a repeated key overwrite the
 * earlier value, and skips unknown keys. The object is built only after endObject, so a null or
 * absent key throws. toJson writes both keys through the same String adapter, in a fixed order.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class MessageDeleteDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MessageDeleteData>() {
    /**
     * Index 0 is group_id and index 1 is message_id, and the when branches depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "group_id",
        "message_id"
    )

    private val groupIdAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "groupId")

    public override fun fromJson(reader: JsonReader): MessageDeleteData {
        var groupId: String? = null
        var messageId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> groupId = groupIdAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("groupId", "group_id", reader)
                // messageId is read with groupIdAdapter because that is the shared String adapter
                // for both fields.
                1 -> messageId = groupIdAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("messageId", "message_id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MessageDeleteData(
            groupId = groupId ?: throw Util.missingProperty("groupId", "group_id", reader),
            messageId = messageId ?: throw Util.missingProperty("messageId", "message_id", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: MessageDeleteData?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("group_id")
        groupIdAdapter.toJson(writer, value_.groupId)
        writer.name("message_id")
        groupIdAdapter.toJson(writer, value_.messageId)
        writer.endObject()
    }

    /**
     * The capacity of 39 is 21 prefix characters, plus 17 for MessageDeleteData, plus 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("MessageDeleteData").append(')')
    }
}
