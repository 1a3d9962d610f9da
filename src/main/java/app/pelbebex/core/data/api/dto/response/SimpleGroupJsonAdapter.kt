/*
 * Reads and writes SimpleGroup as a JSON object with nine snake_case keys mapped to camelCase
 * properties. fromJson gathers values in nullable locals and uses mask0 to record whether
 * memberCount, the only defaulted property, appeared. If it appeared, the plain constructor is
 * called. If not, Kotlin's synthetic defaults constructor is found by reflection, cached in
 * constructorRef, and called with the mask so that the class default applies. Shared String, Int
 * and Long adapters from the supplied Moshi handle every field.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SimpleGroupJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SimpleGroup>() {
  /**
   * Index order here matches the when branches 0 to 8 in fromJson, so adding or reordering a key
   * means renumbering those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "display_name",
      "icon", "icon_thumbnail", "type", "member_count", "notify",
      "update_at")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "updateAt")

  @Volatile
  private var constructorRef: Constructor<SimpleGroup>? = null

  override fun toString(): String = "GeneratedJsonAdapter(" + "SimpleGroup" + ")"

  override fun fromJson(reader: JsonReader): SimpleGroup {
    var id: String? = null
    var name: String? = null
    var displayName: String? = null
    var icon: String? = null
    var iconThumbnail: String? = null
    var type: Int? = null
    // Starts at 0 rather than null because this placeholder only reaches the defaults constructor,
    // which ignores it while mask0 still has memberCount's bit set.
    var memberCount: Int? = 0
    var notify: Int? = null
    var updateAt: Long? = null
    // All bits set means every defaulted parameter is still missing; bit 6 (0x40) stands for
    // memberCount, the seventh constructor parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
            "display_name", reader)
        3 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
            reader)
        4 -> iconThumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "iconThumbnail", "icon_thumbnail", reader)
        5 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        6 -> {
          memberCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("memberCount",
              "member_count", reader)
          // Clears bit 6: -1 and 0xffffffbf gives 0xffffffbf, marking memberCount as supplied;
          // this runs only after a non-null value is read.
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> notify = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notify", "notify",
            reader)
        8 -> updateAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updateAt",
            "update_at", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when member_count was read, since clearing bit 6 is the sole change to mask0; a
    // missing required key still throws in either branch.
    if (mask0 == 0xffffffbf.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SimpleGroup(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          displayName = displayName ?: throw Util.missingProperty("displayName", "display_name",
              reader),
          icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
          iconThumbnail = iconThumbnail ?: throw Util.missingProperty("iconThumbnail",
              "icon_thumbnail", reader),
          type = type ?: throw Util.missingProperty("type", "type", reader),
          memberCount = memberCount!!,
          notify = notify ?: throw Util.missingProperty("notify", "notify", reader),
          updateAt = updateAt ?: throw Util.missingProperty("updateAt", "update_at", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: SimpleGroup::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Caches the constructor so later objects without member_count skip reflection; the lookup
        // lists the nine property types, then the Int mask and the marker, the parameter list
        // Kotlin gives a constructor with defaults.
        this.constructorRef = it
      }
      // mask0 is still -1 here, so the constructor ignores the placeholder 0 and uses the default;
      // for example, JSON without member_count yields memberCount = 2. The trailing null fills the
      // marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
          icon ?: throw Util.missingProperty("icon", "icon", reader),
          iconThumbnail ?: throw Util.missingProperty("iconThumbnail",
              "icon_thumbnail", reader),
          type ?: throw Util.missingProperty("type", "type", reader),
          memberCount,
          notify ?: throw Util.missingProperty("notify", "notify", reader),
          updateAt ?: throw Util.missingProperty("updateAt", "update_at", reader),
          mask0,
          null
      )
    }
  }

  /**
   * Writes all nine keys in declaration order, including member_count when it equals the default;
   * a null value throws instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: SimpleGroup?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("display_name")
    stringAdapter.toJson(writer, value_.displayName)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("icon_thumbnail")
    stringAdapter.toJson(writer, value_.iconThumbnail)
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("member_count")
    intAdapter.toJson(writer, value_.memberCount)
    writer.name("notify")
    intAdapter.toJson(writer, value_.notify)
    writer.name("update_at")
    longAdapter.toJson(writer, value_.updateAt)
    writer.endObject()
  }
}
