/*
 * Converts MessageData to and from a seven-key JSON object. fromJson fills seven nullable locals
 * as the keys arrive in any order, then constructs MessageData after endObject. All five string
 * fields share one String adapter and both Long fields share one Long adapter, so each adapter
 * field is named after the first property that uses it. toJson emits all seven keys in the order
 * of options.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class MessageDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MessageData>() {
    /**
     * Each position here is a branch number in fromJson; reading "text" yields 3, which fills the
     * text variable. Inserting a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "create_at",
        "group_id",
        "id",
        "text",
        "type",
        "update_at",
        "user_id"
    )

    /**
     * javaPrimitiveType is non-null for Long, so the !! never throws here.
     */
    private val createAtAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType!!,
        emptySet(), "createAt")

    private val groupIdAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "groupId")

    public override fun fromJson(reader: JsonReader): MessageData {
        var createAt: Long? = null
        var groupId: String? = null
        var id: String? = null
        var text: String? = null
        var type: String? = null
        var updateAt: Long? = null
        var user: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> createAt = createAtAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("createAt", "create_at", reader)
                1 -> groupId = groupIdAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("groupId", "group_id", reader)
                2 -> id = groupIdAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("id", "id", reader)
                3 -> text = groupIdAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("text", "text", reader)
                4 -> type = groupIdAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("type", "type", reader)
                5 -> updateAt = createAtAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("updateAt", "update_at", reader)
                6 -> user = groupIdAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("user", "user_id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value after the skipped name, nested objects
                    // and arrays included, so unknown keys of any shape are tolerated.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are checked in parameter order, so when several keys are missing, the error
        // names createAt first, then groupId, and so on.
        return MessageData(
            createAt = createAt ?: throw Util.missingProperty("createAt", "create_at", reader),
            groupId = groupId ?: throw Util.missingProperty("groupId", "group_id", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            text = text ?: throw Util.missingProperty("text", "text", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            updateAt = updateAt ?: throw Util.missingProperty("updateAt", "update_at", reader),
            user = user ?: throw Util.missingProperty("user", "user_id", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: MessageData?): Unit {
        // Writing a null MessageData fails fast with a NullPointerException, and only a nullSafe
        // wrapper emits JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("create_at")
        createAtAdapter.toJson(writer, value_.createAt)
        writer.name("group_id")
        groupIdAdapter.toJson(writer, value_.groupId)
        writer.name("id")
        groupIdAdapter.toJson(writer, value_.id)
        writer.name("text")
        groupIdAdapter.toJson(writer, value_.text)
        writer.name("type")
        groupIdAdapter.toJson(writer, value_.type)
        writer.name("update_at")
        createAtAdapter.toJson(writer, value_.updateAt)
        writer.name("user_id")
        groupIdAdapter.toJson(writer, value_.user)
        writer.endObject()
    }

    /**
     * Capacity 33 equals 21 prefix characters, 11 for MessageData, and 1 for the closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("MessageData").append(')')
    }

}
