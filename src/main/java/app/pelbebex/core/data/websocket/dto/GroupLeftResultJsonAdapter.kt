/*
 * Converts GroupLeftResult to and from a JSON object with the keys "event" and "data", where
 * "data" is parsed by a GroupData adapter fetched from Moshi at construction. Keys may arrive in
 * any order, and any extra keys are skipped. The result is only built once both values are known
 * and the object has been closed.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [GroupLeftResult].
 */
class GroupLeftResultJsonAdapter(moshi: Moshi) : JsonAdapter<GroupLeftResult>() {
    /**
     * The position of each name is the value that selectName returns, so the when branches below
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("event", "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "event")

    private val dataAdapter: JsonAdapter<GroupData> = moshi.adapter(GroupData::class.java,
            emptySet(), "data")

    override fun fromJson(reader: JsonReader): GroupLeftResult {
        reader.beginObject()
        var event: String? = null
        var data: GroupData? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event", reader)
                // Assigning twice keeps the last value, so a duplicated "data" key wins with its
                // final occurrence.
                1 -> data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then the value keeps the reader aligned on the next
                    // key, even when the unknown value is a nested structure.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missingProperty checks run only for keys that never appeared at all; a key set to
        // JSON null was already rejected inside the loop.
        return GroupLeftResult(
            event = event ?: throw Util.missingProperty("event", "event", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GroupLeftResult?) {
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
     * 37 = 21 for the prefix + 15 for "GroupLeftResult" + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("GroupLeftResult").append(')')
    }
}
