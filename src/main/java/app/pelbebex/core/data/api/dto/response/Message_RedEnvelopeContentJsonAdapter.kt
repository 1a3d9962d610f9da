/*
 * Converts Message.RedEnvelopeContent to and from JSON objects for Moshi. fromJson reads keys in
 * any order and matches each against options by index. It hands each value to a per-type adapter
 * and clears one bit of mask0 for every key it reads; unknown keys are skipped. If all nine keys
 * appeared, it calls the constructor directly. Otherwise it calls, through reflection, the
 * constructor that also takes an Int mask and a marker, so properties whose bit is still set get
 * their defaults. toJson writes the nine keys back in the same fixed order as options.
 */
package app.pelbebex.core.data.api.dto.response

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Message_RedEnvelopeContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<Message.RedEnvelopeContent>() {
  /**
   * The index of each name here is the branch number in fromJson's when and also the bit cleared
   * in mask0, so adding or reordering a key means changing all three together.
   */
  private val options:     JsonReader.Options = JsonReader.Options.of("id", "status", "envelope_type", "envelope_description",
      "amount", "balance", "executes_at", "expire_at", "recipient")

  /**
   * Shared by id and envelope_description; fromJson throws for a JSON null in either key.
   */
  private val stringAdapter:     JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val intAdapter:     JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

  private val typeAdapter:     JsonAdapter<RedEnvelope.RedEnvelopeType> =
      moshi.adapter(RedEnvelope.RedEnvelopeType::class.java, emptySet(), "type")

  /**
   * Uses the boxed Integer type, so a JSON null for amount is read as null instead of failing.
   */
  private val nullableIntAdapter:     JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "amount")

  private val nullableStringAdapter:     JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "balance")

  /**
   * Shared by executes_at and expire_at; a JSON null for either one throws in fromJson.
   */
  private val longAdapter:     JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "startAt")

  /**
   * Holds the constructor found by reflection so the lookup happens only until one is stored;
   * volatile so a reference stored by one thread is seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<Message.RedEnvelopeContent>? = null

  /**
   * The capacity of 48 is exactly the length of the result: 21 characters of prefix, 26 for the
   * type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(48) {
    append("GeneratedJsonAdapter(").append("Message.RedEnvelopeContent").append(')')
  }

  override fun fromJson(reader: JsonReader): Message.RedEnvelopeContent {
    var envelopeId: String?= null
    // status, startAt and endAt start as 0 placeholders. When their key is missing, the bit stays
    // set, and for a parameter with a default the defaults constructor uses that default in place
    // of the 0.
    var status = 0
    var type: RedEnvelope.RedEnvelopeType? = null
    var description: String? = null
    var amount: Int? = null
    var balance: String? = null
    var startAt: Long = 0
    var endAt: Long = 0
    var recipient: String? = null
    reader.beginObject()
    // All 32 bits start set and each key read clears its own bit, so after the loop any set bit
    // among the low nine marks a key that was absent from the JSON.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key has both its name and its value skipped, so the reader is left at the
          // next entry.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          envelopeId = stringAdapter.fromJson(reader)
          if (envelopeId == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
          // Bit 0 is cleared only after the non-null check, so the later cast envelopeId as String
          // holds whenever this bit is clear.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // There is no null check here: a JSON null for envelope_type is kept as null.
          type = typeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          description = stringAdapter.fromJson(reader)
          if (description == null) {
            throw Util.unexpectedNull("description", "envelope_description", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // amount, balance and recipient accept JSON null but still clear their bit, so an
          // explicit null is passed on as null rather than replaced by a default.
          amount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          balance = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          startAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startAt", "executes_at",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          endAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endAt", "expire_at",
              reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          recipient = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
      }
    }
    reader.endObject()
    // Equals 0xfffffe00 only when bits 0 to 8 are all cleared, meaning every key appeared. For
    // example, if only amount (index 4) is missing, mask0 is 0xfffffe10 and the reflective branch
    // runs.
    if (mask0 == 0xfffffe00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Message.RedEnvelopeContent(
                envelopeId as String,
                status,
                type,
                description as String,
                amount,
                balance,
                startAt,
                endAt,
                recipient)
    } else {
      // Some fields were absent; let the synthetic defaults constructor fill them in
      var constructor = constructorRef
      if(constructor == null) {
        // The parameter types are the nine property types followed by the Int mask and the marker
        // type, in the same order as the arguments passed to newInstance below.
        constructor = Message.RedEnvelopeContent::class.java.getDeclaredConstructor(
            String::class.java,
            Int::class.javaPrimitiveType,
            RedEnvelope.RedEnvelopeType::class.java,
            String::class.java,
            Int::class.javaObjectType,
            String::class.java,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        constructorRef = constructor
      }
      // mask0 is passed as the mask and null as the marker. The 0 placeholders matter here because
      // primitive parameters cannot take null through reflection.
      return constructor!!.newInstance(
            envelopeId,
            status,
            type,
            description,
            amount,
            balance,
            startAt,
            endAt,
            recipient,
            mask0,
            null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Message.RedEnvelopeContent?) {
    // Writing a null is left to a nullSafe() wrapper around this adapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("envelope_type")
    typeAdapter.toJson(writer, value.type)
    writer.name("envelope_description")
    stringAdapter.toJson(writer, value.description)
    writer.name("amount")
    nullableIntAdapter.toJson(writer, value.amount)
    writer.name("balance")
    nullableStringAdapter.toJson(writer, value.balance)
    writer.name("executes_at")
    longAdapter.toJson(writer, value.startAt)
    writer.name("expire_at")
    longAdapter.toJson(writer, value.endAt)
    writer.name("recipient")
    // The recipient key is filled from the recipientUserId property.
    nullableStringAdapter.toJson(writer, value.recipientUserId)
    writer.endObject()
  }
}
