/*
 * Converts AppMaintenanceResponse to and from JSON through Moshi's streaming JsonReader and
 * JsonWriter. The constructor builds a key table and one adapter per value type, and each adapter
 * is reused by every field of that type. fromJson matches each key by its index in the table,
 * keeps values in nullable locals, and builds the object only after the closing brace. toJson
 * writes all five keys in a fixed order. Unknown keys are skipped, and a null or absent value
 * throws.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppMaintenanceResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AppMaintenanceResponse>() {
    /**
     * The order of these names sets the indices 0 to 4 that fromJson's branches match, so
     * reordering them without changing the branches would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "announcement",
            "maintain_start", "maintain_end", "update_at")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "announcement")

    /**
     * This one Long adapter serves maintain_start, maintain_end and update_at.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "maintainStart")

    override fun fromJson(reader: JsonReader): AppMaintenanceResponse {
        // Locals start null, so a value still null after the loop means its key never appeared,
        // which missingProperty reports; an explicit JSON null is rejected earlier by
        // unexpectedNull.
        var status: Int? = null
        var announcement: String? = null
        var maintainStart: Long? = null
        var maintainEnd: Long? = null
        var updateAt: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name not in the table.
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so {"status":1,"status":2} yields
                // status 2.
                0 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                1 -> announcement = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("announcement", "announcement", reader)
                2 -> maintainStart = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("maintainStart", "maintain_start", reader)
                3 -> maintainEnd = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("maintainEnd", "maintain_end", reader)
                4 -> updateAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updateAt",
                        "update_at", reader)
                -1 -> {
                    // Both the unknown name and its whole value, nested objects included, are
                    // consumed so the next hasNext sees the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked only here, after the full object is read; e.g. an object
        // lacking update_at passes the loop and throws on that field.
        return AppMaintenanceResponse(
                status = status ?: throw Util.missingProperty("status", "status", reader),
                announcement = announcement ?: throw Util.missingProperty("announcement",
                        "announcement", reader),
                maintainStart = maintainStart ?: throw Util.missingProperty("maintainStart",
                        "maintain_start", reader),
                maintainEnd = maintainEnd ?: throw Util.missingProperty("maintainEnd",
                        "maintain_end", reader),
                updateAt = updateAt ?: throw Util.missingProperty("updateAt", "update_at", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: AppMaintenanceResponse?) {
        if (value_ == null) {
            // A nullable value has to be written through nullSafe(), which handles null before
            // this method runs.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("announcement")
        stringAdapter.toJson(writer, value_.announcement)
        writer.name("maintain_start")
        longAdapter.toJson(writer, value_.maintainStart)
        writer.name("maintain_end")
        longAdapter.toJson(writer, value_.maintainEnd)
        writer.name("update_at")
        longAdapter.toJson(writer, value_.updateAt)
        writer.endObject()
    }

    /**
     * The capacity 44 equals the length of the returned label, so the builder never grows.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("AppMaintenanceResponse").append(')')
    }
}
