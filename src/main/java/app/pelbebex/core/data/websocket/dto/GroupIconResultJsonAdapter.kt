/*
 * Converts GroupIconResult to and from a JSON object holding an "event" string and a nested "data"
 * object. The nested object is handed whole to a GroupIconData adapter obtained from Moshi when
 * this adapter is constructed. Both keys are required: a null value throws while the object is
 * being read, and an absent key throws after the object has been read.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [GroupIconResult].
 */
class GroupIconResultJsonAdapter(moshi: Moshi) : JsonAdapter<GroupIconResult>() {
    /**
     * Option 0 is "event" and option 1 is "data"; fromJson's branches rely on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("event", "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "event")

    private val dataAdapter: JsonAdapter<GroupIconData> = moshi.adapter(GroupIconData::class.java,
            emptySet(), "data")

    override fun fromJson(reader: JsonReader): GroupIconResult {
        reader.beginObject()
        var event: String? = null
        var data: GroupIconData? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event", reader)
                // dataAdapter consumes the entire nested object, so a missing or null field inside
                // it throws from within this call, before the outer object is finished.
                1 -> data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GroupIconResult(
            event = event ?: throw Util.missingProperty("event", "event", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GroupIconResult?) {
        // A null value is rejected rather than written as a JSON null; callers that need nulls use
        // the nullSafe() wrapper that the message names.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        stringAdapter.toJson(writer, value.event)
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    /**
     * 37 = 21 for the prefix + 15 for "GroupIconResult" + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("GroupIconResult").append(')')
    }
}
