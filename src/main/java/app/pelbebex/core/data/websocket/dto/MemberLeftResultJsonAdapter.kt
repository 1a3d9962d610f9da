/*
 * Reads and writes MemberLeftResult as a JSON object holding an event string and a nested data
 * object. At the data key, fromJson hands the reader to the MemberData adapter that Moshi
 * supplies. That adapter consumes the whole nested object, while this loop only tracks which keys
 * were seen. Unknown keys are skipped and a repeated key keeps its last value. A null or missing
 * event or data throws rather than building a partial object.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class MemberLeftResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MemberLeftResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "event",
        "data"
    )

    private val eventAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "event")

    private val dataAdapter: JsonAdapter<MemberData> = moshi.adapter<MemberData>(MemberData::class.java,
        emptySet(), "data")

    public override fun fromJson(reader: JsonReader): MemberLeftResult {
        var event: String? = null
        var data_: MemberData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> event = eventAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("event", "event", reader)
                1 -> data_ = dataAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MemberLeftResult(
            event = event ?: throw Util.missingProperty("event", "event", reader),
            data = data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    /**
     * Unlike fromJson, a null value is rejected here, and wrapping with nullSafe writes JSON null
     * instead.
     */
    public override fun toJson(writer: JsonWriter, value_: MemberLeftResult?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        eventAdapter.toJson(writer, value_.event)
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    /**
     * Capacity 38 is the exact length of the label: 21 prefix characters, 16 for MemberLeftResult,
     * and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MemberLeftResult").append(')')
    }

}
