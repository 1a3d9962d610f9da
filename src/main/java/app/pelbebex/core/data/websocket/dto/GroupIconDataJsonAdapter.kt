/*
 * Reads and writes GroupIconData as a JSON object with the keys "group_id", "icon" and
 * "icon_thumbnail". fromJson collects each known key's value into a nullable local and skips any
 * key it does not recognise. It then constructs the object once the closing brace is consumed.
 * toJson writes the three keys in the same order as the options list.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [GroupIconData].
 */
class GroupIconDataJsonAdapter(moshi: Moshi) : JsonAdapter<GroupIconData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("group_id", "icon", "icon_thumbnail")

    /**
     * A single String adapter serves all three fields, because each one is a non-null string.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "groupId")

    override fun fromJson(reader: JsonReader): GroupIconData {
        reader.beginObject()
        var groupId: String? = null
        var icon: String? = null
        var iconThumbnail: String? = null
        while (reader.hasNext()) {
            // selectName returns the key's position in options (0 for group_id, 1 for icon, 2 for
            // icon_thumbnail) or -1 for an unlisted key.
            when (reader.selectName(options)) {
                0 -> groupId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId", "group_id", reader)
                1 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
                2 -> iconThumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconThumbnail", "icon_thumbnail", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the unknown key's whole value, nested objects and arrays
                    // included, so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each absent key throws here; for example {"group_id":"g1","icon":"a"} finishes the loop
        // but fails because iconThumbnail is still null.
        return GroupIconData(
            groupId = groupId ?: throw Util.missingProperty("groupId", "group_id", reader),
            icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
            iconThumbnail = iconThumbnail ?: throw Util.missingProperty("iconThumbnail", "icon_thumbnail", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GroupIconData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("group_id")
        stringAdapter.toJson(writer, value.groupId)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("icon_thumbnail")
        stringAdapter.toJson(writer, value.iconThumbnail)
        writer.endObject()
    }

    /**
     * 35 = 21 for the prefix + 13 for the class name + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("GroupIconData").append(')')
    }
}
