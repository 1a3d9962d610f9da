/*
 * Reads and writes EventPing as a JSON object with one optional "event" key. While reading, a bit
 * mask records whether the key was seen. If it was, the normal constructor runs. Otherwise a
 * cached reflective constructor is called, so Kotlin fills in the default. Writing always emits
 * the key.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EventPingJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EventPing>() {
  private val options: JsonReader.Options = JsonReader.Options.of("event")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "event")

  @Volatile
  private var constructorRef: Constructor<EventPing>? = null

  override fun toString(): String = "GeneratedJsonAdapter(" + "EventPing" + ")"

  override fun fromJson(reader: JsonReader): EventPing {
    var event: String? = null
    // All bits set means every defaulted parameter is missing. Clearing bit 0 records that "event"
    // was read, so -1 becomes 0xfffffffe, which is -2.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
              reader)
          // Marks the defaulted parameter as present
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals this only when bit 0 was cleared, meaning a non-null "event" was read, so
    // the cast below cannot fail.
    if (mask0 == 0xfffffffe.toInt()) {
      return EventPing(
          event = event as String,
      )
    } else {
      // Falls back to the synthetic defaults constructor so that missing values take their defaults
      val localConstructor: Constructor<EventPing> = this.constructorRef ?:
          EventPing::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The mask passed here still has bit 0 set, which tells the defaults constructor to
      // substitute "ping" for the null event.
      return localConstructor.newInstance(
          event,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: EventPing?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event")
    stringAdapter.toJson(writer, value_.event)
    writer.endObject()
  }
}
