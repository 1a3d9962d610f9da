/*
 * Maps a JSON object with a single event key to HelloResult and back. fromJson reads through the
 * object, keeps the event string and skips every other key along with its value. It throws if
 * event is absent or null. toJson writes an object that contains only event.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HelloResultJsonAdapter(moshi: Moshi) : JsonAdapter<HelloResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("event")

  private val eventAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "event")

  override fun fromJson(reader: JsonReader): HelloResult {
    var event: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Any key other than event gives -1, so an object like {"event":"hello","extra":1} still
      // parses, with extra skipped.
      when (reader.selectName(options)) {
        0 -> {
          event = eventAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the event key never appeared, missingProperty throws.
    return HelloResult(
        event = event ?: throw Util.missingProperty("event", "event", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: HelloResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event")
    eventAdapter.toJson(writer, value_.event)
    writer.endObject()
  }

  /**
   * 33 = 21 + 11 for "HelloResult" + 1.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("HelloResult").append(')') }
}
