/*
 * Converts AddGroup to and from JSON with Moshi's streaming reader and writer. The key list in
 * options and the indexes in the when branches of fromJson must stay in the same order, because a
 * key's position in options is the index that selectName returns. fromJson gathers each field into
 * a nullable local and builds AddGroup only after the object is closed. toJson writes the same
 * eight keys back in that same order.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddGroupJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddGroup>() {
    /**
     * Keys are matched by position: "id" is 0 and "update_at" is 7. Inserting a key here shifts
     * every branch in fromJson.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("id", "name", "display_name", "icon", "icon_thumbnail",
            "type", "create_at", "update_at")

    /**
     * Obtained once per adapter and reused for all five string properties; "id" is just the label
     * passed along with the lookup.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "type")

    /**
     * Shared by createAt and updateAt, which are both read as Long.
     */
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.java, emptySet(), "createAt")

    /**
     * The reader must be positioned at a JSON object. It returns only when all eight keys appeared
     * with non-null values; otherwise it throws through the Util helpers.
     */
    override fun fromJson(reader: JsonReader): AddGroup {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var displayName: String? = null
        var icon: String? = null
        var iconThumbnail: String? = null
        var type: Int? = null
        var createAt: Long? = null
        var updateAt: Long? = null
        // Key order in the input does not matter, and a repeated key keeps its last value because
        // each branch simply reassigns its local.
        while (reader.hasNext()) {
            // For example, "display_name" returns 2 and is stored in displayName, while a key not
            // in options returns -1.
            when (reader.selectName(options)) {
                // A key that is present but null fails right here, and the error names both the
                // Kotlin property and the JSON key.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                2 -> displayName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("displayName", "display_name", reader)
                3 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon",
                        "icon", reader)
                4 -> iconThumbnail = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("iconThumbnail", "icon_thumbnail", reader)
                5 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                6 -> createAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createAt",
                        "create_at", reader)
                7 -> updateAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updateAt",
                        "update_at", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume a name it fails to match, so the name is skipped
                    // first and then its whole value, even if it is a nested object or array.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before validation, so a missing-key error is raised only
        // after the whole object has been read.
        reader.endObject()
        // A key that never appeared leaves its local null and is reported as missing; for example,
        // a body without "icon" fails here even if every other key parsed.
        return AddGroup(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                displayName = displayName ?: throw Util.missingProperty("displayName",
                        "display_name", reader),
                icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
                iconThumbnail = iconThumbnail ?: throw Util.missingProperty("iconThumbnail",
                        "icon_thumbnail", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                createAt = createAt ?: throw Util.missingProperty("createAt", "create_at", reader),
                updateAt = updateAt ?: throw Util.missingProperty("updateAt", "update_at", reader)
        )
    }

    /**
     * Writes the keys in the same order as options, so fromJson reads this output back into an
     * equal AddGroup.
     */
    override fun toJson(writer: JsonWriter, value_: AddGroup?) {
        // This adapter itself never writes JSON null; callers that need null output wrap it with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("display_name")
        stringAdapter.toJson(writer, value_.displayName)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("icon_thumbnail")
        stringAdapter.toJson(writer, value_.iconThumbnail)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("create_at")
        longAdapter.toJson(writer, value_.createAt)
        writer.name("update_at")
        longAdapter.toJson(writer, value_.updateAt)
        writer.endObject()
    }

    /**
     * Printed form of the adapter: GeneratedJsonAdapter(AddGroup).
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(${"AddGroup"})"
    }
}
