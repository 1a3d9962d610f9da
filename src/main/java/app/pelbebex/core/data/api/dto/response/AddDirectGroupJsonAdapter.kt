/*
 * Reads and writes AddDirectGroup with Moshi's streaming API. fromJson collects five fields by
 * name in any order, skips unknown keys, and builds the object once the object closes. toJson
 * writes the fields in declaration order. One String adapter serves id and name, an int adapter
 * serves type, and one long adapter serves both timestamps.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AddDirectGroupJsonAdapter(moshi: Moshi) : JsonAdapter<AddDirectGroup>() {
    /**
     * selectName gives 0 for id through 4 for update_at and -1 for anything else, and the when
     * branches rely on these positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type", "create_at", "update_at")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "type")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "createAt")

    override fun fromJson(reader: JsonReader): AddDirectGroup {
        // Fields start null to mark unseen keys, and a repeated key overwrites the earlier value.
        var id: String? = null
        var name: String? = null
        var type: Int? = null
        var createAt: Long? = null
        var updateAt: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
                2 -> type = intAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
                3 -> createAt = longAdapter.fromJson(reader) ?: throw unexpectedNull("createAt", "create_at", reader)
                // Take {"id":"g1","name":"n","type":1,"create_at":5}. It fills four fields, then
                // throws missingProperty for update_at after endObject.
                4 -> updateAt = longAdapter.fromJson(reader) ?: throw unexpectedNull("updateAt", "update_at", reader)
                -1 -> {
                    // skipName then skipValue drops an unknown key together with its whole value,
                    // nested objects and arrays included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AddDirectGroup(
            id = id ?: throw missingProperty("id", "id", reader),
            name = name ?: throw missingProperty("name", "name", reader),
            type = type ?: throw missingProperty("type", "type", reader),
            createAt = createAt ?: throw missingProperty("createAt", "create_at", reader),
            updateAt = updateAt ?: throw missingProperty("updateAt", "update_at", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AddDirectGroup?) {
        val value = value_
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("create_at")
        longAdapter.toJson(writer, value.createAt)
        writer.name("update_at")
        longAdapter.toJson(writer, value.updateAt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AddDirectGroup)"
}
