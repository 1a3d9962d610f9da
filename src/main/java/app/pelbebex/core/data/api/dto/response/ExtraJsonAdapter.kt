/*
 * Reads and writes Extra as a JSON object with the string keys name and value, both through one
 * shared String adapter. fromJson skips unknown keys and rejects an explicit null at once. It
 * reports an absent key only after the object closes. toJson writes name first, then value.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ExtraJsonAdapter(moshi: Moshi) : JsonAdapter<Extra>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * The capacity of 27 matches GeneratedJsonAdapter(Extra): 21 + 5 + 1 characters.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Extra").append(')') }

  override fun fromJson(reader: JsonReader): Extra {
    var name: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
      }
    }
    reader.endObject()
    var result: Extra
    // name is checked first, so {} reports name as missing even though value is also absent.
    if (name == null) {
      result = Util.missingProperty("name", "name", reader).throwN()
    } else if (value == null) {
      result = Util.missingProperty("value__", "value", reader).throwN()
    } else {
      result = Extra(name, value)
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value: Extra?) {
    // A null Extra is refused here, so callers that need to write null must wrap this adapter with
    // nullSafe(), as the message says.
    if (value === null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  private fun Throwable.throwN(): Nothing {
    throw this
  }
}
