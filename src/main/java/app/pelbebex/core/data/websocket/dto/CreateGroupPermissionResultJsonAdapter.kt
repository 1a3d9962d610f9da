/*
 * Converts CreateGroupPermissionResult to and from a JSON object with the keys "event" and "data".
 * Moshi's String and Boolean adapters handle the two values. Reading collects each field into a
 * nullable local and builds the object only after the JSON object ends, so both keys must appear
 * and neither may be null. Unknown keys are skipped. Writing emits the same two keys, always in
 * the same order.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateGroupPermissionResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateGroupPermissionResult>() {
  /**
   * The key order here fixes the indexes that selectName returns: 0 for "event", 1 for "data" and
   * -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("event", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "event")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "data")

  override fun toString(): String = "GeneratedJsonAdapter(" + "CreateGroupPermissionResult" + ")"

  override fun fromJson(reader: JsonReader): CreateGroupPermissionResult {
    var event: String? = null
    var data: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
              reader)
        }
        1 -> {
          // A JSON null here throws at once, before the missing-property check that runs after the
          // loop.
          data = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
              reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key never appeared, its local is still null and the elvis throws a missing-property
    // error naming that key.
    return CreateGroupPermissionResult(
        event = event ?: throw Util.missingProperty("event", "event", reader),
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateGroupPermissionResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event")
    stringAdapter.toJson(writer, value_.event)
    writer.name("data")
    booleanAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
