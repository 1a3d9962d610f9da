/*
 * Converts PostVerificationCode to and from JSON by walking a Moshi reader and writer. fromJson
 * matches each key against the options table. It reads the three required strings through a
 * non-null adapter and code through a nullable one, and records in mask0 whether code appeared.
 * After the object ends, it calls the constructor directly if code was present. Otherwise it uses
 * a defaults constructor found by reflection and cached in constructorRef, so an absent code takes
 * its Kotlin default. toJson writes the four keys in a fixed order.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

internal class PostVerificationCodeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PostVerificationCode>() {
  /**
   * Key order fixes the indices selectName returns: 0 for country, 1 for device_id, 2 for phone
   * and 3 for code; any other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("country", "device_id", "phone",
      "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "country")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "code")

  /**
   * Volatile so that a constructor cached by one thread is visible to others; if two threads race,
   * both only repeat the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PostVerificationCode>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("PostVerificationCode").append(')') }

  override fun fromJson(reader: JsonReader): PostVerificationCode {
    var country: String? = null
    var deviceId: String? = null
    var phone: String? = null
    var code: String? = null
    // All bits start set. Bit 3 belongs to the fourth constructor parameter, code, and is cleared
    // only when a code key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null for a required field throws here, before the missing-property check
            // after the loop is reached.
            country = stringAdapter.fromJson(reader) ?: throw unexpectedNull("country", "country",
                reader)
        }
        1 -> {
            deviceId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("deviceId",
                "device_id", reader)
        }
        2 -> {
            phone = stringAdapter.fromJson(reader) ?: throw unexpectedNull("phone", "phone",
                reader)
        }
        3 -> {
            code = nullableStringAdapter.fromJson(reader)
            // Reset explicit-nullability mask bit, indicating this property was present.
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with code read, mask0 becomes -1 and 0xfffffff7, which equals the test value;
    // without code, mask0 stays -1 and the reflective branch runs.
    if (mask0 == 0xfffffff7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PostVerificationCode(
        country = country ?: throw missingProperty("country", "country", reader),
        deviceId = deviceId ?: throw missingProperty("deviceId", "device_id", reader),
        phone = phone ?: throw missingProperty("phone", "phone", reader),
        code = code
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PostVerificationCode> = this.constructorRef ?:
          PostVerificationCode::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Because bit 3 of mask0 is still set, the defaults constructor ignores the null code
      // argument and uses code's declared default; required fields that are absent still throw
      // missingProperty.
      return localConstructor.newInstance(
          country ?: throw missingProperty("country", "country", reader),
          deviceId ?: throw missingProperty("deviceId", "device_id", reader),
          phone ?: throw missingProperty("phone", "phone", reader),
          code,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PostVerificationCode?) {
    // Null values are rejected here, so callers that need null output must wrap the adapter first.
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("country")
    stringAdapter.toJson(writer, value_.country)
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }
}
