/*
 * Reads and writes PostSearchUserContact as a JSON object with one required contact string.
 * fromJson scans every key, keeps the contact value, discards the rest and builds the object only
 * after the closing brace is read.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostSearchUserContactJsonAdapter(moshi: Moshi) : JsonAdapter<PostSearchUserContact>() {
    private val options: JsonReader.Options = JsonReader.Options.of("contact")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "contact")

    override fun fromJson(reader: JsonReader): PostSearchUserContact {
        var contact: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null contact throws at once; a later duplicate key overwrites an
                // earlier value.
                0 -> contact = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contact", "contact", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // contact is still null here only when the key never appeared.
        return PostSearchUserContact(contact ?: throw Util.missingProperty("contact", "contact", reader))
    }

    override fun toJson(writer: JsonWriter, value: PostSearchUserContact?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contact")
        stringAdapter.toJson(writer, value.contact)
        writer.endObject()
    }

    /**
     * 43 is the exact length of the resulting name: 21 + 21 + 1 characters.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PostSearchUserContact").append(')')
    }
}
