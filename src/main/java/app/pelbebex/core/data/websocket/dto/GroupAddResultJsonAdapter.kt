/*
 * Maps GroupAddResult to a JSON object with the keys "event" and "data". The "data" value is a
 * nested object handed to the adapter Moshi supplies for GroupData. Both keys are required on
 * read, and null values throw. Keys outside the options are skipped, so extra fields are
 * tolerated. Output writes event first, then data.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupAddResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GroupAddResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("event", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "event")

  /**
   * Reading and writing of the nested object is delegated here, so GroupData's own key mapping
   * applies inside "data".
   */
  private val groupDataAdapter: JsonAdapter<GroupData> = moshi.adapter(GroupData::class.java,
      emptySet(), "data")

  override fun toString(): String = "GeneratedJsonAdapter(" + "GroupAddResult" + ")"

  override fun fromJson(reader: JsonReader): GroupAddResult {
    var event: String? = null
    var data: GroupData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
              reader)
        }
        1 -> {
          data = groupDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
              reader)
        }
        -1 -> {
          // skipName followed by skipValue drops both the unknown key and its whole value,
          // including nested objects or arrays.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GroupAddResult(
        event = event ?: throw Util.missingProperty("event", "event", reader),
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GroupAddResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event")
    stringAdapter.toJson(writer, value_.event)
    writer.name("data")
    groupDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
