/*
 * Reads and writes PostGroupReport as a JSON object with one integer key, reason. fromJson scans
 * the keys in any order, keeps the reason value and discards unknown keys with their values. It
 * then requires that reason was seen. toJson writes only that field.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostGroupReportJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PostGroupReport>() {
  private val options: JsonReader.Options = JsonReader.Options.of("reason")

  /**
   * Turning the JSON number into an Int is left to the Int adapter that Moshi supplies.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "reason")

  public override fun fromJson(reader: JsonReader): PostGroupReport {
    var reason: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for reason throws here; an absent key throws later, when the object is
          // built.
          reason = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason", "reason",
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
    // If reason was never read, the null check throws missingProperty, naming both the Kotlin and
    // the JSON name; a repeated key keeps the last value.
    return PostGroupReport(
        reason = reason ?: throw Util.missingProperty("reason", "reason", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PostGroupReport?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("reason")
    intAdapter.toJson(writer, value_.reason)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PostGroupReport").append(')') }
}
