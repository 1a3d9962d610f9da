/*
 * Reads and writes GroupPermissionData as a JSON object whose only known key is "group_id". Any
 * other key is skipped while reading. A null or absent group_id throws instead of producing an
 * object.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [GroupPermissionData].
 */
class GroupPermissionDataJsonAdapter(moshi: Moshi) : JsonAdapter<GroupPermissionData>() {
    /**
     * Only one option is listed, so selectName yields 0 for "group_id" and -1 for everything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("group_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "groupId")

    override fun fromJson(reader: JsonReader): GroupPermissionData {
        reader.beginObject()
        var groupId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // {"group_id":null} throws here, while {} gets through the loop and throws at
                // construction instead.
                0 -> groupId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId", "group_id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GroupPermissionData(
            groupId = groupId ?: throw Util.missingProperty("groupId", "group_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GroupPermissionData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Exactly one key is written, so extra keys seen while reading are not kept when the
        // object is written back out.
        writer.beginObject()
        writer.name("group_id")
        stringAdapter.toJson(writer, value.groupId)
        writer.endObject()
    }

    /**
     * 41 = 21 for the prefix + 19 for "GroupPermissionData" + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("GroupPermissionData").append(')')
    }
}
