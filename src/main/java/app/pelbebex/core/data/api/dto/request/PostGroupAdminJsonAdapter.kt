/*
 * Converts PostGroupAdmin to and from JSON with the keys permissions and user_id. It holds two
 * delegates: a map adapter for the permissions object and a String adapter for user_id. fromJson
 * collects both values and skips unknown keys. It builds the object only when both are present and
 * non-null. toJson writes permissions first, then user_id.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class PostGroupAdminJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PostGroupAdmin>() {
  /**
   * Index 0 is permissions and index 1 is user_id, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("permissions", "user_id")

  /**
   * The map type is built at runtime because Map<String, Boolean> cannot be written as a class
   * literal. javaObjectType supplies the boxed Boolean that a generic type argument requires.
   */
  private val permissionsAdapter: JsonAdapter<Map<String, Boolean>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Boolean::class.javaObjectType), emptySet(), "permissions")

  private val userIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  override fun fromJson(reader: JsonReader): PostGroupAdmin {
    var permissions: Map<String, Boolean>? = null
    var userId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null permissions value is an error, but an empty JSON object passes as an empty map.
          permissions = permissionsAdapter.fromJson(reader) ?: throw unexpectedNull("permissions",
              "permissions", reader)
        }
        1 -> {
          userId = userIdAdapter.fromJson(reader) ?: throw unexpectedNull("userId", "user_id",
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
    // If either key is missing from the input, its local stays null and missingProperty throws,
    // naming both the Kotlin name and the JSON name.
    return PostGroupAdmin(
        permissions = permissions ?: throw missingProperty("permissions", "permissions", reader),
        userId = userId ?: throw missingProperty("userId", "user_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PostGroupAdmin?) {
    // A null object is refused here. Callers must wrap this adapter in nullSafe() to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("permissions")
    permissionsAdapter.toJson(writer, value_.permissions)
    writer.name("user_id")
    userIdAdapter.toJson(writer, value_.userId)
    writer.endObject()
  }

  /**
   * 36 is 21 for the prefix, plus 14 for "PostGroupAdmin", plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PostGroupAdmin").append(')') }
}
