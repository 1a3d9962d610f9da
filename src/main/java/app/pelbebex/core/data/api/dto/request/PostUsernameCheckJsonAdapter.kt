/*
 * Serializes PostUsernameCheck to and from a JSON object with required phone and username strings.
 * One string adapter, fetched once from Moshi, handles both keys in both directions. fromJson
 * fills two nullable locals while scanning, skips unknown keys and checks both after the object
 * closes. When both keys are missing, phone is the one reported, because constructor arguments are
 * evaluated in declaration order.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostUsernameCheckJsonAdapter(moshi: Moshi) : JsonAdapter<PostUsernameCheck>() {
    /**
     * Index 0 selects phone and 1 selects username, and the when branches depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phone", "username")

    /**
     * Although it is looked up with the name phone, this adapter also reads and writes username.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "phone")

    override fun fromJson(reader: JsonReader): PostUsernameCheck {
        var phone: String? = null
        var username: String? = null

        reader.beginObject()
        while(reader.hasNext()) {
            when(reader.selectName(options)) {
                0 -> phone = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("phone", "phone", reader)

                1 -> username = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("username", "username", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PostUsernameCheck(
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
            username = username ?: throw Util.missingProperty("username", "username", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PostUsernameCheck?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are always written phone first, then username.
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PostUsernameCheck").append(')')
    }
}
