/*
 * Streams RolePermission to and from JSON, with a nullable role string and a map from permission
 * name to boolean. Both fields default to null, so neither key is required; bit 0 of mask0 tracks
 * role and bit 1 tracks permissions, and the object is built through the plain constructor only
 * when both keys were seen.
 */
package app.pelbebex.core.data.api.dto.response

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
class RolePermissionJsonAdapter(moshi: Moshi) : JsonAdapter<RolePermission>() {
  private val options: JsonReader.Options = JsonReader.Options.of("role", "permissions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "role")

  /**
   * Boolean::class.javaObjectType gives java.lang.Boolean, the boxed type a map value must use.
   */
  private val permissionsAdapter: JsonAdapter<Map<String, Boolean>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
          Boolean::class.javaObjectType), emptySet(), "permissions")

  @Volatile
  private var constructorRef: Constructor<RolePermission>? = null

  /**
   * Capacity 36 equals the length of the text built.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("RolePermission").append(')') }

  override fun fromJson(reader: JsonReader): RolePermission {
    var role: String? = null
    var permissions: Map<String, Boolean>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // No null check here: a JSON null role is accepted and still clears bit 0.
          role = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffeL.toInt()
        }
        1 -> {
          permissions = permissionsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffdL.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc has bits 0 and 1 cleared. Example: an object holding only role leaves mask0 at
    // 0xfffffffe, so the reflective constructor runs with bit 1 set and permissions takes its
    // default.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RolePermission(
          role = role,
          permissions = permissions
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RolePermission> = this.constructorRef ?:
          RolePermission::class.java.getDeclaredConstructor(String::class.java,
          Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      return localConstructor.newInstance(
          role,
          permissions,
          mask0,
          null
      )
    }
  }

  /**
   * Both keys are written in this order whatever their values, including null ones.
   */
  override fun toJson(writer: JsonWriter, value_: RolePermission?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("role")
    stringAdapter.toJson(writer, value_.role)
    writer.name("permissions")
    permissionsAdapter.toJson(writer, value_.permissions)
    writer.endObject()
  }
}
