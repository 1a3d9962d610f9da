/*
 * Converts Message.Template.Action, which has icon, label and url strings, to and from JSON
 * objects. fromJson matches keys by index, throws on a JSON null for any of them, skips unknown
 * keys and tracks the keys seen in the low three bits of mask0. With all three keys present, it
 * calls the constructor directly; otherwise it calls a reflectively cached constructor that takes
 * the mask, so missing properties get defaults. toJson writes the three keys in options order.
 */
package app.pelbebex.core.data.api.dto.response

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Message_Template_ActionJsonAdapter(moshi: Moshi) :
    JsonAdapter<Message.Template.Action>() {
  /**
   * The position of each name is its when branch and its bit in mask0.
   */
  private val options:     JsonReader.Options = JsonReader.Options.of("icon", "label", "url")

  /**
   * One adapter serves all three keys.
   */
  private val stringAdapter:     JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "icon")

  /**
   * Stored after the first reflective lookup; volatile so other threads see it.
   */
  @Volatile
  private var constructorRef: Constructor<Message.Template.Action>? = null

  /**
   * The capacity of 45 is the exact result length: 21 + 23 + 1.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("Message.Template.Action").append(')')
    }

  override fun fromJson(reader: JsonReader): Message.Template.Action {
    var icon: String? = null
    var label: String? = null
    var url: String? = null
    reader.beginObject()
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
          // Cleared only after the elvis throw, so a clear bit implies a non-null icon.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // Equals 0xfffffff8 only when bits 0 to 2 are clear. If only url is missing, mask0 is
    // 0xfffffffc and the reflective branch runs.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Message.Template.Action(icon as String,
          label as String, url as String)
    } else {
      // Some fields were absent; let the synthetic defaults constructor fill them in
      var constructor = constructorRef
      if(constructor == null) {
        // The parameter types are three Strings, then the Int mask and the marker type, in the
        // order newInstance passes them.
        constructor = Message.Template.Action::class.java.getDeclaredConstructor(String::class.java,
            String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
		constructorRef = constructor
      }
      return constructor!!.newInstance(icon, label, url, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, action: Message.Template.Action?) {
    // Null input throws; a nullSafe() wrapper is needed to write null.
    if (action == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon")
    stringAdapter.toJson(writer, action.icon)
    writer.name("label")
    stringAdapter.toJson(writer, action.label)
    writer.name("url")
    stringAdapter.toJson(writer, action.url)
    writer.endObject()
  }
}
