/*
 * Reads and writes ChatResponseEmpty for Moshi. fromJson takes the status field from an object and
 * skips every other name. toJson writes an object holding status alone. A null status, or one
 * still missing after the object closes, throws rather than falling back to a default.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChatResponseEmptyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChatResponseEmpty>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "status")

  /**
   * Capacity 39 fits "GeneratedJsonAdapter(ChatResponseEmpty)" exactly: 21 + 17 + 1 characters.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ChatResponseEmpty").append(')')
  }

  public override fun fromJson(reader: JsonReader): ChatResponseEmpty {
    var status: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If status appears more than once, the last value read wins.
        0 -> {
          status = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "status", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChatResponseEmpty(
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  /**
   * A null value throws instead of writing JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: ChatResponseEmpty?): Unit {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("status")
      booleanAdapter.toJson(writer, value_.status)
      writer.endObject()
  }
}
