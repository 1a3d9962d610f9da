/*
 * Maps PostUserMemo to and from a JSON object with a single required memo string. fromJson ignores
 * unknown keys, keeps the last memo seen, and throws a JsonDataException naming the reader path
 * when memo is null or absent. toJson writes exactly one key.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostUserMemoJsonAdapter (moshi: Moshi) : JsonAdapter<PostUserMemo>() {
    private val options : JsonReader.Options = JsonReader.Options.of("memo")
    private val stringAdapter : JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "memo")

    override fun fromJson(reader: JsonReader) : PostUserMemo {
        var memo : String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                0 -> memo = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("memo", "memo", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object must be closed before the missing-property check, so the reader has consumed
        // all of it.
        reader.endObject()

        return PostUserMemo(
            memo = memo ?: throw Util.missingProperty("memo", "memo", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PostUserMemo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("memo")
        stringAdapter.toJson(writer, value.memo)
        writer.endObject()
    }

    /**
     * 34 = 21 + 12 + 1 characters.
     */
    override fun toString() = buildString(34) {
        append("GeneratedJsonAdapter(").append("PostUserMemo").append(')')
    }
}
