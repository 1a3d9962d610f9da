/*
 * Reads and writes MessageEmoji, where emoji has a default and number does not. fromJson records
 * in a bit mask whether the emoji key was seen. If it was, fromJson calls the normal constructor;
 * otherwise it calls a reflective constructor that takes the mask and fills in the default. That
 * constructor is looked up on first need and kept in constructorRef.
 */
package app.pelbebex.core.data.api.dto.response

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MessageEmojiJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MessageEmoji>() {

  private val options: JsonReader.Options = JsonReader.Options.of("emoji", "number")

  private val emojiAdapter: JsonAdapter<MessageEmoji.EmojiKind?> =
      moshi.adapter(MessageEmoji.EmojiKind::class.java, emptySet(), "emoji")

  private val numberAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "number")

  @Volatile
  private var constructorRef: Constructor<MessageEmoji>? = null

  override fun fromJson(reader: JsonReader): MessageEmoji {
    var emoji: MessageEmoji.EmojiKind? = null
    var number: Int? = null
    // All bits start set, meaning every defaulted parameter is still missing; bit 0 stands for
    // emoji.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          emoji = emojiAdapter.fromJson(reader)
          // Clearing bit 0 turns -1 into 0xfffffffe, which marks emoji as supplied even when its
          // JSON value is null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // number is nullable with no default, so a null or absent number key just leaves it null.
        1 -> number = numberAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      MessageEmoji(
          emoji = emoji,
          number = number
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<MessageEmoji> = this.constructorRef ?:
          MessageEmoji::class.java.getDeclaredConstructor(MessageEmoji.EmojiKind::class.java,
              Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // For input {"number": 3} the mask stays -1, so the constructor receives emoji null, number
      // 3 and a mask telling it to use emoji's default.
      localConstructor.newInstance(
          emoji,
          number,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MessageEmoji?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("emoji")
    emojiAdapter.toJson(writer, value_.emoji)
    writer.name("number")
    numberAdapter.toJson(writer, value_.number)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MessageEmoji").append(')')
    }
}
