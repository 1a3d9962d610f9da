/*
 * Maps MessagePinResult to and from a JSON object with "event" and "data" members. The payload
 * object is delegated to the MessagePinData adapter that Moshi supplies, so key mapping for
 * group_id and message_id happens there. This class only handles the outer envelope and requires
 * both members on read.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MessagePinResultJsonAdapter(moshi: Moshi) : JsonAdapter<MessagePinResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("event", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "event")

  private val messagePinDataAdapter: JsonAdapter<MessagePinData> =
      moshi.adapter(MessagePinData::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): MessagePinResult {
    var event: String? = null
    var data_: MessagePinData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
            reader)
        // Any exception inside the nested adapter propagates unchanged; only a null result is
        // turned into unexpectedNull here.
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
    return MessagePinResult(
        event = event ?: throw Util.missingProperty("event", "event", reader),
        data = data_ ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  /**
   * Writes event first, then data, whatever order they were read in; a null value throws instead
   * of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: MessagePinResult?) {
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
   * 38 characters: 21 prefix, 16 name, 1 closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("MessagePinResult").append(')') }
}
