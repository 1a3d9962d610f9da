/*
 * Reads and writes MessagePinData as an object with "group_id" and "message_id" string members.
 * fromJson matches names through the options table and parses both values with one shared string
 * adapter. It builds the object once the reader leaves the object, and toJson writes the same keys
 * back in order.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MessagePinDataJsonAdapter(moshi: Moshi) : JsonAdapter<MessagePinData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("group_id", "message_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "groupId")

  override fun fromJson(reader: JsonReader): MessagePinData {
    var groupId: String? = null
    var messageId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either id is rejected here with unexpectedNull, because the Moshi String
        // adapter returns null for null input.
        0 -> groupId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId",
            "group_id", reader)
        1 -> messageId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageId",
            "message_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unlisted keys are dropped; skipValue consumes the whole value, even a nested object,
          // so the loop resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MessagePinData(
        groupId = groupId ?: throw Util.missingProperty("groupId", "group_id", reader),
        messageId = messageId ?: throw Util.missingProperty("messageId", "message_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MessagePinData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("group_id")
    stringAdapter.toJson(writer, value_.groupId)
    writer.name("message_id")
    stringAdapter.toJson(writer, value_.messageId)
    writer.endObject()
  }

  /**
   * 36 = 21 for the prefix + 14 for "MessagePinData" + 1 for ')'.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("MessagePinData").append(')') }
}
