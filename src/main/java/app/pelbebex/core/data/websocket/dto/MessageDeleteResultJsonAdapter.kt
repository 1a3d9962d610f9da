/*
 * Converts between MessageDeleteResult and a JSON object holding "event" and "data". Reading walks
 * the object's members once and hands each known value to a delegate adapter fetched from Moshi at
 * construction. It checks that both were seen only after the object closes. Writing emits the two
 * members in a fixed order.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MessageDeleteResultJsonAdapter(moshi: Moshi) : JsonAdapter<MessageDeleteResult>() {
  /**
   * Positions here are the case labels in fromJson: 0 is "event", 1 is "data", and selectName
   * gives -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("event", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "event")

  private val messageDeleteDataAdapter: JsonAdapter<MessageDeleteData> =
      moshi.adapter(MessageDeleteData::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): MessageDeleteResult {
    var event: String? = null
    var data_: MessageDeleteData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
            reader)
        1 -> data_ = messageDeleteDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
            "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent members throw JsonDataException via missingProperty; a repeated member has simply
    // overwritten the earlier value in the loop.
    return MessageDeleteResult(
        event = event ?: throw Util.missingProperty("event", "event", reader),
        data = data_ ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MessageDeleteResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event")
    stringAdapter.toJson(writer, value_.event)
    writer.name("data")
    messageDeleteDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * Capacity 41 is exact: 21 for the prefix, 19 for the class name, 1 for ')'.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MessageDeleteResult").append(')') }
}
