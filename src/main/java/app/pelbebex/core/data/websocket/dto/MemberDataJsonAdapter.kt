/*
 * Converts MemberData to and from a JSON object with the string keys group_id and user_id.
 * fromJson matches each key by its index in options and keeps the values in nullable locals. A
 * repeated key overwrites the earlier value. MemberData is built only after endObject, so a null
 * or absent key throws instead of yielding a partial object. toJson writes groupIdValue and
 * userIdValue under the same two keys, in a fixed order, and rejects a null value.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class MemberDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MemberData>() {
    /**
     * selectName returns the position in this list, so this order must match the 0 and 1 branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "group_id",
        "user_id"
    )

    /**
     * One String adapter serves both fields, and the last argument is only the property name used
     * in error messages.
     */
    private val groupIdAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "groupId")

    public override fun fromJson(reader: JsonReader): MemberData {
        var groupId: String? = null
        var userId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> groupId = groupIdAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("groupId", "group_id", reader)
                1 -> userId = groupIdAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("userId", "user_id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MemberData(
            groupId = groupId ?: throw Util.missingProperty("groupId", "group_id", reader),
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: MemberData?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("group_id")
        groupIdAdapter.toJson(writer, value_.groupIdValue)
        writer.name("user_id")
        groupIdAdapter.toJson(writer, value_.userIdValue)
        writer.endObject()
    }

    public override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("MemberData").append(')')
    }
}
