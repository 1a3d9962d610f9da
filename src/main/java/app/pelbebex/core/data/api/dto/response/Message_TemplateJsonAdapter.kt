/*
 * Converts Message.Template to and from JSON objects for Moshi, delegating each value to a String,
 * Option or Action adapter. fromJson matches keys by their index in options and clears the
 * matching bit of mask0. Every one of the seven keys rejects JSON null by throwing, and unknown
 * keys are skipped. If all seven keys are present, the constructor is called directly; otherwise a
 * reflectively found constructor that takes the mask fills defaults for the missing ones. toJson
 * writes all seven keys in options order.
 */
package app.pelbebex.core.data.api.dto.response

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Message_TemplateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Message.Template>() {
  /**
   * Caches the reflective constructor after its first lookup; volatile so threads see the stored
   * reference.
   */
  @Volatile
  private var constructorRef: Constructor<Message.Template>? = null

  /**
   * Each name's index is its branch number in fromJson and the bit it clears in mask0, so these
   * must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("game", "freq",
      "num", "bet_type", "option", "description", "action")

  /**
   * Shared by game, freq, num, bet_type and description.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "game")

  private val optionAdapter: JsonAdapter<Message.Template.Option> =
      moshi.adapter(Message.Template.Option::class.java, emptySet(), "option")

  private val actionAdapter: JsonAdapter<Message.Template.Action> =
      moshi.adapter(Message.Template.Action::class.java, emptySet(), "action")

  override fun toString(): String {
	// The capacity of 38 equals the exact result length: 21 + 16 + 1 characters.
	return buildString(38) {
      append("GeneratedJsonAdapter(")
      append("Message.Template")
      append(')')
    }
  }

  override fun fromJson(reader: JsonReader): Message.Template {
    var game: String? = null
    var freq: String? = null
    var num: String? = null
    var betType: String? = null
    var option: Message.Template.Option? = null
    var desc: String? = null
    var action: Message.Template.Action? = null
	reader.beginObject()
    // Starts with every bit set; bits 0 to 6 are cleared as their keys are read.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Skipping both the name and the value keeps the reader aligned on the next entry.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          game = stringAdapter.fromJson(reader)
		  // The null check comes before the bit is cleared, so a cleared bit always means a
		  // non-null value, which is what the casts in the direct-constructor branch rely on.
		  if (game == null) {
            throw Util.unexpectedNull("game", "game", reader)
          }
          // The Long literal is truncated by toInt to the same 32-bit pattern as an Int literal,
          // here -2.
          mask0 = mask0 and (0xfffffffeL.toInt())
        }
        1 -> {
          freq = stringAdapter.fromJson(reader)
		  if (freq == null) {
            throw Util.unexpectedNull("frequency", "freq", reader)
          }
          mask0 = mask0 and (0xfffffffdL.toInt())
        }
        2 -> {
          num = stringAdapter.fromJson(reader)
		  if (num == null) {
            throw Util.unexpectedNull("number", "num", reader)
          }
          mask0 = mask0 and  (0xfffffffbL.toInt())
        }
        3 -> {
          betType = stringAdapter.fromJson(reader)
		  if (betType == null) {
            throw Util.unexpectedNull("betType", "bet_type", reader)
          }
          mask0 = mask0 and (0xfffffff7L.toInt())
        }
        4 -> {
          option = optionAdapter.fromJson(reader)
		  if (option == null) {
            throw Util.unexpectedNull("option", "option", reader)
          }
          mask0 = mask0 and (0xffffffefL.toInt())
        }
        5 -> {
          desc = stringAdapter.fromJson(reader)
		  if (desc == null) {
            throw Util.unexpectedNull("description", "description", reader)
          }
          mask0 = mask0 and  (0xffffffdfL.toInt())
        }
        6 -> {
          action = actionAdapter.fromJson(reader)
		  if (action == null) {
            throw Util.unexpectedNull("action", "action", reader)
          }
          mask0 = mask0 and (0xffffffbfL.toInt())
        }
      }
    }
	reader.endObject()
    // Matches 0xffffff80 only when bits 0 to 6 are all clear. If only description (index 5) is
    // missing, mask0 is 0xffffffa0 and the reflective path runs.
    if (mask0 == 0xffffff80L.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Message.Template(
          game as String,
          freq as String,
          num as String,
          betType as String,
          option as Message.Template.Option,
          desc as String,
          action as Message.Template.Action)
    } else {
      // Some fields were absent; let the synthetic defaults constructor fill them in
      var constructor = constructorRef
      if(constructor ==  null) {
        // The parameter types are the seven property types, then the Int mask and the marker type,
        // matching the arguments of newInstance below.
        constructor = Message.Template::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java,
            Message.Template.Option::class.java,
            String::class.java, Message.Template.Action::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
		constructorRef = constructor
      }
      // Properties still null here are the ones whose bit is set, so the constructor supplies
      // their defaults.
      return constructor!!.newInstance(game, freq, num, betType, option, desc, action, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, statement: Message.Template?) {
    // A null value throws; writing null needs the adapter wrapped with nullSafe().
    if (statement  == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
	writer.name("game")
    stringAdapter.toJson(writer, statement.game)
    writer.name("freq")
    // The frequency and number properties are written under the shorter keys freq and num,
    // mirroring fromJson.
    stringAdapter.toJson(writer, statement.frequency)
    writer.name("num")
    stringAdapter.toJson(writer, statement.number)
    writer.name("bet_type")
    stringAdapter.toJson(writer, statement.betType)
    writer.name("option")
    optionAdapter.toJson(writer, statement.option)
    writer.name("description")
    stringAdapter.toJson(writer, statement.description)
    writer.name("action")
    actionAdapter.toJson(writer, statement.action)
	writer.endObject()
  }
}
