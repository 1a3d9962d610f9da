/*
 * Reads and writes PostMessage as a JSON object of four required string keys: type, group_id, text
 * and cid. fromJson collects each key into a nullable local as it meets the key and skips unknown
 * keys. It constructs the message only after the whole object is read. toJson writes the four keys
 * in a fixed order.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostMessageJsonAdapter(moshi: Moshi) : JsonAdapter<PostMessage>() {

    /**
     * Positions 0 to 3 must stay in step with the when branches in fromJson. Reordering one
     * without the other assigns values to the wrong fields.
     */
    private val options = JsonReader.Options.of("type", "group_id", "text", "cid")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "type")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PostMessage").append(')')
    }

    override fun fromJson(reader: JsonReader): PostMessage {
        // The order of these locals does not matter, because the option index picks which one is
        // assigned.
        var groupId: String? = null
        var type: String? = null
        var text: String? = null
        var clientMessageId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for any key throws, so every field is non-null whenever
                // its key is present.
                0 -> type = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> groupId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("groupId", "group_id", reader)
                2 -> text = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("text", "text", reader)
                3 -> clientMessageId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("clientMessageId", "cid", reader)
                -1 -> {
                    // An unknown key and its value are both skipped, so extra fields in the input
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For input without cid, such as {"type":"t","group_id":"g","text":"x"}, this throws a
        // missing-property error that names clientMessageId and cid.
        return PostMessage(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            groupId = groupId ?: throw Util.missingProperty("groupId", "group_id", reader),
            text = text ?: throw Util.missingProperty("text", "text", reader),
            clientMessageId = clientMessageId
                ?: throw Util.missingProperty("clientMessageId", "cid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PostMessage?) {
        // This fails before beginObject, so the writer is left untouched.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("group_id")
        stringAdapter.toJson(writer, value_.groupId)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("cid")
        stringAdapter.toJson(writer, value_.clientMessageId)
        writer.endObject()
    }

}
