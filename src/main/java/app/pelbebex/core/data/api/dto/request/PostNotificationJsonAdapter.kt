/*
 * Converts PostNotification to and from JSON and keeps the Kotlin default for system when that key
 * is absent. fromJson records in a bit mask whether system was read. If it was, fromJson calls the
 * normal constructor. Otherwise it calls Kotlin's synthetic defaults constructor through
 * reflection, and that constructor supplies system = 1. toJson always writes all three keys.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class PostNotificationJsonAdapter(moshi: Moshi) : JsonAdapter<PostNotification>() {

    private val options = JsonReader.Options.of("device_token", "system", "bundle_id")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "deviceToken")

    /**
     * A JSON null for system throws instead of falling back to the default.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "system")

    /**
     * The reflective constructor is stored here after its first lookup and reused. Concurrent
     * first calls may each look it up and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PostNotification>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PostNotification").append(')')
    }

    override fun fromJson(reader: JsonReader): PostNotification {
        var deviceToken: String? = null
        // 0 is only a placeholder. When system is absent, its mask bit stays set and the synthetic
        // constructor ignores this value.
        var system = 0
        var bundleId: String? = null
        // -1 sets every bit, so every defaultable parameter starts as not supplied. Only bit 1,
        // for system, is ever cleared.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> deviceToken = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceToken", "device_token", reader)
                1 -> {
                    system = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("system", "system", reader)
                    // Clearing bit 1 marks `system` as present, so its default is not applied.
                    mask = mask and 4294967293L.toInt()
                }
                2 -> bundleId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("bundleId", "bundle_id", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The value -3 has every bit set except bit 1, so it means system was read. For example,
        // {"device_token":"a","system":2,"bundle_id":"b"} takes this branch and yields system 2.
        if (mask == 4294967293L.toInt()) {
            return PostNotification(
                deviceToken = deviceToken ?: throw Util.missingProperty(
                    "deviceToken",
                    "device_token",
                    reader
                ),
                system = system,
                bundleId = bundleId ?: throw Util.missingProperty("bundleId", "bundle_id", reader)
            )
        } else {
            // The synthetic constructor takes the three fields, then the int mask, then the
            // default-constructor marker.
            val localConstructor: Constructor<PostNotification> =
                this.constructorRef ?: PostNotification::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }

            // For example, {"device_token":"a","bundle_id":"b"} leaves the mask at -1. Bit 1 is
            // therefore set, and system becomes 1 rather than the 0 passed. The trailing null
            // fills the marker slot.
            return localConstructor.newInstance(
                deviceToken ?: throw Util.missingProperty("deviceToken", "device_token", reader),
                system,
                bundleId ?: throw Util.missingProperty("bundleId", "bundle_id", reader),
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PostNotification?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device_token")
        stringAdapter.toJson(writer, value_.deviceToken)
        writer.name("system")
        intAdapter.toJson(writer, value_.system)
        writer.name("bundle_id")
        stringAdapter.toJson(writer, value_.bundleId)
        writer.endObject()
    }

}
