/*
 * Converts PutUpdateMe to and from JSON. fromJson reads nickname through a nullable adapter,
 * ignores other keys, and clears bit 0 of mask0 when nickname is present. If nickname is present,
 * the constructor is called directly. Otherwise a defaults constructor, found by reflection and
 * cached in constructorRef, applies the default. toJson writes the single key.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import java.lang.reflect.Constructor

internal class PutUpdateMeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PutUpdateMe>() {
  private val options: JsonReader.Options = JsonReader.Options.of("nickname")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "nickname")

  /**
   * Cached after the first reflective lookup, so later reads without a nickname skip
   * getDeclaredConstructor; volatile makes the cached value visible across threads.
   */
  @Volatile
  private var constructorRef: Constructor<PutUpdateMe>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PutUpdateMe").append(')') }

  override fun fromJson(reader: JsonReader): PutUpdateMe {
    var nickname: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            nickname = nullableStringAdapter.fromJson(reader)
            // Reset explicit-nullability mask bit, indicating this property was present.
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
    // Example: with nickname read, -1 and 0xfffffffe gives 0xfffffffe, which matches; an empty
    // object leaves mask0 at -1.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PutUpdateMe(
        nickname = nickname
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PutUpdateMe> = this.constructorRef ?:
          PutUpdateMe::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // Argument order must match the lookup above: nickname, then the mask, then null in the
      // marker slot.
      return localConstructor.newInstance(
          nickname,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PutUpdateMe?) {
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("nickname")
    nullableStringAdapter.toJson(writer, value_.nickname)
    writer.endObject()
  }
}
