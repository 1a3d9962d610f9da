/*
 * Converts PutUpdateGroup to and from JSON. fromJson reads display_name and notify through
 * nullable adapters, so a JSON null is accepted, and clears one mask0 bit for each key it sees. If
 * both keys appeared, the constructor is called directly. Otherwise a defaults constructor, found
 * by reflection and cached in constructorRef, fills in defaults for the absent keys. toJson writes
 * both keys in a fixed order.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import java.lang.reflect.Constructor

internal class PutUpdateGroupJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PutUpdateGroup>() {
  private val options: JsonReader.Options = JsonReader.Options.of("display_name", "notify")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "displayName")

  /**
   * javaObjectType gives a boxed Integer, so a null notify can be represented.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "notify")

  @Volatile
  private var constructorRef: Constructor<PutUpdateGroup>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PutUpdateGroup").append(')') }

  override fun fromJson(reader: JsonReader): PutUpdateGroup {
    var displayName: String? = null
    var notify: Int? = null
    // Bit 0 tracks displayName and bit 1 tracks notify; each bit stays set while its key is
    // absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            displayName = nullableStringAdapter.fromJson(reader)
            // Reset explicit-nullability mask bit, indicating this property was present.
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            notify = nullableIntAdapter.fromJson(reader)
            // Reset explicit-nullability mask bit, indicating this property was present.
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with both keys present, bits 0 and 1 are cleared, so -1 becomes 0xfffffffc; with
    // only notify read, mask0 is 0xfffffffd and the reflective path runs.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PutUpdateGroup(
        displayName = displayName,
        notify = notify
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PutUpdateGroup> = this.constructorRef ?:
          PutUpdateGroup::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Any bit still set in mask0 makes the constructor use that parameter's default in place of
      // the null passed here.
      return localConstructor.newInstance(
          displayName,
          notify,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PutUpdateGroup?) {
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("display_name")
    nullableStringAdapter.toJson(writer, value_.displayName)
    writer.name("notify")
    nullableIntAdapter.toJson(writer, value_.notify)
    writer.endObject()
  }
}
