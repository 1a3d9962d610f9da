/*
 * Converts the report request between JSON and PostReportInfo for Moshi, mapping the keys reason
 * and user_id to reason and userId. fromJson gathers each value into a nullable local while
 * scanning the object and builds the result only after the object is closed. toJson writes both
 * keys in a fixed order, and both directions reuse the two delegate adapters fetched once at
 * construction.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostReportInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PostReportInfo>() {
    /**
     * selectName returns a key's position in this list, so 0 means reason and 1 means user_id;
     * reordering these strings means changing the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("reason", "user_id")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "reason")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "userId")

    override fun fromJson(reader: JsonReader): PostReportInfo {
        var reason: Int? = null
        var userId: String? = null
        reader.beginObject()
        while(reader.hasNext()) {
           // If a key appears twice, the later value overwrites the earlier one.
           when(reader.selectName(options)) {
               0 -> {
                   reason = intAdapter.fromJson(reader) ?:
                   throw Util.unexpectedNull("reason",
                       "reason",
                       reader)
               }
               1 -> {
                   userId = stringAdapter.fromJson(reader) ?:
                           throw Util.unexpectedNull("userId",
                               "user_id",
                               reader)
               }
               -1 -> {
                   // selectName does not consume an unknown key, so its name and then its value
                   // must both be skipped to reach the next key.
                   reader.skipName()
                   reader.skipValue()
               }
           }
        }
        reader.endObject()
        // A key absent from the input leaves its local null and fails here with the
        // missing-property error, unlike a key present with JSON null, which fails while reading.
        return PostReportInfo(
            reason = reason ?: throw Util.missingProperty("reason",
                    "reason",
                    reader),
            userId = userId ?: throw Util.missingProperty("userId",
                    "user_id",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PostReportInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reason")
        intAdapter.toJson(writer, value.reason)
        writer.name("user_id")
        stringAdapter.toJson(writer, value.userId)
        writer.endObject()
    }

    /**
     * The capacity 36 is the exact length of GeneratedJsonAdapter(PostReportInfo): 21 + 14 + 1
     * characters.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PostReportInfo").append(')')
    }
}
