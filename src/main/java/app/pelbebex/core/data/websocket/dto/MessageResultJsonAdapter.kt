/*
 * Serializes MessageResult, an event string plus a full Message, to and from JSON. fromJson scans
 * the object member by member, giving "event" to the string adapter and "data" to whatever adapter
 * Moshi resolves for Message. It builds the result only after endObject, so both must have been
 * present.
 */
package app.pelbebex.core.data.websocket.dto

import app.pelbebex.core.data.api.dto.response.Message
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MessageResultJsonAdapter(moshi: Moshi) : JsonAdapter<MessageResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("event", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "event")

  private val messageAdapter: JsonAdapter<Message> = moshi.adapter(Message::class.java, emptySet(),
      "data")

  override fun fromJson(reader: JsonReader): MessageResult {
    var event: String? = null
    var data_: Message? = null
    // beginObject throws JsonDataException unless the next token opens an object, so arrays or
    // primitives fail before any field is read.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
            reader)
        1 -> data_ = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping keeps the adapter tolerant of extra members at the outer level.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MessageResult(
        event = event ?: throw Util.missingProperty("event", "event", reader),
        data = data_ ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MessageResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event")
    stringAdapter.toJson(writer, value_.event)
    writer.name("data")
    messageAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * 35 = 21 + 13 + 1 characters.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("MessageResult").append(')') }
}
