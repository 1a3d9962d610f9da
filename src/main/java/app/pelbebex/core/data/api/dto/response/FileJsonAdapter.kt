/*
 * Converts File to and from a JSON object with seven required keys. One String adapter handles the
 * five text fields, an Int adapter handles size and a Long adapter handles create_at. fromJson
 * loops over the object's names, storing each recognised value in a nullable local and discarding
 * unknown names together with their values. After endObject it checks the locals in declaration
 * order and throws for the first one never set; otherwise it builds File. toJson writes the same
 * seven keys in the same order.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class FileJsonAdapter(moshi: Moshi) : JsonAdapter<File>() {
  /**
   * The position in this list is the index that selectName returns, and it must line up with the
   * when branches: id is 0 and create_at is 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "mimetype", "type", "size", "url", "thumb_url",
      "create_at")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "size")

  /**
   * create_at is read as a Long, so a value above Int's maximum of 2147483647 still fits, while
   * size goes through the Int adapter.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "createAt")

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("File").append(')') }

  override fun fromJson(reader: JsonReader): File {
    var id: String? = null
    var mimeType: String? = null
    var type: String? = null
    var size: Int? = null
    var url: String? = null
    var thumbUrl: String? = null
    var createAt: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> mimeType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mimeType", "mimetype", reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        // An explicit null for any key throws here at once rather than waiting for the
        // missing-property check. A key given twice keeps its last value.
        3 -> size = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
        4 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        5 -> thumbUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbUrl", "thumb_url", reader)
        6 -> createAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createAt", "create_at", reader)
      }
    }
    reader.endObject()
    var result: File
    // Only the first missing field is reported: {"id":"a","size":1} fails naming mimeType, not
    // type or url.
    if (id == null) {
      result = Util.missingProperty("id", "id", reader).throwN()
    } else if (mimeType == null) {
      result = Util.missingProperty("mimeType", "mimetype", reader).throwN()
    } else if (type == null) {
      result = Util.missingProperty("type", "type", reader).throwN()
    } else if (size == null) {
      result = Util.missingProperty("size", "size", reader).throwN()
    } else if (url == null) {
      result = Util.missingProperty("url", "url", reader).throwN()
    } else if (thumbUrl == null) {
      result = Util.missingProperty("thumbUrl", "thumb_url", reader).throwN()
    } else if (createAt == null) {
      result = Util.missingProperty("createAt", "create_at", reader).throwN()
    } else {
      result = File(id, mimeType, type, size, url, thumbUrl, createAt)
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value: File?) {
    if (value === null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("mimetype")
    stringAdapter.toJson(writer, value.mimeType)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("size")
    intAdapter.toJson(writer, value.size)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("thumb_url")
    stringAdapter.toJson(writer, value.thumbUrl)
    writer.name("create_at")
    longAdapter.toJson(writer, value.createAt)
    writer.endObject()
  }

  private fun Throwable.throwN(): Nothing {
    throw this
  }
}
