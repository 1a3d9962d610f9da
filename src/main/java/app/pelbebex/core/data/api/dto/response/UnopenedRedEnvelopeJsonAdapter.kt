/*
 * Converts UnopenedRedEnvelope to and from JSON with Moshi. fromJson matches the two keys by index
 * against the options table and stores each value in a nullable local. It skips any other key
 * along with its value. The object is built only after endObject, so both keys are required and
 * neither may be null. toJson writes amount before first_message_id.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class UnopenedRedEnvelopeJsonAdapter(moshi: Moshi) : JsonAdapter<UnopenedRedEnvelope>() {
  private val options: JsonReader.Options = JsonReader.Options.of("amount", "first_message_id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "amount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firstMessageId")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): UnopenedRedEnvelope {
    var amount: Int? = null
    var firstMessageId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For {"amount":5,"first_message_id":"m1","x":true} the loop sets amount to 5 at case 0,
        // sets the id at case 1, and skips x through the -1 branch.
        0 -> amount = intAdapter.fromJson(reader) ?: throw unexpectedNull("amount", "amount",
            reader)
        1 -> firstMessageId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("firstMessageId",
            "first_message_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws missingProperty, naming both the Kotlin property and the JSON key, for
    // example firstMessageId and first_message_id.
    return UnopenedRedEnvelope(
        amount = amount ?: throw missingProperty("amount", "amount", reader),
        firstMessageId = firstMessageId ?: throw missingProperty("firstMessageId",
            "first_message_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: UnopenedRedEnvelope?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    intAdapter.toJson(writer, value.amount)
    writer.name("first_message_id")
    stringAdapter.toJson(writer, value.firstMessageId)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("UnopenedRedEnvelope").append(')')
  }
}
