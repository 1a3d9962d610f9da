/*
 * Converts PostLogin to and from JSON while keeping the data class's default for grantType.
 * fromJson collects five nullable locals and tracks in mask0 whether grant_type was read. If it
 * was, fromJson calls the primary constructor directly. If not, it calls the Kotlin
 * default-argument constructor through reflection and caches that constructor in constructorRef.
 * toJson always writes all five keys, including a defaulted grant_type.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostLoginJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PostLogin>() {
  /**
   * selectName maps these keys to indices 0 to 4 in this order, and the when branches below rely
   * on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("country", "phone", "password",
      "device_id", "grant_type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "country")

  /**
   * Holds the reflected default-argument constructor after the first lookup; volatile, so a stored
   * value is seen by other threads, though concurrent first calls may each look it up.
   */
  @Volatile
  private var constructorRef: Constructor<PostLogin>? = null

  public override fun fromJson(reader: JsonReader): PostLogin {
    // All bits start set, meaning "use the default"; only bit 4 (value 16), the fifth parameter
    // grantType, has a default.
    var mask0 = -1
    var country: String? = null
    var phone: String? = null
    var password: String? = null
    var deviceId: String? = null
    var grantType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country", "country",
              reader)
        }
        1 -> {
          phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
              reader)
        }
        2 -> {
          password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
              "password", reader)
        }
        3 -> {
          deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
              "device_id", reader)
        }
        4 -> {
          grantType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grantType",
              "grant_type", reader)
          // Clearing bit 4 records that grantType came from JSON: -1 and 0xffffffef gives
          // 0xffffffef.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when grant_type was read, so grantType is non-null and the plain constructor
    // applies; the other four fields still throw missingProperty if absent.
    if (mask0 == 0xffffffef.toInt()) {
      return PostLogin(
          country = country ?: throw Util.missingProperty("country", "country", reader),
          phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
          password = password ?: throw Util.missingProperty("password", "password", reader),
          deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
          grantType = grantType!!
      )
    }
    val localConstructor: Constructor<PostLogin>? = constructorRef
    return if (localConstructor == null) {
      // The five strings, then the Int mask and the marker type, match the Kotlin default-argument
      // constructor.
      val newConstructor = PostLogin::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = newConstructor
      // grantType is null and mask0 is -1 here, so bit 4 makes the constructor use "password"; the
      // null checks on the other fields run before the call.
      newConstructor.newInstance(
          country ?: throw Util.missingProperty("country", "country", reader),
          phone ?: throw Util.missingProperty("phone", "phone", reader),
          password ?: throw Util.missingProperty("password", "password", reader),
          deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
          grantType,
          mask0,
          null)
    } else {
      localConstructor.newInstance(
          country ?: throw Util.missingProperty("country", "country", reader),
          phone ?: throw Util.missingProperty("phone", "phone", reader),
          password ?: throw Util.missingProperty("password", "password", reader),
          deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
          grantType,
          mask0,
          null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: PostLogin?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("country")
    stringAdapter.toJson(writer, value_.country)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("grant_type")
    stringAdapter.toJson(writer, value_.grantType)
    writer.endObject()
  }

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("PostLogin").append(')') }
}
