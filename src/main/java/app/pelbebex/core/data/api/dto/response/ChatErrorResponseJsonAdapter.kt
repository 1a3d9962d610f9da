/*
 * Reads and writes ChatErrorResponse for Moshi by matching the three JSON names status, error and
 * error_msg. fromJson walks the object once, keeping the last value seen for each name, skipping
 * unknown names and rejecting a JSON null with unexpectedNull. After the object closes, any of the
 * three still missing raises missingProperty. toJson writes the same three names and leaves
 * errorCode out, so a write-then-read round trip rebuilds it from error.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChatErrorResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChatErrorResponse>() {
  /**
   * Positions in this list are the cases selectName returns below: 0 is status, 1 is error, 2 is
   * error_msg, and -1 means no match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "error", "error_msg")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "error")

  @Volatile
  private var constructorRef: Constructor<ChatErrorResponse>? = null

  /**
   * Capacity 39 fits "GeneratedJsonAdapter(ChatErrorResponse)" exactly: 21 + 17 + 1 characters.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ChatErrorResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): ChatErrorResponse {
    var status: Boolean? = null
    var error: String? = null
    var errorMessage: String? = null
    // Bits of parameters that keep their default value; errorCode is never read from JSON.
    val mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A status present as JSON null fails here with unexpectedNull, while an absent status
          // fails later with missingProperty.
          status = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "status", reader)
        }
        1 -> {
          error = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error",
              "error", reader)
        }
        2 -> {
          errorMessage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorMessage",
              "error_msg", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xffffffff.toInt()) {
      // Passing only the three parsed values lets the errorCode default run fromString(error),
      // e.g. error "api.query.param_invalid.page" yields ParamInvalid.Query("page").
      return ChatErrorResponse(
          status = status ?: throw Util.missingProperty("status", "status", reader),
          error = error ?: throw Util.missingProperty("error", "error", reader),
          errorMessage = errorMessage ?: throw Util.missingProperty("errorMessage", "error_msg",
              reader)
      )
    } else {
      val localConstructor: Constructor<ChatErrorResponse> = this.constructorRef
          ?: ChatErrorResponse::class.java.getDeclaredConstructor(Boolean::class.java,
              String::class.java, String::class.java, ChatErrorResponse.ErrorCode::class.java,
              Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          status ?: throw Util.missingProperty("status", "status", reader),
          error ?: throw Util.missingProperty("error", "error", reader),
          errorMessage ?: throw Util.missingProperty("errorMessage", "error_msg", reader),
          null,
          mask0,
          null)
    }
  }

  /**
   * A null value throws instead of being written as JSON null; callers wanting null output must
   * wrap the adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: ChatErrorResponse?): Unit {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("status")
      booleanAdapter.toJson(writer, value_.status)
      writer.name("error")
      stringAdapter.toJson(writer, value_.error)
      writer.name("error_msg")
      stringAdapter.toJson(writer, value_.errorMessage)
      writer.endObject()
  }
}
