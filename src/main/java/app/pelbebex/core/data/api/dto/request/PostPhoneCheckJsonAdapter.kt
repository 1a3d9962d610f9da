/*
 * Reads and writes PostPhoneCheck as a JSON object with the string keys country, device_id and
 * phone. Each key found is matched to a slot through the options table and decoded with one shared
 * String adapter. Unknown keys are skipped, JSON nulls are rejected as they are read, and absent
 * keys are rejected once the object is closed. toJson writes all three keys in table order.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PostPhoneCheckJsonAdapter(moshi: Moshi) : JsonAdapter<PostPhoneCheck>() {
  private val options: JsonReader.Options = JsonReader.Options.of("country", "device_id", "phone")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "country")

  override fun fromJson(reader: JsonReader): PostPhoneCheck {
    var country: String? = null
    var deviceId: String? = null
    var phone: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For {"phone":"1","country":"x","device_id":"d"} the indices come back as 2, 0 and 1, so
      // the order of keys in the input does not matter.
      when (reader.selectName(options)) {
        0 -> country = stringAdapter.fromJson(reader) ?: throw unexpectedNull("country", "country",
            reader)
        1 -> deviceId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("deviceId",
            "device_id", reader)
        2 -> phone = stringAdapter.fromJson(reader) ?: throw unexpectedNull("phone", "phone",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PostPhoneCheck(
        country = country ?: throw missingProperty("country", "country", reader),
        deviceId = deviceId ?: throw missingProperty("deviceId", "device_id", reader),
        phone = phone ?: throw missingProperty("phone", "phone", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PostPhoneCheck?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("country")
    stringAdapter.toJson(writer, value_.country)
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.endObject()
  }

  /**
   * 36 is 21 plus 14 plus 1, the length of the returned text.
   */
  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("PostPhoneCheck").append(')')
  }
}
