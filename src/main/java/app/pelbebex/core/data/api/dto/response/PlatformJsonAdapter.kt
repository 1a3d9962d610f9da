/*
 * Maps Platform to and from JSON, reading create_at and update_at with a primitive long adapter
 * and id and name with a String adapter. fromJson gathers fields in any order and skips unknown
 * keys. Only after endObject does it check that all four fields were seen. Errors name both the
 * Kotlin property and the JSON key, because the two differ for the Long fields.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlatformJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Platform>() {
  private val options: JsonReader.Options = JsonReader.Options.of("create_at", "id", "name",
      "update_at")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "createAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun fromJson(reader: JsonReader): Platform {
    var createAt: Long? = null
    var id: String? = null
    var name: String? = null
    var updateAt: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For {"create_at": null} the error names both createAt and create_at, taken from the
        // first and second arguments.
        0 -> createAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createAt",
            "create_at", reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        3 -> updateAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updateAt",
            "update_at", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The missing-field checks run only after endObject, so a body lacking update_at fails below
    // with both of its names and not partway through the object.
    reader.endObject()
    return Platform(
        createAt = createAt ?: throw Util.missingProperty("createAt", "create_at", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        updateAt = updateAt ?: throw Util.missingProperty("updateAt", "update_at", reader)
    )
  }

  /**
   * Writes the keys in the same fixed order as the options list. A null Platform throws at once,
   * unless the caller wraps this adapter with nullSafe() as the message says.
   */
  override fun toJson(writer: JsonWriter, value_: Platform?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("create_at")
    longAdapter.toJson(writer, value_.createAt)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("update_at")
    longAdapter.toJson(writer, value_.updateAt)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Platform)"
}
