/*
 * Parses and writes MessageUnpinResult, whose payload uses the same MessagePinData shape as pin
 * events. Both adapters are resolved from Moshi once in the constructor and reused per call.
 * fromJson fills local nullable slots while iterating and then enforces that each was set, and
 * toJson mirrors the two members back.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MessageUnpinResultJsonAdapter(moshi: Moshi) : JsonAdapter<MessageUnpinResult>() {
  /**
   * Order matters: fromJson's cases 0 and 1 rely on "event" and "data" staying at these indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("event", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "event")

  private val messagePinDataAdapter: JsonAdapter<MessagePinData> =
      moshi.adapter(MessagePinData::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): MessageUnpinResult {
    var event: String? = null
    var data_: MessagePinData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
            reader)
        1 -> data_ = messagePinDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
            "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the object was empty, event is still null here and missingProperty throws for it before
    // data is checked.
    return MessageUnpinResult(
        event = event ?: throw Util.missingProperty("event", "event", reader),
        data = data_ ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MessageUnpinResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event")
    stringAdapter.toJson(writer, value_.event)
    writer.name("data")
    messagePinDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * Buffer size 40 equals 21 + 18 + 1 characters.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("MessageUnpinResult").append(')') }
}
