/*
 * Reads and writes PostViewGroupMessages as a JSON object with one key. Because messageId has no
 * default, no mask or reflective constructor is needed. fromJson reads msg_id, skips every other
 * key, and builds the object directly.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class PostViewGroupMessagesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PostViewGroupMessages>() {
  private val options: JsonReader.Options = JsonReader.Options.of("msg_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "messageId")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PostViewGroupMessages").append(')') }

  override fun fromJson(reader: JsonReader): PostViewGroupMessages {
    var messageId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null for msg_id throws here; a missing msg_id throws after the loop instead.
            messageId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("messageId",
                "msg_id", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName drops the unknown key and skipValue drops its value,
          // however nested, which keeps the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PostViewGroupMessages(
        messageId = messageId ?: throw missingProperty("messageId", "msg_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PostViewGroupMessages?) {
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("msg_id")
    stringAdapter.toJson(writer, value_.messageId)
    writer.endObject()
  }
}
