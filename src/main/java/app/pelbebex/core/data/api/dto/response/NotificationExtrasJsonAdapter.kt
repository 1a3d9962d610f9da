/*
 * Reads and writes NotificationExtras as JSON with Moshi, handing the nested data object, the
 * integers and the id string to adapters fetched once from the Moshi instance. fromJson gathers
 * each known key into a local and records in a bit mask which defaulted fields appeared. If all
 * four defaulted fields appear, it calls the normal constructor. Otherwise it builds the object
 * reflectively through Kotlin's defaults constructor, so missing fields take their declared
 * defaults.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class NotificationExtrasJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationExtras>() {
    /**
     * Indices 0 to 5 of these names are what selectName returns in fromJson, so this order must
     * match the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("data", "sound", "type", "notify_detail", "vibration", "id")

    private val dataAdapter: JsonAdapter<Data> =
        moshi.adapter(Data::class.java, emptySet(), "data")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "sound")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "messageId")

    @Volatile
    private var constructorRef: Constructor<NotificationExtras>? = null

    override fun fromJson(reader: JsonReader): NotificationExtras {
        // Starts with all bits set; bits 1 to 4 stand for sound, type, notify_detail and vibration
        // and are cleared when that key is read. A bit still set tells the defaults constructor to
        // use the declared default for that parameter.
        var constructorMask = -1
        reader.beginObject()
        var dataField: Data? = null
        // The defaulted fields start at 0 rather than null because an absent one is still passed
        // to the reflective constructor, which needs a non-null value for a primitive int; its set
        // mask bit makes the constructor ignore that 0.
        var soundField: Int? = 0
        var typeField: Int? = 0
        var notifyDetailField: Int? = 0
        var vibrationField: Int? = 0
        var messageIdField: String? = null
        // If a key repeats, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    dataField = dataAdapter.fromJson(reader)
                    if (dataField == null) {
                        throw unexpectedNull("data_", "data", reader)
                    }
                }
                1 -> {
                    soundField = intAdapter.fromJson(reader)
                    if (soundField == null) {
                        throw unexpectedNull("sound", "sound", reader)
                    }
                    // Clears bit 1 (0x2), marking sound as supplied.
                    constructorMask = constructorMask and 0xfffffffd.toInt()
                }
                2 -> {
                    typeField = intAdapter.fromJson(reader)
                    if (typeField == null) {
                        throw unexpectedNull("type", "type", reader)
                    }
                    constructorMask = constructorMask and 0xfffffffb.toInt()
                }
                3 -> {
                    notifyDetailField = intAdapter.fromJson(reader)
                    if (notifyDetailField == null) {
                        throw unexpectedNull("notifyDetail", "notify_detail", reader)
                    }
                    constructorMask = constructorMask and 0xfffffff7.toInt()
                }
                4 -> {
                    vibrationField = intAdapter.fromJson(reader)
                    if (vibrationField == null) {
                        throw unexpectedNull("vibration", "vibration", reader)
                    }
                    constructorMask = constructorMask and 0xffffffef.toInt()
                }
                5 -> {
                    messageIdField = stringAdapter.fromJson(reader)
                    if (messageIdField == null) {
                        throw unexpectedNull("messageId", "id", reader)
                    }
                }
            }
        }
        reader.endObject()
        // All parameters with defaults were present, so the primary constructor can be used
        return if (constructorMask == 0xffffffe1.toInt()) {
            NotificationExtras(
                data = dataField ?: throw missingProperty("data_", "data", reader),
                sound = soundField as Int,
                type = typeField as Int,
                notifyDetail = notifyDetailField as Int,
                vibration = vibrationField as Int,
                messageId = messageIdField ?: throw missingProperty("messageId", "id", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorRef
                ?: NotificationExtras::class.java.getDeclaredConstructor(
                    Data::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            // Eight slots: the six constructor arguments, then the mask, then the marker
            // parameter, which is passed as null.
            val objectsArray = arrayOfNulls<Any?>(8)
            objectsArray[0] = dataField ?: throw missingProperty("data_", "data", reader)
            objectsArray[1] = soundField
            objectsArray[2] = typeField
            objectsArray[3] = notifyDetailField
            objectsArray[4] = vibrationField
            objectsArray[5] = messageIdField ?: throw missingProperty("messageId", "id", reader)
            objectsArray[6] = constructorMask
            objectsArray[7] = null
            constructor.newInstance(*objectsArray) as NotificationExtras
        }
    }

    /**
     * Writes every field in declaration order, including fields equal to their defaults; a null
     * value throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: NotificationExtras?) {
        @Suppress("NAME_SHADOWING") val value_ = value_
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("sound")
        intAdapter.toJson(writer, value_.sound)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("notify_detail")
        intAdapter.toJson(writer, value_.notifyDetail)
        writer.name("vibration")
        intAdapter.toJson(writer, value_.vibration)
        writer.name("id")
        stringAdapter.toJson(writer, value_.messageId)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("NotificationExtras").append(')')
    }
}
