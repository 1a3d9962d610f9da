/*
 * Reads and writes RedEnvelope JSON objects by streaming through the keys, handing each value to a
 * string, status or type adapter obtained from the Moshi instance at construction. Reading
 * collects values into local variables, tracks in mask0 which of the two defaulted fields
 * appeared, then builds the object either with the plain constructor or, when a default is needed,
 * with a reflectively found constructor that takes the mask. Writing emits all six keys in a fixed
 * order.
 */
package app.pelbebex.core.data.api.dto.response

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
class RedEnvelopeJsonAdapter(moshi: Moshi) : JsonAdapter<RedEnvelope>() {
  /**
   * Key positions here are the indices selectName returns, so the when branches below depend on
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "nickname", "status",
      "envelope_type", "envelope_desc", "amount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  private val statusAdapter: JsonAdapter<RedEnvelope.RedEnvelopeStatus?> =
      moshi.adapter(RedEnvelope.RedEnvelopeStatus::class.java, emptySet(), "status")

  private val typeAdapter: JsonAdapter<RedEnvelope.RedEnvelopeType?> =
      moshi.adapter(RedEnvelope.RedEnvelopeType::class.java, emptySet(), "type")

  @Volatile
  private var constructorRef: Constructor<RedEnvelope>? = null

  /**
   * Capacity 33 equals the length of the text built.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("RedEnvelope").append(')') }

  override fun fromJson(reader: JsonReader): RedEnvelope {
    var userId: String? = null
    var nickname: String? = null
    var status: RedEnvelope.RedEnvelopeStatus? = null
    var type: RedEnvelope.RedEnvelopeType? = null
    var description: String? = null
    var amount: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with a JSON null fails here with unexpectedNull, while a key absent
        // altogether fails after the loop with missingProperty; a repeated key overwrites the
        // earlier value.
        0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
            reader)
        1 -> nickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickname",
            "nickname", reader)
        2 -> {
          status = statusAdapter.fromJson(reader)
          // Clearing bit 2 (status is the third constructor parameter) records that status was
          // given, even when its value was null, so its default is not applied.
          mask0 = mask0 and 0xfffffffbL.toInt()
        }
        3 -> {
          type = typeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7L.toInt()
        }
        4 -> description = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("description", "envelope_desc", reader)
        5 -> amount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff3 has bits 2 and 3 both cleared. Example: with only status present mask0 is
    // 0xfffffffb, so the reflective path runs and the still-set bit 3 makes the constructor use
    // type's default.
    if (mask0 == 0xfffffff3L.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RedEnvelope(
          userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
          nickname = nickname ?: throw Util.missingProperty("nickname", "nickname", reader),
          status = status,
          type = type,
          description = description ?: throw Util.missingProperty("description", "envelope_desc",
              reader),
          amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RedEnvelope> = this.constructorRef ?:
          RedEnvelope::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          RedEnvelope.RedEnvelopeStatus::class.java, RedEnvelope.RedEnvelopeType::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Required fields are checked before the call, in argument order, so a payload missing both
      // userId and amount reports userId; the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          userId ?: throw Util.missingProperty("userId", "user_id", reader),
          nickname ?: throw Util.missingProperty("nickname", "nickname", reader),
          status,
          type,
          description ?: throw Util.missingProperty("description", "envelope_desc", reader),
          amount ?: throw Util.missingProperty("amount", "amount", reader),
          mask0,
          null
      )
    }
  }

  /**
   * A null value is rejected rather than written; callers needing nullable output wrap the adapter
   * with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: RedEnvelope?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("nickname")
    stringAdapter.toJson(writer, value_.nickname)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("envelope_type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("envelope_desc")
    stringAdapter.toJson(writer, value_.description)
    writer.name("amount")
    stringAdapter.toJson(writer, value_.amount)
    writer.endObject()
  }
}
