/*
 * Converts PostAccountRecovery to and from a JSON object with the keys country, phone, device_id
 * and code. Reading matches each key against a prebuilt options table and passes each value
 * through one shared String adapter. The object is built only after the closing brace. Writing
 * emits all four keys in a fixed order. Absent fields and explicit JSON nulls both raise errors
 * instead of falling back to defaults.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class PostAccountRecoveryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PostAccountRecovery>() {
  /**
   * The position of each name here is the number that selectName returns in fromJson: 0 is
   * country, 1 is phone, 2 is device_id and 3 is code. Reordering these names without reordering
   * the branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("country", "phone", "device_id",
      "code")

  /**
   * One String adapter serves all four fields, because each of them is a non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "country")

  override fun fromJson(reader: JsonReader): PostAccountRecovery {
    // These nullable locals record which keys have been seen so far. If a key appears twice, the
    // later value overwrites the earlier one.
    var country: String? = null
    var phone: String? = null
    var deviceId: String? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected here because the Kotlin property is non-null.
          country = stringAdapter.fromJson(reader) ?: throw unexpectedNull("country", "country",
              reader)
        }
        1 -> {
          phone = stringAdapter.fromJson(reader) ?: throw unexpectedNull("phone", "phone", reader)
        }
        2 -> {
          deviceId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("deviceId", "device_id",
              reader)
        }
        3 -> {
          code = stringAdapter.fromJson(reader) ?: throw unexpectedNull("code", "code", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any local that is still null here means its key never appeared. missingProperty then throws
    // and reports both the Kotlin name and the JSON name.
    return PostAccountRecovery(
        country = country ?: throw missingProperty("country", "country", reader),
        phone = phone ?: throw missingProperty("phone", "phone", reader),
        deviceId = deviceId ?: throw missingProperty("deviceId", "device_id", reader),
        code = code ?: throw missingProperty("code", "code", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PostAccountRecovery?) {
    // A null object is refused here. Callers that need to write null must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("country")
    stringAdapter.toJson(writer, value_.country)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }

  /**
   * 41 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 19 for
   * "PostAccountRecovery" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PostAccountRecovery").append(')') }
}
