/*
 * Converts between JSON objects and Data by matching key names one by one. fromJson stores each
 * known key in a nullable local and skips unknown keys. After endObject it checks that both
 * required fields were seen, then builds Data. toJson writes all five keys in a fixed order. The
 * per-type adapters are fetched from the Moshi instance once, when the adapter is built, and
 * reused on every call.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DataJsonAdapter(moshi: Moshi) : JsonAdapter<Data>() {
  /**
   * The position in this list is the index that selectName returns, so it must match the when
   * branches in fromJson: group_id is 0 and content is 4.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("group_id", "unread", "push_id", "message_id", "content")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "groupId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "unread")

  /**
   * Shared by push_id, message_id and content; each may be absent or null, leaving the field null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "pushId")

  /**
   * The capacity of 26 is the exact length of GeneratedJsonAdapter(Data): 21 + 4 + 1 characters.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Data").append(')') }

  override fun fromJson(reader: JsonReader): Data {
    var groupId: String? = null
    var unread: Int? = null
    var pushId: String? = null
    var resendMessageId: String? = null
    var content: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A null group_id fails here at once, while a missing one is only caught after the loop.
          // A key that appears twice overwrites the earlier value, so the last one wins.
          groupId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId", "group_id", reader)
        }
        1 -> unread = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unread", "unread", reader)
        2 -> {
          pushId = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          resendMessageId = nullableStringAdapter.fromJson(reader)
        }
        4 -> content = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    var result: Data
    // Checks run in field order, so {"unread": 2} reports group_id as missing, and {} also reports
    // group_id rather than unread.
    if (groupId == null) {
      result = Util.missingProperty("groupId", "group_id", reader).throwN()
    } else if (unread == null) {
      result = Util.missingProperty("unread", "unread", reader).throwN()
    } else {
      result = Data(groupId, unread, pushId, resendMessageId, content)
    }
    return result
  }

  /**
   * Writes every key, including null push_id, message_id and content as JSON nulls.
   */
  override fun toJson(writer: JsonWriter, value: Data?) {
    if (value === null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("group_id")
    stringAdapter.toJson(writer, value.groupId)
    writer.name("unread")
    intAdapter.toJson(writer, value.unread)
    writer.name("push_id")
    nullableStringAdapter.toJson(writer, value.pushId)
    writer.name("message_id")
    nullableStringAdapter.toJson(writer, value.resendMessageId)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value.content)
    writer.endObject()
  }

  private fun Throwable.throwN(): Nothing {
    throw this
  }
}
