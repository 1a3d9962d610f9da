/*
 * Streams a ScanLoginQrCode whose only field, the integer type, is required. With no defaulted
 * field there is no mask or reflective constructor; the object is built directly once the loop
 * ends.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
class ScanLoginQrCodeJsonAdapter(moshi: Moshi) : JsonAdapter<ScanLoginQrCode>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "type")

  /**
   * Capacity 37 equals the length of the text built.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ScanLoginQrCode").append(')') }

  override fun fromJson(reader: JsonReader): ScanLoginQrCode {
    var type: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here with unexpectedNull; a missing key fails after endObject
        // with missingProperty.
        0 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ScanLoginQrCode(
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  /**
   * Null input throws instead of writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: ScanLoginQrCode?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
