/*
 * Converts MemberAddResult to and from a JSON object with the keys event and data. fromJson reads
 * the keys in any order, sends event to a String adapter and data to the MemberData adapter
 * obtained from moshi, and skips unknown keys. Only after endObject does it check that both fields
 * were set. toJson writes event first, then data.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemberAddResultJsonAdapter(moshi: Moshi) : JsonAdapter<MemberAddResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("event", "data")

  private val eventAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "event")

  /**
   * Obtained once at construction; the MemberData adapter's own rules apply when it parses the
   * nested object.
   */
  private val dataAdapter: JsonAdapter<MemberData> = moshi.adapter(MemberData::class.java,
      emptySet(), "data")

  override fun fromJson(reader: JsonReader): MemberAddResult {
    var event: String? = null
    var data: MemberData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The order of keys in the input does not matter, and a duplicated key keeps its last value.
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
    // If either field is missing, missingProperty throws instead of building a partial result.
    return MemberAddResult(
        event = event ?: throw Util.missingProperty("event", "event", reader),
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MemberAddResult?) {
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
   * 37 = 21 + 15 for "MemberAddResult" + 1.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("MemberAddResult").append(')') }
}
