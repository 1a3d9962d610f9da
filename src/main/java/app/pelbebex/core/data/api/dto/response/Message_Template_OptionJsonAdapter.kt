/*
 * Converts Message.Template.Option, which has text and color strings, to and from JSON objects.
 * fromJson matches keys by index in options, throws on a JSON null, skips unknown keys and clears
 * bit 0 or bit 1 of mask0 for each key read. When both keys are present it calls the constructor
 * directly; otherwise it calls a reflectively cached constructor that takes the mask to fill
 * defaults. toJson writes text then color.
 */
package app.pelbebex.core.data.api.dto.response

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Message_Template_OptionJsonAdapter(moshi: Moshi) : JsonAdapter<Message.Template.Option>() {
  /**
   * The index of each name is both its branch in fromJson and its bit in mask0.
   */
  private val options:     JsonReader.Options = JsonReader.Options.of("text", "color")

  /**
   * This field is assigned in the init block at the end of the class, which runs before any method
   * can be called on the adapter.
   */
  private val stringAdapter:     JsonAdapter<String>

  @Volatile
  private var constructorRef: Constructor<Message.Template.Option>? = null

  /**
   * The capacity of 45 equals the exact length: 21 + 23 + 1 characters.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("Message.Template.Option").append(')')
    }

  override fun fromJson(reader: JsonReader): Message.Template.Option {
    var text: String? = null
    var color: String? = null
    reader.beginObject()
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // The elvis throw comes before the bit is cleared, so a clear bit means text is
          // non-null.
          text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          color = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Matches 0xfffffffc only when bits 0 and 1 are clear. If only color is missing, mask0 stays
    // 0xfffffffe and the reflective branch runs.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Message.Template.Option(text as String,
          color as String)
    } else {
      // Some fields were absent; let the synthetic defaults constructor fill them in
      var constructor = constructorRef
      if(constructor == null) {
        // The parameter types are two Strings, then the Int mask and the marker type, matching the
        // newInstance arguments.
        constructor = Message.Template.Option::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          constructorRef = constructor
      }
      return constructor!!.newInstance(text, color, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, option: Message.Template.Option?) {
    // Null input throws; writing null requires wrapping with nullSafe().
    if (option == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    stringAdapter.toJson(writer, option.text)
    writer.name("color")
    stringAdapter.toJson(writer, option.color)
    writer.endObject()
  }

  init {
    stringAdapter = moshi.adapter(String::class.java, emptySet(), "text")
  }
}
