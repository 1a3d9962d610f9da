/*
 * Converts MessageCount to and from a JSON object with the keys counts and system_counts, using
 * one Int adapter from the Moshi instance for both values. Reading collects each field into a
 * nullable local and builds the object only after the whole JSON object has been consumed, so an
 * absent key is reported only after the closing brace.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MessageCountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MessageCount>() {

  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("counts", "system_counts")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "counts")

  override fun fromJson(reader: JsonReader): MessageCount {
    var counts: Int? = null
    var systemCounts: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once, while a repeated key simply overwrites the earlier
        // value.
        0 ->
            counts = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("counts", "counts", reader)

        1 ->
            systemCounts = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("systemCounts",
                "system_counts", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MessageCount(
        counts = counts ?: throw Util.missingProperty("counts", "counts", reader),
        systemCounts = systemCounts ?: throw Util.missingProperty("systemCounts", "system_counts",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MessageCount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("counts")
    intAdapter.toJson(writer, value_.counts)
    writer.name("system_counts")
    intAdapter.toJson(writer, value_.systemCounts)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MessageCount").append(')')
    }
}
