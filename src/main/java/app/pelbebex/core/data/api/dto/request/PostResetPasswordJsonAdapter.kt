package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for serializing and deserializing PostResetPassword objects.
 *
 * This adapter extends the JsonAdapter class and is used by Moshi to handle the conversion between
 * JSON strings and PostResetPassword objects.
 *
 * @param moshi The Moshi instance used for building the adapter.
 */
class PostResetPasswordJsonAdapter(moshi: Moshi) : JsonAdapter<PostResetPassword>() {
    // Options to specify the JSON keys for the fields
    private val options: JsonReader.Options = JsonReader.Options.of("password")

    // Adapter for handling the String type
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "password")

    /**
     * Override to deserialize the JSON reader into a PostResetPassword object.
     *
     * @param reader The JsonReader to read from.
     * @return A PostResetPassword object populated with data from the JSON.
     */
    override fun fromJson(reader: JsonReader): PostResetPassword {
        var password: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // 0 matches "password". Any other key returns -1 and is skipped.
            when (reader.selectName(options)) {
                // A JSON null for "password" throws instead of leaving the field unset.
                0 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)
                -1 -> {
                    // The name and the value must both be skipped, or the reader would fall out of
                    // step with the object.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no "password" key fails here with missingProperty.
        return PostResetPassword(
            password ?: throw Util.missingProperty("password", "password", reader),
        )
    }

    /**
     * Override to serialize the PostResetPassword object into a JSON writer.
     *
     * @param writer The JsonWriter to write to.
     * @param value The PostResetPassword object to serialize.
     */
    override fun toJson(writer: JsonWriter, value: PostResetPassword?) {
        // The adapter itself rejects null, and callers needing null support should wrap it with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.endObject()
    }

    /**
     * Override to provide a string representation of this adapter.
     *
     * @return A string representation of this adapter.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PostResetPassword").append(')')
    }
}
