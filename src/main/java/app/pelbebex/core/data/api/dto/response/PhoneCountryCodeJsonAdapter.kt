/*
 * Converts PhoneCountryCode to and from a JSON object with keys code and country, using one String
 * adapter for both. fromJson accepts the keys in any order and ignores other keys. It throws
 * unless both keys were present and non-null. toJson writes code and then country, and it rejects
 * a null value outright.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PhoneCountryCodeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PhoneCountryCode>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "country")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  override fun fromJson(reader: JsonReader): PhoneCountryCode {
    var code: String? = null
    var country: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For {"code": null} the throw names code; a key that never appears is reported by
        // missingProperty below instead.
        0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        1 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
            "country", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // For example, in {"code":"+1","country":"US","flag":"x"} the flag entry maps to -1 and
          // is skipped whole.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PhoneCountryCode(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        country = country ?: throw Util.missingProperty("country", "country", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PhoneCountryCode?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("country")
    stringAdapter.toJson(writer, value_.country)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PhoneCountryCode)"
}
