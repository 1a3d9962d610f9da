/*
 * Converts PostUserContact to and from a one-key JSON object and fails when contact is missing or
 * null. Both directions share a single string adapter fetched from Moshi when this adapter is
 * built.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostUserContactJsonAdapter(moshi: Moshi) : JsonAdapter<PostUserContact>() {
    private val options: JsonReader.Options = JsonReader.Options.of("contact")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "contact")

    override fun fromJson(reader: JsonReader): PostUserContact {
        var contact: String? = null
        reader.beginObject()
        while(reader.hasNext()) {
            // Index 0 is contact, the only entry in options, and any other key yields -1.
            when(reader.selectName(options)) {
                0 -> contact = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("contact", "contact", reader)

                -1 -> {
                    // Skipping the name before the value keeps the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PostUserContact(
            contact = contact ?: throw Util.missingProperty("contact", "contact", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PostUserContact?) {
        // A top-level null is refused here, so nullable uses need the nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contact")
        stringAdapter.toJson(writer, value.contact)
        writer.endObject()
    }

    /**
     * 37 = 21 + 15 + 1 characters.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PostUserContact").append(')')
    }
}
