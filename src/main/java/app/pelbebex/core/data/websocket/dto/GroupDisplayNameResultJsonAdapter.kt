/*
 * Converts GroupDisplayNameResult to and from a JSON object with the keys "event" and "data". The
 * adapters for the string and the payload are fetched from Moshi once, at construction, and reused
 * on every call. fromJson matches each key against the prebuilt options and stores its value in a
 * local. It builds the result only after the closing brace is consumed. toJson always writes
 * "event" before "data".
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [GroupDisplayNameResult].
 */
class GroupDisplayNameResultJsonAdapter(moshi: Moshi) : JsonAdapter<GroupDisplayNameResult>() {
    /**
     * The indexes here must line up with the when branches in fromJson: "event" is 0 and "data" is
     * 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("event", "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "event")

    private val dataAdapter: JsonAdapter<GroupDisplayNameData> = moshi.adapter(GroupDisplayNameData::class.java,
            emptySet(), "data")

    override fun fromJson(reader: JsonReader): GroupDisplayNameResult {
        reader.beginObject()
        var event: String? = null
        var data: GroupDisplayNameData? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, and an explicit JSON null throws at
                // once instead of being kept.
                0 -> event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event", reader)
                1 -> data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are caught only here, after the whole object has been read, so
        // {"event":"x"} gets through the loop and then fails on data.
        return GroupDisplayNameResult(
            event = event ?: throw Util.missingProperty("event", "event", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GroupDisplayNameResult?) {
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
     * The capacity of 44 is the exact length: 21 characters of prefix, 22 of class name and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("GroupDisplayNameResult").append(')')
    }
}
