/*
 * Converts AddGroupWithAdmin to and from JSON with Moshi's streaming reader and writer. Its keys
 * are listed alphabetically, so the option indexes differ from AddGroupJsonAdapter's; for example,
 * "id" is 4 here rather than 0. fromJson gathers nine nullable locals, closes the object and then
 * requires each one. toJson writes the nine keys in that same order.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddGroupWithAdminJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddGroupWithAdmin>() {
    /**
     * selectName returns a key's position in this list: "create_at" is 0, "owner_id" is 6 and
     * "update_at" is 8, matching the when branches below.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("create_at", "display_name", "icon", "icon_thumbnail", "id",
            "name", "owner_id", "type", "update_at")

    /**
     * Shared by createAt and updateAt.
     */
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.java, emptySet(), "createAt")

    /**
     * Reused for all six string properties, including ownerId; "displayName" is only the label
     * passed along with the lookup.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "displayName")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "type")

    /**
     * The reader must be positioned at an object. A missing key, or a null value for any of the
     * nine properties, throws instead of returning a partial record.
     */
    override fun fromJson(reader: JsonReader): AddGroupWithAdmin {
        reader.beginObject()
        var createAt: Long? = null
        var displayName: String? = null
        var icon: String? = null
        var iconThumbnail: String? = null
        var id: String? = null
        var name: String? = null
        var ownerId: String? = null
        var type: Int? = null
        var updateAt: Long? = null
        // Input key order is free, and a duplicated key keeps its last value because each branch
        // reassigns its local.
        while (reader.hasNext()) {
            // For example, "owner_id" returns 6 and is stored in ownerId, while an unlisted key
            // returns -1.
            when (reader.selectName(options)) {
                0 -> createAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createAt",
                        "create_at", reader)
                1 -> displayName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("displayName", "display_name", reader)
                2 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon",
                        "icon", reader)
                3 -> iconThumbnail = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("iconThumbnail", "icon_thumbnail", reader)
                4 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                5 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                // ownerId is required like every other field, so a null owner_id stops parsing
                // here.
                6 -> ownerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ownerId",
                        "owner_id", reader)
                7 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)
                8 -> updateAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updateAt",
                        "update_at", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unmatched name is still pending after selectName, so it is skipped
                    // first, followed by its whole value, whether nested or not.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before validation, so missing keys are reported only once the
        // full object has been read.
        reader.endObject()
        // Any local that is still null means its key never appeared; for example, a body in
        // AddGroup's shape, which has no owner_id, fails at ownerId.
        return AddGroupWithAdmin(
                createAt = createAt ?: throw Util.missingProperty("createAt", "create_at", reader),
                displayName = displayName ?: throw Util.missingProperty("displayName",
                        "display_name", reader),
                icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
                iconThumbnail = iconThumbnail ?: throw Util.missingProperty("iconThumbnail",
                        "icon_thumbnail", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                ownerId = ownerId ?: throw Util.missingProperty("ownerId", "owner_id", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                updateAt = updateAt ?: throw Util.missingProperty("updateAt", "update_at", reader)
        )
    }

    /**
     * Key order follows options, so fromJson reads this output back into an equal value.
     */
    override fun toJson(writer: JsonWriter, value_: AddGroupWithAdmin?) {
        // This adapter never writes JSON null; use nullSafe() when the value may be null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("create_at")
        longAdapter.toJson(writer, value_.createAt)
        writer.name("display_name")
        stringAdapter.toJson(writer, value_.displayName)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("icon_thumbnail")
        stringAdapter.toJson(writer, value_.iconThumbnail)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("owner_id")
        stringAdapter.toJson(writer, value_.ownerId)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("update_at")
        longAdapter.toJson(writer, value_.updateAt)
        writer.endObject()
    }

    /**
     * Printed form of the adapter: GeneratedJsonAdapter(AddGroupWithAdmin).
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(${"AddGroupWithAdmin"})"
    }
}
