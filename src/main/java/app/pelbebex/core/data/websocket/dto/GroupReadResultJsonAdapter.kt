/*
 * Converts between GroupReadResult and a JSON object holding an event string and a data object.
 * fromJson loops over the keys, passes each known value to the String or GroupReadData adapter and
 * skips the rest. After endObject it requires both fields. Parsing of the nested data object is
 * fully handed to dataAdapter, so that adapter's own key checks apply inside it. toJson writes the
 * two keys in a fixed order.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupReadResultJsonAdapter(moshi: Moshi
) : JsonAdapter<GroupReadResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("event", "data")

  private val eventAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "event")

  /**
   * Resolved once from moshi when the adapter is constructed and reused on every call.
   */
  private val dataAdapter: JsonAdapter<GroupReadData> = moshi.adapter(GroupReadData::class.java,
      emptySet(), "data")

  override fun fromJson(reader: JsonReader): GroupReadResult {
    var event: String? = null
    var data: GroupReadData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          event = eventAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
              reader)
        }
        1 -> {
          // A JSON null for data fails here, so no result is ever built without data.
          data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"event":"x"} is fully consumed and then throws, because data was never set.
    return GroupReadResult(
        event = event ?: throw Util.missingProperty("event", "event", reader),
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GroupReadResult?) {
    // Null values are rejected here; wrapping the adapter with nullSafe() is the way to allow
    // them.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event")
    eventAdapter.toJson(writer, value_.event)
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * 37 = 21 + 15 for "GroupReadResult" + 1.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GroupReadResult").append(')') }
}
