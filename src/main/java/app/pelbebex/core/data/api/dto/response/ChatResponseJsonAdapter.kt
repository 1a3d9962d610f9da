/*
 * Reads and writes the generic ChatResponse<T> for Moshi, handing the result payload to an adapter
 * that Moshi supplies for the single type argument. status is required and non-null, while result
 * may be missing, and then data stays null. Unknown names are skipped. toJson writes both names in
 * a fixed order, status then result.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class ChatResponseJsonAdapter<T : Any>(
  moshi: Moshi,
  types: Array<Type>,
) : JsonAdapter<ChatResponse<T>>() {
  init {
    // Moshi passes the type arguments of ChatResponse here; exactly one is needed because T is the
    // only type parameter, e.g. ChatResponse<List<Foo>> arrives as a single type.
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], " +
              "but received ${types.size}"
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("status", "result")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "status")

  /**
   * Looked up once per adapter instance for types[0], so every payload read or written goes
   * through the same delegate.
   */
  private val nullableTAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(), "result")

  /**
   * Capacity 34 fits "GeneratedJsonAdapter(ChatResponse)" exactly: 21 + 12 + 1 characters.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ChatResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): ChatResponse<T> {
    var status: Boolean? = null
    var result: T? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "status", reader)
        }
        1 -> {
          // Unlike status, a null from the payload adapter is accepted and stored as null data.
          result = nullableTAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChatResponse(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        data = result
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ChatResponse<T>?): Unit {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("status")
      booleanAdapter.toJson(writer, value_.status)
      writer.name("result")
      // data goes to the payload adapter even when null, so the result name is always written.
      nullableTAdapter.toJson(writer, value_.data)
      writer.endObject()
  }
}
