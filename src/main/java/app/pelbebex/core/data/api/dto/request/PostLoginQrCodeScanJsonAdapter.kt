/*
 * Reads and writes PostLoginQrCodeScan as a JSON object with the string keys device_id and data,
 * both required. fromJson accepts the keys in any order and skips unknown keys with their values.
 * It builds the object only after the whole JSON object has been read. toJson writes device_id
 * first, then data, and throws on a null value.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostLoginQrCodeScanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PostLoginQrCodeScan>() {
  /**
   * Index 0 is device_id and index 1 is data; any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  public override fun fromJson(reader: JsonReader): PostLoginQrCodeScan {
    var deviceId: String? = null
    var data: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
              "device_id", reader)
        }
        1 -> {
          // Errors for this field name the property data_, while the JSON key stays data.
          data = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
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
    // Either field being absent throws missingProperty here; a JSON null for either has already
    // thrown unexpectedNull in the loop.
    return PostLoginQrCodeScan(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PostLoginQrCodeScan?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("data")
    stringAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PostLoginQrCodeScan").append(')') }
}
