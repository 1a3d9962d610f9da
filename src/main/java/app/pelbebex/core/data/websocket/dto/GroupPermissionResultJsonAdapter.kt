/*
 * Converts a JSON object of the form {"event": ..., "data": ...} to GroupPermissionResult and back
 * using Moshi. fromJson walks the object's keys once and matches each one against options by
 * index. It hands each value to the String or GroupPermissionData adapter and builds the result
 * only after endObject, so both keys must have appeared by then. toJson writes the same two keys
 * in a fixed order.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupPermissionResultJsonAdapter(moshi: Moshi
) : JsonAdapter<GroupPermissionResult>() {
  /**
   * The order here matters: selectName returns 0 for "event" and 1 for "data", and the when
   * branches in fromJson depend on those numbers.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("event", "data")

  private val eventAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "event")

  private val dataAdapter: JsonAdapter<GroupPermissionData> =
      moshi.adapter(GroupPermissionData::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): GroupPermissionResult {
    var event: String? = null
    var data: GroupPermissionData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and -1 means the key is not in options.
      when (reader.selectName(options)) {
        0 -> {
          event = eventAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
              reader)
        }
        1 -> {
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
    // An absent key leaves its local null, so missingProperty throws here, while a key present
    // with JSON null is already rejected by unexpectedNull inside the loop.
    return GroupPermissionResult(
        event = event ?: throw Util.missingProperty("event", "event", reader),
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GroupPermissionResult?) {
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
   * The capacity of 43 is the exact length: 21 for "GeneratedJsonAdapter(", 21 for
   * "GroupPermissionResult" and 1 for ")".
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("GroupPermissionResult").append(')') }
}
